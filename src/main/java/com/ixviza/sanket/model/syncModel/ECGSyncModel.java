/*
 * Holds one ECG sync record that Gson maps to and from JSON and that Android can pass through a
 * Parcel. The record nests DataForNetwork, which holds a list of ECGData, each wrapping one
 * ECGAttributes with its CreatedTs. Each of these classes writes itself in writeToParcel and
 * rebuilds itself through its CREATOR, so parceling the top object walks down that chain. A Parcel
 * has no keys, so every Parcel constructor must read values in exactly the order its writeToParcel
 * writes them. Only some top-level fields are parceled; the rest travel through JSON alone.
 */
package com.ixviza.sanket.model.syncModel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ECGSyncModel implements Parcelable {

    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel holds 0 here whatever was
     * sent.
     */
    @Expose
    @SerializedName(value = "reportID")
    public int reportID;
    /**
     * Holds an arbitrary JSON object as a map, where Gson gives nested numbers as Double and
     * nested objects as maps. It is not parceled, so it is null after a parcel round trip.
     */
    @Expose
    @SerializedName(value = "rawData")
    public Map<String, Object> rawData;

    public String reportUrl = "";

    @Expose
    @SerializedName(value = "Date")
    public String date;
    /**
     * Parceled as one byte, 1 for true and 0 for false; any nonzero byte reads back as true.
     */
    @Expose
    @SerializedName(value = "NetworkSynced")
    public boolean networkSynced;
    @Expose
    @SerializedName(value = "comment")
    public String comment;

    @Expose
    @SerializedName(value = "dataForNetwork")
    public DataForNetwork dataForNetwork;
    @Expose
    @SerializedName(value = "isSanket2AD")
    public String isSanket2AD;
    /**
     * Not parceled, like statusReview, userDetails and symptoms below, so all four are null after
     * a parcel round trip.
     */
    @Expose
    @SerializedName(value = "userReport")
    public UserReport userReport;
    @Expose
    @SerializedName(value = "statusReview")
    public String statusReview;
    @Expose
    @SerializedName(value = "userDetails")
    public UserDetails userDetails;
    @Expose
    @SerializedName(value = "lat")
    public String lat;
    /**
     * The JSON key "long" is a Java keyword, so the annotation maps it onto this field. Both
     * coordinates are kept as strings with no parsing.
     */
    @Expose
    @SerializedName(value = "long")
    public String longitude;
    @Expose
    @SerializedName(value = "symptoms")
    public String symptoms;
    /**
     * Parceled as a string list, so it comes back as an ArrayList of strings, and a null list
     * comes back as null.
     */
    @Expose
    @SerializedName(value = "parameters")
    public List<String> parameters;

    /**
     * JSON-only wrapper around JsonData; it has no Parcelable support.
     */
    public static class UserDetails {
        @Expose
        @SerializedName(value = "jsonData")
        public JsonData jsonData;
    }

    public static class JsonData {
        @Expose
        @SerializedName(value = "username")
        public String username;
        /**
         * Filled from the JSON key "__v"; as a primitive int it reads 0 when the key is absent.
         */
        @Expose
        @SerializedName(value = "__v")
        public int v;
        @Expose
        @SerializedName(value = "alcoholic")
        public boolean alcoholic;
    }

    /**
     * Its JSON keys are "Lead 1", with a space, and "HR". Neither field is parceled.
     */
    public static class UserReport {
        @Expose
        @SerializedName(value = "Lead 1")
        public List<Double> lead1;
        @Expose
        @SerializedName(value = "HR")
        public int HR;
    }

    /**
     * Parcels its list as a typed list: each ECGData is written through its own writeToParcel
     * without a class name, and the list is read back with ECGData.CREATOR, so every element must
     * be an ECGData. A null list round trips as null.
     */
    public static class DataForNetwork implements Parcelable {

        @Expose
        @SerializedName(value = "data")
        public List<ECGData> data;

        protected DataForNetwork(Parcel in) {
            data = in.createTypedArrayList(ECGData.CREATOR);
        }

        /**
         * Android looks up this public static field by the name CREATOR when readParcelable
         * rebuilds the object, so the field must keep that name.
         */
        public static final Creator<DataForNetwork> CREATOR = new Creator<DataForNetwork>() {
            @Override
            public DataForNetwork createFromParcel(Parcel in) {
                return new DataForNetwork(in);
            }

            @Override
            public DataForNetwork[] newArray(int size) {
                return new DataForNetwork[size];
            }
        };

        /**
         * Returns 0 because none of these fields holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeTypedList(data);
        }
    }

    /**
     * Wraps one ECGAttributes. writeParcelable stores the class name before the content, and
     * readParcelable needs ECGAttributes' class loader to resolve that name; a null attributes
     * comes back as null.
     */
    public static class ECGData implements Parcelable {

        protected ECGData(Parcel in) {
            attributes = in.readParcelable(ECGAttributes.class.getClassLoader());
        }

        public static final Creator<ECGData> CREATOR = new Creator<ECGData>() {
            @Override
            public ECGData createFromParcel(Parcel in) {
                return new ECGData(in);
            }

            @Override
            public ECGData[] newArray(int size) {
                return new ECGData[size];
            }
        };

        @Expose
        @SerializedName(value = "attributes")
        public ECGAttributes attributes;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(attributes, i);
        }
    }

    public static class ECGAttributes implements Parcelable {

        /**
         * Reads values in the same order writeToParcel writes them: createdTs, v, flagged
         * appVersion, deviceId, deviceType, three flagged strings, symptoms, hr, flagged maxHR and
         * minHR, batteryLevel, twenty-four lists, pr, qrs, qt, qtc, username and the two Booleans.
         * A new field must go into the same position in both methods, or every later read picks up
         * the wrong bytes.
         */
        protected ECGAttributes(Parcel in) {
            createdTs = in.readParcelable(CreatedTs.class.getClassLoader());
            v = in.readInt();
            // A leading 1 means a string follows; a leading 0 means the field was null and nothing
            // else is read, so the next read goes on to deviceId.
            appVersion = in.readInt() == 1 ? in.readString() : null;
            deviceId = in.readString();
            deviceType = in.readString();
            osVersion = in.readInt() == 1 ? in.readString() : null;
            phoneModel = in.readInt() == 1 ? in.readString() : null;
            firmwareVersion = in.readInt() == 1 ? in.readString() : null;
            symptoms = in.readString();
            hr = (Integer) in.readValue(Integer.class.getClassLoader());
            // A missing maxHR or minHR comes back as null. A null written for either
            // therefore reads back as null.
            maxHR = in.readInt() == 1 ? in.readInt() : null;
            minHR = in.readInt() == 1 ? in.readInt() : null;
            batteryLevel = (Integer) in.readValue(Integer.class.getClassLoader());
            // Each list is created before readList because readList appends into an existing list.
            // A list written as null therefore reads back as an empty list, not null. The class
            // loader given to each call resolves the element values, which were written with type
            // tags.
            rrInterval = new ArrayList<>();
            in.readList(rrInterval, Double.class.getClassLoader());
            longLead = new ArrayList<>();
            in.readList(longLead, Double.class.getClassLoader());
            arrHr = new ArrayList<>();
            // arrHr and the mcode lists hold Integers, while the lead lists and rrInterval hold
            // Doubles; the loaders here follow the same split.
            in.readList(arrHr, Integer.class.getClassLoader());

            avF = new ArrayList<>();
            in.readList(avF, Double.class.getClassLoader());
            avL = new ArrayList<>();
            in.readList(avL, Double.class.getClassLoader());
            avR = new ArrayList<>();
            in.readList(avR, Double.class.getClassLoader());

            lead1 = new ArrayList<>();
            in.readList(lead1, Double.class.getClassLoader());

            lead2 = new ArrayList<>();
            in.readList(lead2, Double.class.getClassLoader());

            lead3 = new ArrayList<>();
            in.readList(lead3, Double.class.getClassLoader());

            v1 = new ArrayList<>();
            in.readList(v1, Double.class.getClassLoader());

            v2 = new ArrayList<>();
            in.readList(v2, Double.class.getClassLoader());

            v3 = new ArrayList<>();
            in.readList(v3, Double.class.getClassLoader());

            v4 = new ArrayList<>();
            in.readList(v4, Double.class.getClassLoader());

            v5 = new ArrayList<>();
            in.readList(v5, Double.class.getClassLoader());

            v6 = new ArrayList<>();
            in.readList(v6, Double.class.getClassLoader());

            mcodeLead1 = new ArrayList<>();
            in.readList(mcodeLead1, Integer.class.getClassLoader());

            mcodeLead2 = new ArrayList<>();
            in.readList(mcodeLead2, Integer.class.getClassLoader());

            mcodeLead3 = new ArrayList<>();
            in.readList(mcodeLead3, Integer.class.getClassLoader());

            mcodeLeadv1 = new ArrayList<>();
            in.readList(mcodeLeadv1, Integer.class.getClassLoader());

            mcodeLeadv2 = new ArrayList<>();
            in.readList(mcodeLeadv2, Integer.class.getClassLoader());

            mcodeLeadv3 = new ArrayList<>();
            in.readList(mcodeLeadv3, Integer.class.getClassLoader());

            mcodeLeadv4 = new ArrayList<>();
            in.readList(mcodeLeadv4, Integer.class.getClassLoader());

            mcodeLeadv5 = new ArrayList<>();
            in.readList(mcodeLeadv5, Integer.class.getClassLoader());

            mcodeLeadv6 = new ArrayList<>();
            in.readList(mcodeLeadv6, Integer.class.getClassLoader());

            pr = (Integer) in.readValue(Integer.class.getClassLoader());
            qrs = (Integer) in.readValue(Integer.class.getClassLoader());
            qt = (Integer) in.readValue(Integer.class.getClassLoader());
            qtc = (Integer) in.readValue(Integer.class.getClassLoader());
            username = in.readString();
            // fullReport and isConverted are restored exactly as written, including null.
            fullReport = (Boolean) in.readValue(Boolean.class.getClassLoader());
            isConverted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        /**
         * Rebuilds ECGAttributes for readParcelable in ECGData; the reads in the constructor above
         * must stay matched to writeToParcel below.
         */
        public static final Creator<ECGAttributes> CREATOR = new Creator<ECGAttributes>() {
            @Override
            public ECGAttributes createFromParcel(Parcel in) {
                return new ECGAttributes(in);
            }

            @Override
            public ECGAttributes[] newArray(int size) {
                return new ECGAttributes[size];
            }
        };

        /**
         * A nested Parcelable built from a JSON object with a "$date" key.
         */
        @Expose
        @SerializedName(value = "createdTs")
        public CreatedTs createdTs;

        /**
         * Filled from the JSON key "__v"; it is written to the parcel as a plain int, with no null
         * case.
         */
        @Expose
        @SerializedName(value = "__v")
        public int v;

        @Expose
        @SerializedName(value = "appVersion")
        @Nullable
        public String appVersion;

        @Expose
        @SerializedName(value = "deviceId")
        public String deviceId;

        @Expose
        @SerializedName(value = "deviceType")
        public String deviceType;

        @Expose
        @SerializedName(value = "osVersion")
        @Nullable
        public String osVersion;

        @Expose
        @SerializedName(value = "phoneModel")
        @Nullable
        public String phoneModel;

        @Expose
        @SerializedName(value = "firmwareVersion")
        @Nullable
        public String firmwareVersion;

        @Expose
        @SerializedName(value = "symptoms")
        public String symptoms;

        @Expose
        @SerializedName(value = "hr")
        public Integer hr;

        @Expose
        @SerializedName(value = "maxHR")
        @Nullable
        public Integer maxHR;

        /**
         * The JSON key is "minHr", with a lowercase r, while maxHR uses "maxHR"; incoming JSON
         * must use exactly these spellings or the fields stay null.
         */
        @Expose
        @SerializedName(value = "minHr")
        @Nullable
        public Integer minHR;

        @Expose
        @SerializedName(value = "batteryLevel")
        public Integer batteryLevel;

        /**
         * Declared as ArrayList, as are arrHr and the mcode lists, while the other lists use the
         * List interface; Gson fills both kinds with ArrayList instances.
         */
        @Expose
        @SerializedName(value = "rrInterval")
        public ArrayList<Double> rrInterval;

        @Expose
        @SerializedName(value = "longLead")
        public List<Double> longLead;

        @Expose
        @SerializedName(value = "arrHr")
        public ArrayList<Integer> arrHr;

        @Expose
        @SerializedName(value = "avF")
        public List<Double> avF;

        @Expose
        @SerializedName(value = "avL")
        public List<Double> avL;

        @Expose
        @SerializedName(value = "avR")
        public List<Double> avR;

        @Expose
        @SerializedName(value = "lead1")
        public List<Double> lead1;

        @Expose
        @SerializedName(value = "lead2")
        public List<Double> lead2;

        @Expose
        @SerializedName(value = "lead3")
        public List<Double> lead3;

        @Expose
        @SerializedName(value = "v1")
        public List<Double> v1;

        @Expose
        @SerializedName(value = "v2")
        public List<Double> v2;

        @Expose
        @SerializedName(value = "v3")
        public List<Double> v3;

        @Expose
        @SerializedName(value = "v4")
        public List<Double> v4;

        @Expose
        @SerializedName(value = "v5")
        public List<Double> v5;

        @Expose
        @SerializedName(value = "v6")
        public List<Double> v6;

        @Expose
        @SerializedName(value = "mcodeLead1")
        public ArrayList<Integer> mcodeLead1;

        @Expose
        @SerializedName(value = "mcodeLead2")
        public ArrayList<Integer> mcodeLead2;

        @Expose
        @SerializedName(value = "mcodeLead3")
        public ArrayList<Integer> mcodeLead3;

        @Expose
        @SerializedName(value = "mcodeLeadv1")
        public ArrayList<Integer> mcodeLeadv1;

        @Expose
        @SerializedName(value = "mcodeLeadv2")
        public ArrayList<Integer> mcodeLeadv2;

        @Expose
        @SerializedName(value = "mcodeLeadv3")
        public ArrayList<Integer> mcodeLeadv3;

        @Expose
        @SerializedName(value = "mcodeLeadv4")
        public ArrayList<Integer> mcodeLeadv4;

        @Expose
        @SerializedName(value = "mcodeLeadv5")
        public ArrayList<Integer> mcodeLeadv5;

        @Expose
        @SerializedName(value = "mcodeLeadv6")
        public ArrayList<Integer> mcodeLeadv6;

        @Expose
        @SerializedName(value = "pr")
        public Integer pr;

        @Expose
        @SerializedName(value = "qrs")
        public Integer qrs;

        @Expose
        @SerializedName(value = "qt")
        public Integer qt;

        @Expose
        @SerializedName(value = "qtc")
        public Integer qtc;

        @Expose
        @SerializedName(value = "username")
        public String username;

        /**
         * Boxed, like isConverted, so an absent JSON key leaves it null rather than false.
         */
        @Expose
        @SerializedName(value = "fullReport")
        public Boolean fullReport;


        @Expose
        @SerializedName(value = "isConverted")
        public Boolean isConverted;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // hr, batteryLevel, pr, qrs, qt, qtc, fullReport and isConverted are written with
            // writeValue, so a null value is carried through the parcel as null.
            parcel.writeParcelable(createdTs, i);
            parcel.writeInt(v);
            // appVersion, osVersion, phoneModel and firmwareVersion each get a presence int before
            // the value: 1 followed by the string, or 0 alone for null.
            if (appVersion != null) {
                parcel.writeInt(1);
                parcel.writeString(appVersion);
            } else {
                parcel.writeInt(0);
            }
            parcel.writeString(deviceId);
            parcel.writeString(deviceType);
            if (osVersion != null) {
                parcel.writeInt(1);
                parcel.writeString(osVersion);
            } else {
                parcel.writeInt(0);
            }
            if (phoneModel != null) {
                parcel.writeInt(1);
                parcel.writeString(phoneModel);
            } else {
                parcel.writeInt(0);
            }
            if (firmwareVersion != null) {
                parcel.writeInt(1);
                parcel.writeString(firmwareVersion);
            } else {
                parcel.writeInt(0);
            }
            parcel.writeString(symptoms);
            parcel.writeValue(hr);
            // Same flag scheme as for strings, but the payload is an int. Writing 1 then 72
            // restores 72, while writing 0 alone restores null.
            if (maxHR != null) {
                parcel.writeInt(1);
                parcel.writeInt(maxHR);
            } else {
                parcel.writeInt(0);
            }
            if (minHR != null) {
                parcel.writeInt(1);
                parcel.writeInt(minHR);
            } else {
                parcel.writeInt(0);
            }
            parcel.writeValue(batteryLevel);
            // writeList stores a count and then each element with a type tag. The twenty-four list
            // writes must stay in this order to match the reads in the constructor.
            parcel.writeList(rrInterval);
            parcel.writeList(longLead);
            parcel.writeList(arrHr);
            parcel.writeList(avF);
            parcel.writeList(avL);
            parcel.writeList(avR);
            parcel.writeList(lead1);
            parcel.writeList(lead2);
            parcel.writeList(lead3);
            parcel.writeList(v1);
            parcel.writeList(v2);
            parcel.writeList(v3);
            parcel.writeList(v4);
            parcel.writeList(v5);
            parcel.writeList(v6);
            parcel.writeList(mcodeLead1);
            parcel.writeList(mcodeLead2);
            parcel.writeList(mcodeLead3);
            parcel.writeList(mcodeLeadv1);
            parcel.writeList(mcodeLeadv2);
            parcel.writeList(mcodeLeadv3);
            parcel.writeList(mcodeLeadv4);
            parcel.writeList(mcodeLeadv5);
            parcel.writeList(mcodeLeadv6);
            parcel.writeValue(pr);
            parcel.writeValue(qrs);
            parcel.writeValue(qt);
            parcel.writeValue(qtc);
            // username is written after the four interval values and before the two Booleans,
            // matching the constructor.
            parcel.writeString(username);
            parcel.writeValue(fullReport);
            parcel.writeValue(isConverted);
        }
    }

    /**
     * Wraps the JSON object whose single key is "$date"; the value stays an unparsed string and is
     * parceled as one string.
     */
    public static class CreatedTs implements Parcelable {

        protected CreatedTs(Parcel in) {
            $date = in.readString();
        }

        public static final Creator<CreatedTs> CREATOR = new Creator<CreatedTs>() {
            @Override
            public CreatedTs createFromParcel(Parcel in) {
                return new CreatedTs(in);
            }

            @Override
            public CreatedTs[] newArray(int size) {
                return new CreatedTs[size];
            }
        };

        @Expose
        @SerializedName(value = "$date")
        public String $date;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString($date);
        }
    }

    /**
     * Reads the nine parceled values in the order writeToParcel writes them. Fields not read here
     * keep their Java defaults, 0 for reportID and null for the others, while reportUrl takes
     * whatever string was written.
     */
    protected ECGSyncModel(Parcel in) {
        date = in.readString();
        reportUrl = in.readString();
        networkSynced = in.readByte() != 0;
        comment = in.readString();
        // The class loader lets readParcelable resolve the DataForNetwork class name written by
        // writeParcelable; null reads back as null.
        dataForNetwork = in.readParcelable(DataForNetwork.class.getClassLoader());
        isSanket2AD = in.readString();
        lat = in.readString();
        longitude = in.readString();
        parameters = in.createStringArrayList();
    }

    /**
     * Entry point Android uses to rebuild an ECGSyncModel from a Parcel and to allocate arrays of
     * it.
     */
    public static final Creator<ECGSyncModel> CREATOR = new Creator<ECGSyncModel>() {
        @Override
        public ECGSyncModel createFromParcel(Parcel in) {
            return new ECGSyncModel(in);
        }

        @Override
        public ECGSyncModel[] newArray(int size) {
            return new ECGSyncModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(reportUrl);
        // Stores the boolean as a byte, which the constructor turns back with a nonzero test.
        dest.writeByte((byte) (networkSynced ? 1 : 0));
        dest.writeString(comment);
        // Passing the same flags down lets the nested DataForNetwork, ECGData and ECGAttributes
        // writes see the caller's flags.
        dest.writeParcelable(dataForNetwork, flags);
        dest.writeString(isSanket2AD);
        dest.writeString(lat);
        dest.writeString(longitude);
        // Pairs with createStringArrayList in the constructor; both handle a null list as null.
        dest.writeStringList(parameters);
    }
}
