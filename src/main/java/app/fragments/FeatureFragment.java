/*
 * Builds the home dashboard screen. onCreateView inflates the layout and wires click handlers. It
 * fills several RecyclerViews from Retrofit calls (banners, ECG steps, insights, doctor posts) and
 * builds two local grids: one of fixed feature tiles and one of health readings from
 * HealthDatabase. On each onStart the paired-device table is read again, and
 * refreshMonitoringState switches the header between a registered-device view and an unregistered
 * view; the registered view also fetches the latest ECG report and the active plan of the last
 * paired device. GPS handling runs from onGpsRequired to requestLocationSettings to
 * onActivityResult, linked by pendingGpsAction and GPS_REQUEST.
 */
package app.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.BPQuestionActivity;
import com.ixviza.sanket.activity.BPQuestionNewActivity;
import com.ixviza.sanket.activity.CheckYourScoreActivity;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.DoctorDataCallActivity;
import com.ixviza.sanket.activity.HistoryActivity;
import com.ixviza.sanket.activity.LibraryActivity;
import com.ixviza.sanket.activity.MeasureECGActivity;
import com.ixviza.sanket.activity.PairedDeviceListActivity;
import com.ixviza.sanket.activity.PlanNewActivity;
import com.ixviza.sanket.activity.RegisterMyDeviceActivity;
import com.ixviza.sanket.activity.SpO2Activity;
import com.ixviza.sanket.activity.StressActivity;
import com.ixviza.sanket.activity.StressGraphPlottingActivity;
import com.ixviza.sanket.activity.TemperatureActivity;
import com.ixviza.sanket.model.DoctorPost2;
import com.ixviza.sanket.model.DoctorPostStatusModel2;
import com.ixviza.sanket.model.EmailGetModel;
import com.ixviza.sanket.model.FeatureModel;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.HeartInsightHomeModel;
import com.ixviza.sanket.model.ImageECGModel;
import com.ixviza.sanket.model.ImageHomeScreenModel;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.PdfSubscription;
import com.ixviza.sanket.model.RecentEcgTakenModel;
import com.ixviza.sanket.model.RegisteredDeviceModel;
import com.ixviza.sanket.model.SanketFeatureModel;
import com.ixviza.sanket.model.SubscriptionDetailModel;
import com.ixviza.sanket.webApi.ApiRetrofitClient;
import com.ixviza.sanket.webApi.RetrofitClientPlan;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import api.ApiService;
import api.CardiologistApiClient;

import app.adapter.BannerAdapter;
import app.adapter.HealthFeatureAdapter;
import app.adapter.FeatureListAdapter;
import app.adapter.InsightsAdapter;
import app.adapter.ImageECGAdapter;
import app.adapter.TopDoctorAdapter;
import app.ble.ScannedDevice;
import app.database.HealthDatabase;
import app.database.PairedDeviceTable;
import listener.EcgStartListener;
import callback.ResultCallback2;
import app.util.AppUtils;
import util.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the EcgStartListener that onCreateView hands to FeatureListAdapter. Of that interface
 * only onGpsRequired does any work here; onEcgStart is empty, and so is onClick from
 * View.OnClickListener.
 */
public class FeatureFragment extends Fragment implements View.OnClickListener, EcgStartListener {

    /**
     * Runtime permission pair for Bluetooth scanning and connecting. It is public and static so
     * other classes can request it without an instance of this fragment.
     */
    public static final String[] bluetoothPermissions = new String[]{
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };
    /**
     * Backing list of TopDoctorAdapter. loadDoctorPosts appends to it, and onCreateView creates it
     * fresh just before that call.
     */
    ArrayList<DoctorPost2> doctorPosts;
    TopDoctorAdapter doctorPostAdapter;
    ApiService apiService;
    public String userEmail;
    public RecyclerView imageRecycler;
    ArrayList<ImageHomeScreenModel.Datum> imageHomeList;
    BannerAdapter imageHomeAdapter;
    public RecyclerView ecgImageRecycler;
    ArrayList<ImageECGModel.Datum> ecgImageList;
    ImageECGAdapter ecgImageAdapter;
    public RecyclerView homeRecycler;
    ArrayList<HeartInsightHomeModel.Datum> insightList;
    InsightsAdapter insightAdapter;
    /**
     * Paired devices from PairedDeviceTable, reloaded in onCreateView, setupDeviceSection and
     * onResume. Code here treats the last element as the current device: with devices [A, B], B's
     * id is used for the plan lookup and stored in preferences.
     */
    List<RegisteredDeviceModel> registeredDevices = new ArrayList<>();
    PairedDeviceTable deviceDatabase;
    LinearLayout userDetailLayout;
    LinearLayout planDetailsLayout;
    /**
     * Set only by refreshMonitoringState from the session and read by loadActivePlan. The local
     * userName declared in onCreateView shadows this field and does not fill it.
     */
    String userName;
    LinearLayout exploreUpgradeLayout;
    LinearLayout previousReportLayout;
    SessionManager sessionManager;
    private ProgressBar loadingBar;
    private TextView doctorNameText;
    private AppCompatButton startMonitoringButton;
    EcgStartListener listener;
    private RecyclerView recyclerView;
    private HealthFeatureAdapter featureAdapter;
    private FeatureListAdapter featureListAdapter;
    private AppCompatTextView seeAllMainText;
    private AppCompatButton seeAllButton;
    private RecyclerView heartInsightRecycler;
    Context context;
    private ImageView doctorImage;
    private AppCompatButton subscribeButton;
    private TextView planNameText;
    private TextView planActivationText;
    private TextView planEndDateText;
    private TextView feature50Text;
    private AppCompatTextView timeText;
    private AppCompatTextView deviceIdText;
    private MaterialButton addDeviceButton;
    private ImageView addDeviceImage;
    private AppCompatButton seeAllHeartButton;
    private LinearLayout userDetailRow;
    private LinearLayout haveEcgLayout;
    private ImageView noInternetImage;
    private ImageView noInternetImageOne;
    private ImageView noInternetImageTwo;
    private ImageView noInternetImage4;
    private TextView error404Text;
    private TextView bigfootText;
    private LinearLayout headingLayout;
    private AppCompatTextView hrValueText;
    private ImageView deviceConnectedImage;
    private RecyclerView videoRecycler;
    ImageView card1Image, card2Image, card3Image;
    TextView fea1Text, fea2Text, fea3Text;
    private ImageView cardview40Image;
    private TextView bpmText;
    private CardView trendsCard;
    private CardView suggestionsCard;
    private TextView planStatusText;
    private TextView riskScoreButton;

    /**
     * Passed to FeatureListAdapter in onCreateView. buildSanketFeatures clears and refills this
     * same object and then notifies that adapter.
     */
    private List<SanketFeatureModel> sanketFeatures = new ArrayList<>();

    /**
     * Health reading cards passed to HealthFeatureAdapter. loadFeatureCards clears and rebuilds
     * this same list in featureSelection order.
     */
    private List<FeatureModel> featureModels = new ArrayList<>();
    private boolean isLoaded = false;

    public FeatureFragment() {
        // Required empty public constructor
    }

    /**
     * A LinkedHashMap keeps insertion order, so iterating its keys in loadFeatureCards yields the
     * cards in the order onCreateView put them. A false value drops that card.
     */
    LinkedHashMap<String, Boolean> featureSelection = new LinkedHashMap<>();

    private String tag = FeatureFragment.class.getSimpleName();

    /**
     * Request code passed to startIntentSenderForResult for the location settings dialog and
     * matched again in onActivityResult.
     */
    private static final int GPS_REQUEST = 199;

    private final ArrayList<ScannedDevice> pendingItems = new ArrayList<>();


    /**
     * Stores which screen the caller wanted in pendingGpsAction, then shows a confirm dialog whose
     * positive result starts the location settings check. The screen itself is opened later by
     * onActivityResult, and only once the user turns location on from the system dialog.
     */
    @Override
    public void onGpsRequired(int pendingAction) {
        pendingGpsAction = pendingAction;
        AppUtils.showConfirmDialog(getContext(), "GPS not enabled", "Please enable GPS in order to connect to SanketLife device", true, true, "ENABLE GPS", "", new ResultCallback2() {
            @Override
            public void onResult(Object res) {
                requestLocationSettings(context);
            }
        });

    }

    /**
     * Written from the settings callback: true for SUCCESS and SETTINGS_CHANGE_UNAVAILABLE, false
     * once a resolution dialog has been started.
     */
    private boolean locationGranted;
    /**
     * Chooses the screen onActivityResult opens after location is enabled: 0 ECG measurement, 1
     * stress, 3 SpO2, 4 BP questions, 5 temperature, 6 BPQuestionNewActivity. Any other value,
     * such as 2, opens nothing. The starting value is 1.
     */
    private int pendingGpsAction = 1;
    HealthDatabase healthDatabase;

    /**
     * Builds a Play services client and a high-accuracy location request, then asks the settings
     * API asynchronously whether the device meets it. The outcome arrives in the callback, which
     * disconnects the client and, when the user can change the settings, launches the system
     * dialog.
     */
    private boolean requestLocationSettings(Context context) {

        // A new client is made on each call and disconnected in the result callback, so each GPS
        // prompt uses its own connection.
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        // The settings check is made against this high-accuracy request, matching the GPS prompt
        // the user has just confirmed.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Asks Play services to present the resolution dialog as required for continuing, rather
        // than as optional.
        builder.setAlwaysShow(true);


        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                mGoogleApiClient.disconnect();
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    // These two codes only set the flag and open no screen; pendingGpsAction is
                    // acted on only in onActivityResult.
                    case LocationSettingsStatusCodes.SUCCESS:
                        locationGranted = true;

                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        locationGranted = true;

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {

                            // Launching through the fragment routes the result back to this
                            // fragment's onActivityResult with GPS_REQUEST. If SendIntentException
                            // is thrown, the empty catch leaves no dialog shown and the flag is
                            // still set to false below.
                            startIntentSenderForResult(status.getResolution().getIntentSender(), GPS_REQUEST, null, 0, 0, 0, null);

                        } catch (IntentSender.SendIntentException e) {

                        }

                        locationGranted = false;
                        break;
                }
            }
        });

        return locationGranted;
    }


    /**
     * Fetches doctor posts from the cardiologist API and appends them to doctorPosts. The loading
     * bar is hidden on every outcome; an HTTP error or a network failure instead reveals
     * noInternetImageTwo and the two error texts.
     */
    private void loadDoctorPosts() {
        apiService = CardiologistApiClient.getClient().create(ApiService.class);

        loadingBar.setVisibility(View.VISIBLE);

        apiService.getApiStatusV2().enqueue(new Callback<DoctorPostStatusModel2>() {
            @Override
            public void onResponse(Call<DoctorPostStatusModel2> call, Response<DoctorPostStatusModel2> response) {
                if (response.isSuccessful()) {
                    loadingBar.setVisibility(View.GONE);
                    // Appending gives one copy of each post only because onCreateView creates a
                    // new doctorPosts just before calling this. A second call on the same list
                    // would add the posts again.
                    doctorPosts.addAll(response.body().getData());
                    doctorPostAdapter.notifyDataSetChanged();
                } else {
                    loadingBar.setVisibility(View.GONE);
                    noInternetImageTwo.setVisibility(View.VISIBLE);
                    error404Text.setVisibility(View.VISIBLE);
                    bigfootText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DoctorPostStatusModel2> call, Throwable t) {
                loadingBar.setVisibility(View.GONE);
                noInternetImageTwo.setVisibility(View.VISIBLE);
                error404Text.setVisibility(View.VISIBLE);
                bigfootText.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Rereads paired devices and points the add-device button at the paired device list when any
     * exist, or at registration when none do. With devices it also calls refreshMonitoringState;
     * without them it hides the see-all text.
     */
    @SuppressLint("SetTextI18n")
    private void setupDeviceSection() {
        deviceDatabase = new PairedDeviceTable(context);
        registeredDevices = deviceDatabase.getAllDevices();
        if (registeredDevices.size() > 0) {
            refreshMonitoringState();
            addDeviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), PairedDeviceListActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            seeAllMainText.setVisibility(View.GONE);
            addDeviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, RegisterMyDeviceActivity.class);
                    context.startActivity(intent);
                }
            });

        }
    }

    /**
     * Sends the session value stored under "header user name" as MOBILE_EXTRA. The same key
     * supplies the user for the health database queries and the API calls in this class.
     */
    private void onRiskScoreClicked(View v) {

        String userMobile = sessionManager.getString("header user name");
        Intent intent = new Intent(getContext(), CheckYourScoreActivity.class);
        intent.putExtra("MOBILE_EXTRA", userMobile);
        startActivity(intent);

    }

    /**
     * Rebuilds featureModels from the keys marked true in featureSelection. For each health type
     * it takes the last row that HealthDatabase returns for the session user and formats that
     * row's first data entry; with no rows the card gets an empty value. It ends by notifying
     * featureAdapter, which must already exist.
     */
    private void loadFeatureCards() {
        featureModels.clear();

        for (String featureNameString : featureSelection.keySet()) {
            if (featureSelection.get(featureNameString)) {

                // A key matched by no case adds no card.
                switch (featureNameString) {

                    case "Cholesterol":
                        String userName = sessionManager.getString("header user name");
                        Gson gson = new Gson();

                        List<HealthDatabaseModel> cholesterolList = healthDatabase
                                .getHealthByUserAndType(userName, "cholesterol");

                        if (cholesterolList.size() > 0) {

                            JsonApiRequestWithListData jsonRequest =
                                    gson.fromJson(cholesterolList.get(cholesterolList.size() - 1).healthJsonData,
                                            JsonApiRequestWithListData.class);

                            // Total is LDL + HDL + triglycerides × 0.2, truncated by the int cast.
                            // Example: ldl 100, hdl 50 and tri 150 give 100 + 50 + 30 = 180, shown
                            // as "180 mg/dL"; a total of 180.9 would also show 180.
                            float totalChole = (float) (jsonRequest.data.get(0).attributes.ldl +
                                    jsonRequest.data.get(0).attributes.hdl +
                                    (jsonRequest.data.get(0).attributes.tri) * 0.2);

                            FeatureModel featureModel = new FeatureModel("Cholesterol", R.mipmap.icon_cholesterol,
                                    String.valueOf((int) totalChole) + " mg/dL");

                            featureModels.add(featureModel);
                        } else {
                            FeatureModel featureModel = new FeatureModel("Cholesterol", R.mipmap.icon_cholesterol,
                                    "");

                            featureModels.add(featureModel);
                        }
                        break;


                    case "Blood Pressure":

                        String userNameBP = sessionManager.getString("header user name");
                        Gson gsonBP = new Gson();

                        List<HealthDatabaseModel> bpList = healthDatabase
                                .getHealthByUserAndType(userNameBP, "bp");

                        if (bpList.size() > 0) {
                            JsonApiRequestWithListData jsonRequest =
                                    gsonBP.fromJson(bpList.get(bpList.size() - 1).healthJsonData,
                                            JsonApiRequestWithListData.class);

                            // Shows systolic/diastolic from the first data entry as stored, with
                            // no rounding: 120 and 80 become "120/80 mmHg".
                            FeatureModel featureModel = new FeatureModel("Blood Pressure",
                                    R.mipmap.icon_blood_pressure,
                                    jsonRequest.data.get(0).attributes.systolic + "/" + jsonRequest.data.get(0).attributes.diastolic + " mmHg");

                            featureModels.add(featureModel);
                        } else {
                            FeatureModel featureModel = new FeatureModel("Blood Pressure",
                                    R.mipmap.icon_blood_pressure,
                                    "");

                            featureModels.add(featureModel);
                        }


                        break;

                    case "Sugar":

                        String userNameSugar = sessionManager.getString("header user name");
                        Gson gsonSugar = new Gson();

                        List<HealthDatabaseModel> sugarList = healthDatabase
                                .getHealthByUserAndType(userNameSugar, "sugar");

                        // The stored value goes through toString and Double.valueOf before the int
                        // cast, so decimals are truncated: "112.7" gives "112 mg/dL". A
                        // non-numeric value throws NumberFormatException.
                        if (sugarList.size() > 0) { int sugar = (int) Double.valueOf(gsonSugar.fromJson(sugarList.get(sugarList.size() - 1).healthJsonData, JsonApiRequestWithListData.class).data.get(0).attributes.value.toString()).doubleValue();

                            FeatureModel featureModel = new FeatureModel("Sugar", R.mipmap.icon_sugar,
                                    sugar + " mg/dL");

                            featureModels.add(featureModel);
                        } else {
                            FeatureModel featureModel = new FeatureModel("Sugar", R.mipmap.icon_sugar,
                                    "");

                            featureModels.add(featureModel);
                        }

                        break;

                    case "Reports & Prescriptions":
                        // This card never reads the database and always carries an empty value.
                        FeatureModel featureModel1 = new FeatureModel("Reports & Prescriptions",
                                R.mipmap.ic_report, "");

                        featureModels.add(featureModel1);
                        break;
                }
            }
        }

        featureAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the plan service for the active plan of the last registered device and the field
     * userName. Callers must ensure registeredDevices is non-empty and userName is set, as
     * refreshMonitoringState does. A successful response picks the header layout by plan name; a
     * network failure shows an error line, and an HTTP error changes nothing.
     */
    private void loadActivePlan() {

        // get(size - 1) throws IndexOutOfBoundsException on an empty list, which is why this
        // method needs a non-empty device list.
        final String deviceId = registeredDevices.get((registeredDevices.size()) - 1).deviceId;
        System.out.println("Order Device IDD--------------------" + deviceId);

        RetrofitClientPlan.getClient(context).create(ApiService.class)
                .getPlanByDeviceId(deviceId, userName)
                .enqueue(new Callback<PdfSubscription>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<PdfSubscription> call, Response<PdfSubscription> response) {

                        if (response.isSuccessful()) {


                            // OLDUSER and STARTER keep the explore/upgrade layout and reveal the
                            // three feature cards. Only OLDUSER rewrites the second and third
                            // feature captions.
                            if (response.body().getData().getPlanActive().equals("OLDUSER")) {
                                planStatusText.setText("Your Default Active Plan is Gold User. Kindly subscribe to avail additional features.");
                                card1Image.setVisibility(View.VISIBLE);
                                card2Image.setVisibility(View.VISIBLE);
                                card3Image.setVisibility(View.VISIBLE);
                                fea1Text.setVisibility(View.VISIBLE);
                                fea2Text.setVisibility(View.VISIBLE);
                                fea3Text.setVisibility(View.VISIBLE);
                                fea2Text.setText("PQRS and Heart Rate Analysis");
                                fea3Text.setText("Detailed ECG Report");
                            } else if (response.body().getData().getPlanActive().equals("STARTER")) {
                                planStatusText.setText(" Your Default Active Plan is Welcome. Kindly subscribe to avail additional features.");
                                card1Image.setVisibility(View.VISIBLE);
                                card2Image.setVisibility(View.VISIBLE);
                                card3Image.setVisibility(View.VISIBLE);
                                fea1Text.setVisibility(View.VISIBLE);
                                fea2Text.setVisibility(View.VISIBLE);
                                fea3Text.setVisibility(View.VISIBLE);
                            } else if (response.body().getData().getPlanActive().equals("BASIC")) {
                                planStatusText.setText(" Your current Active plan for device id '" + registeredDevices.get((registeredDevices.size()) - 1).deviceId + "' is " + response.body().getData().getPlanActive() + ". If you want to upgrade your plan Click on Upgrade Here button");
                                subscribeButton.setText(" Upgrade Here");
                                feature50Text.setText("ECG Review by Professionals in 1 Hour");
                                cardview40Image.setImageResource(R.drawable.ic_resource_false);

                                exploreUpgradeLayout.setVisibility(View.GONE);
                                planDetailsLayout.setVisibility(View.VISIBLE);
                                planNameText.setText(response.body().getData().getPlanActive());
                                planActivationText.setText("Plan Activation :-  " + response.body().getData().getStartDate());
                                planEndDateText.setText(response.body().getData().getEndDate());
                            } else if (response.body().getData().getPlanActive().equals("STANDARD")) {
                                System.out.println("Order plan name in SanketFeature Freagment -------------------" + response.body().getData().getPlanActive());
                                planStatusText.setText(" Your current Active plan for device id '" + registeredDevices.get((registeredDevices.size()) - 1).deviceId + "' is " + response.body().getData().getPlanActive() + ". If you want to upgrade your plan Click on Upgrade Here button");
                                subscribeButton.setText(" Upgrade Here");
                                feature50Text.setText("ECG Review by Professionals in 1 Hour");
                                cardview40Image.setImageResource(R.drawable.ic_resource_true);
                                exploreUpgradeLayout.setVisibility(View.GONE);
                                planDetailsLayout.setVisibility(View.VISIBLE);
                                planNameText.setText(response.body().getData().getPlanActive());
                                planActivationText.setText("Plan Activation :-  " + response.body().getData().getStartDate());
                                planEndDateText.setText(response.body().getData().getEndDate());
                            } else if (response.body().getData().getPlanActive().equals("ESSENTIAL")) {
                                planStatusText.setText(" Your current Active plan for device id '" + registeredDevices.get((registeredDevices.size()) - 1).deviceId + "' is " + response.body().getData().getPlanActive() + ". If you want to upgrade your plan Click on Upgrade Here button");
                                subscribeButton.setText(" Upgrade Here");
                                feature50Text.setText("ECG Review by Professionals in 1 Hour");
                                cardview40Image.setImageResource(R.drawable.ic_resource_false);
                                exploreUpgradeLayout.setVisibility(View.GONE);
                                planDetailsLayout.setVisibility(View.VISIBLE);
                                planNameText.setText(response.body().getData().getPlanActive());
                                planActivationText.setText("Plan Activation :-  " + response.body().getData().getStartDate());
                                planEndDateText.setText(response.body().getData().getEndDate());
                            }

                            // The plan name is saved under "planactivename" in the "planactive"
                            // preferences on every successful response, including names no branch
                            // above matched. apply writes to disk in the background.
                            SharedPreferences planActive = context.getSharedPreferences("planactive", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = planActive.edit();
                            editor.putString("planactivename", response.body().getData().getPlanActive());
                            editor.apply();

                        }

                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onFailure(Call<PdfSubscription> call, Throwable t) {
                        planStatusText.setText("There is some error in fetching your details Please try after some time");
                    }
                });
    }

    /**
     * Adds the feature tiles in grid order. Each call clears the list and adds the 8 tiles again.
     */
    private void buildSanketFeatures() {
        sanketFeatures.clear();

        SanketFeatureModel modelECG = new SanketFeatureModel("ECG", R.drawable.ic_heart_icon_one, R.color.ecg_background);
        sanketFeatures.add(modelECG);


        SanketFeatureModel modelFitness = new SanketFeatureModel("Fitness", R.drawable.ic_fitness_icon, R.color.fitness_background);
        sanketFeatures.add(modelFitness);


        SanketFeatureModel modelTop3Doctor = new SanketFeatureModel("ECG Review", R.drawable.ic_consultation_icon, R.color.constant_background);
        sanketFeatures.add(modelTop3Doctor);


        // These three titles come from string resources, so getString needs the fragment attached,
        // which holds while onCreateView runs.
        SanketFeatureModel modelSpo2 = new SanketFeatureModel(getString(R.string.txt_spo2), R.drawable.ic_spo2_icon, R.color.spo2_background);
        sanketFeatures.add(modelSpo2);


        SanketFeatureModel modelBp = new SanketFeatureModel(getString(R.string.txt_bp), R.drawable.ic_bp_new_icon, R.color.bp_background);
        sanketFeatures.add(modelBp);

        SanketFeatureModel modelTemperature = new SanketFeatureModel(getString(R.string.txt_temperature), R.drawable.ic_temperature_icon, R.color.temperature_background);
        sanketFeatures.add(modelTemperature);

        SanketFeatureModel modelBPCuff = new SanketFeatureModel("BP Cuff", R.drawable.ic_bp_new_icon, R.color.bp_background);
        sanketFeatures.add(modelBPCuff);

        SanketFeatureModel modelbmi = new SanketFeatureModel("BMI", R.drawable.ic_bmi_icon, R.color.fitness_background);
        sanketFeatures.add(modelbmi);

        featureListAdapter.notifyDataSetChanged();

    }

    /**
     * Reached only from onRequestPermissionsResult, after request code 99 is granted and fine
     * location is confirmed.
     */
    private void openStressGraph() {
        Intent intent = new Intent(context, StressGraphPlottingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Saves the host context for the rest of the class. onCreateView and the later lifecycle
     * callbacks all run after this, so context is set when they use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The order of steps matters. Views must be looked up before any code that touches them
     * synchronously, and each adapter must exist before buildSanketFeatures and loadFeatureCards
     * notify it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fragment_feature, container, false);
        // This fragment is passed below as the EcgStartListener of FeatureListAdapter.
        listener = this;

        subscribeButton = rootView.findViewById(R.id.subsbtn);
        card1Image = rootView.findViewById(R.id.card1);
        card2Image = rootView.findViewById(R.id.card2);
        card3Image = rootView.findViewById(R.id.card3);
        fea1Text = rootView.findViewById(R.id.fea1);
        fea2Text = rootView.findViewById(R.id.fea2);
        fea3Text = rootView.findViewById(R.id.fea3);
        trendsCard = rootView.findViewById(R.id.card_view_trends1);
        suggestionsCard = rootView.findViewById(R.id.card_view_suggestions);
        seeAllHeartButton = rootView.findViewById(R.id.see_All_heart);
        userDetailRow = rootView.findViewById(R.id.relative_user_detail);
        planStatusText = rootView.findViewById(R.id.sub_text);
        riskScoreButton = rootView.findViewById(R.id.riskScoreBtn);


        // The "devId" value read from "Device_Id" is only printed here. refreshMonitoringState
        // writes to a different file, "DeviceIdnew".
        SharedPreferences getSharedPreferences = context.getSharedPreferences("Device_Id", Context.MODE_PRIVATE);
        String devId = getSharedPreferences.getString("devId", "");
        System.out.println("DEvicei--------------" + devId);

        riskScoreButton.setOnClickListener(v -> {
            onRiskScoreClicked(v);
        });


        // Casts the host to DashBordActivity, so this fragment must sit in that activity or the
        // tap throws ClassCastException.
        trendsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashBordActivity) getActivity()).showReportFragment();
            }
        });

        suggestionsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DoctorDataCallActivity.class);
                startActivity(intent);
            }
        });

        timeText = rootView.findViewById(R.id.time_home_screen);
        deviceIdText = rootView.findViewById(R.id.device_id_home_screen);

        hrValueText = rootView.findViewById(R.id.hr_value_home);
        bpmText = rootView.findViewById(R.id.bpm);
        startMonitoringButton = rootView.findViewById(R.id.start_monitoring);

        // Loads the devices once at the start, so the start-monitoring handler below has a list
        // before onStart reloads it.
        deviceDatabase = new PairedDeviceTable(context);
        registeredDevices = deviceDatabase.getAllDevices();


        seeAllHeartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent libraryIntent = new Intent(context, LibraryActivity.class);
                startActivity(libraryIntent);
            }
        });

        userDetailRow = rootView.findViewById(R.id.relative_user_detail);
        haveEcgLayout = rootView.findViewById(R.id.linear_have_ecg);

        videoRecycler = rootView.findViewById(R.id.video_view);
        loadingBar = rootView.findViewById(R.id.idPBLoading);

        doctorNameText = rootView.findViewById(R.id.doctor_is);
        feature50Text = rootView.findViewById(R.id.feature50);
        planNameText = rootView.findViewById(R.id.textView14PlanName);
        planActivationText = rootView.findViewById(R.id.textView14PlanActivation);
        planEndDateText = rootView.findViewById(R.id.textView16);
        doctorImage = rootView.findViewById(R.id.doctor_image_new_Oneee);
        cardview40Image = rootView.findViewById(R.id.cardview40);


        imageRecycler = rootView.findViewById(R.id.image_in_recycler_view);
        imageHomeList = new ArrayList<>();
        ApiService apiService = ApiRetrofitClient.getClient().create(ApiService.class);
        imageHomeAdapter = new BannerAdapter(context, imageHomeList);

        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(context);
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(mLayoutManager2);
        imageRecycler.setAdapter(imageHomeAdapter);


        // Banner results are appended to the fresh imageHomeList, and a network failure shows
        // noInternetImage4. That view is looked up further down this method, which works because
        // Retrofit on Android delivers callbacks on the main thread after this method has
        // returned.
        apiService.getBannerPictures().enqueue(new Callback<ImageHomeScreenModel>() {
            @Override
            public void onResponse(Call<ImageHomeScreenModel> call, Response<ImageHomeScreenModel> response) {

                if (response.isSuccessful()) {
                    imageHomeList.addAll(response.body().getData());
                    imageHomeAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<ImageHomeScreenModel> call, Throwable t) {

                noInternetImage4.setVisibility(View.VISIBLE);
            }
        });


        ecgImageRecycler = rootView.findViewById(R.id.recycler_image_home_screen);
        ecgImageList = new ArrayList<>();
        ApiService apiService5 = ApiRetrofitClient.getClient().create(ApiService.class);
        ecgImageAdapter = new ImageECGAdapter(context, ecgImageList);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(context);
        mLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        ecgImageRecycler.setLayoutManager(mLayoutManager3);
        ecgImageRecycler.setAdapter(ecgImageAdapter);


        // A failed ECG-steps request leaves that strip empty and shows no error view.
        apiService5.getEcgSteps().enqueue(new Callback<ImageECGModel>() {
            @Override
            public void onResponse(Call<ImageECGModel> call, Response<ImageECGModel> response) {

                if (response.isSuccessful()) {
                    ecgImageList.addAll(response.body().getData());
                    ecgImageAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<ImageECGModel> call, Throwable t) {

            }
        });


        //heart insight

        heartInsightRecycler = rootView.findViewById(R.id.heart_insights_home_sreen_recycler);
        insightList = new ArrayList<>();
        ApiService apiService3 = ApiRetrofitClient.getClient().create(ApiService.class);
        insightAdapter = new InsightsAdapter(context, insightList);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(context);
        mLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        heartInsightRecycler.setLayoutManager(mLayoutManager1);
        heartInsightRecycler.setAdapter(insightAdapter);
        // Insight results fill the vertical list, and a network failure shows noInternetImage.
        apiService3.getTopThreeCoverages().enqueue(new Callback<HeartInsightHomeModel>() {
            @Override
            public void onResponse(Call<HeartInsightHomeModel> call, Response<HeartInsightHomeModel> response) {

                if (response.isSuccessful()) {
                    insightList.addAll(response.body().getData());
                    insightAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<HeartInsightHomeModel> call, Throwable t) {
                noInternetImage.setVisibility(View.VISIBLE);

            }
        });


        homeRecycler = rootView.findViewById(R.id.recycler_view_home);

        this.apiService = CardiologistApiClient.getClient().create(ApiService.class);
        doctorPosts = new ArrayList<>();
        doctorPostAdapter = new TopDoctorAdapter(context, doctorPosts);
        homeRecycler.setLayoutManager(new LinearLayoutManager(context));
        homeRecycler.setAdapter(doctorPostAdapter);
        loadDoctorPosts();

        // Decides at tap time from registeredDevices, which onStart and onResume refresh. With any
        // device it opens ECG measurement; otherwise it opens registration.
        startMonitoringButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (registeredDevices.size() > 0) {
                            Intent intent = new Intent(context, MeasureECGActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, RegisterMyDeviceActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });


        ApiService apiService7 = ApiRetrofitClient.getClient().create(ApiService.class);
        SharedPreferences SP1 = context.getSharedPreferences("DeviceId", Context.MODE_PRIVATE);
        String emln = SP1.getString("UserEmailidd", "");
        // The session must exist here because the next line reads the user name from it. It is
        // created again further down from the stored context.
        sessionManager=new SessionManager(getContext());
        String userName=sessionManager.getString("header user name");

        // Two calls run in a chain. The email is looked up by user name, and only a non-null,
        // non-empty email leads to the subscription history request, whose result fills the doctor
        // card.
        ApiRetrofitClient.getClient().create(ApiService.class).getUserEmail(userName).enqueue(new Callback<EmailGetModel>() {
            @Override
            public void onResponse(Call<EmailGetModel> call, Response<EmailGetModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getUserEmail() != null
                        && !response.body().getUserEmail().equals("")) {
                    userEmail=response.body().getUserEmail();
                    System.out.println("User Email-------------------------------------------------------"+userEmail);
                    String firstName = response.body().getFirstName();
                    apiService7.getSubscriptionHistory(userEmail).enqueue(new Callback<SubscriptionDetailModel>() {
                        @Override
                        public void onResponse(Call<SubscriptionDetailModel> call, Response<SubscriptionDetailModel> response) {

                            if (response.isSuccessful()) {

                                // No subscription data means no doctor, so a placeholder icon and
                                // a smaller message are shown. Otherwise the doctor's name is
                                // shown and Picasso loads the picture URL into doctorImage.
                                if (response.body().getData() == null) {
                                    doctorImage.setImageResource(R.drawable.ic_doctoricon2);
                                    doctorNameText.setText("You haven't subscribed to a doctor yet");
                                    doctorNameText.setTextSize(10);
                                } else {

                                    doctorNameText.setText(response.body().getData().getDoctorName());
                                    Picasso.get().load(response.body().getData().getPicture()).into(doctorImage);

                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<SubscriptionDetailModel> call, Throwable t) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<EmailGetModel> call, Throwable t) {

            }
        });

        deviceConnectedImage = rootView.findViewById(R.id.image_after_device_connected);
        seeAllMainText = rootView.findViewById(R.id.see_all_main);

        addDeviceButton = rootView.findViewById(R.id.add_you_sanket_device);
        addDeviceImage = rootView.findViewById(R.id.image_view_add);

        noInternetImage = rootView.findViewById(R.id.no_internet_image);
        noInternetImageOne = rootView.findViewById(R.id.no_internet_image1);
        noInternetImageTwo = rootView.findViewById(R.id.no_internet_image2);
        noInternetImage4 = rootView.findViewById(R.id.no_internet_image4);
        error404Text = rootView.findViewById(R.id.error_404);
        bigfootText = rootView.findViewById(R.id.bigfoot);


        seeAllButton = rootView.findViewById(R.id.see_all_dashboard);
        seeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DoctorDataCallActivity.class);
                startActivity(intent);
            }
        });
        userDetailLayout = rootView.findViewById(R.id.relative_user_detail);
        planDetailsLayout = rootView.findViewById(R.id.plan_details);
        exploreUpgradeLayout = rootView.findViewById(R.id.exploreAndUpgrade);
        previousReportLayout = rootView.findViewById(R.id.linear_layout_previous_report);

        // Same DashBordActivity requirement as the trends card above.
        userDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashBordActivity) getActivity()).showReportFragment();
            }
        });

        previousReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HistoryActivity.class);
                intent.putExtra("show_remote_or_db_data", "ecg_history_remote");
                startActivity(intent);
            }
        });

        headingLayout = rootView.findViewById(R.id.linearLayoutHeading);

        LinearLayoutManager layoutManagerForVertical = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        // addDeviceImage stays hidden, yet onRequestPermissionsResult still uses it as the anchor
        // view for its snackbar.
        addDeviceImage.setVisibility(View.GONE);
        sessionManager = new SessionManager(context);

        featureListAdapter = new FeatureListAdapter(context, sanketFeatures, listener);
        recyclerView = rootView.findViewById(R.id.recycler_view_report);

        LinearLayoutManager mLayoutManager4 = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(featureListAdapter);
        // featureListAdapter must exist before this call, since buildSanketFeatures notifies it. The 8
        // entries fill the 3-column grid as rows of 3, 3 and 2.
        buildSanketFeatures();

        // healthDatabase must be created before loadFeatureCards runs at the end of this method,
        // because each health case queries it.
        healthDatabase = new HealthDatabase(context);
        featureAdapter = new HealthFeatureAdapter(context, featureModels);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        RecyclerView featureRecycler = rootView.findViewById(R.id.recycler_view_feature);
        featureRecycler.setLayoutManager(gridLayoutManager);
        featureRecycler.setAdapter(featureAdapter);

        // Every card is shown, in the order that HealthFeatureAdapter routes taps by (0 BP,
        // 1 cholesterol, 2 sugar, 3 reports and prescriptions).
        featureSelection.put("Blood Pressure", true);
        featureSelection.put("Cholesterol", true);
        featureSelection.put("Sugar", true);
        featureSelection.put("Reports & Prescriptions", true);

        loadFeatureCards();




        return rootView;

    }

    /**
     * Both branches request the latest ECG report by user name. With devices it shows the start
     * button, stores the last device id under "devIdnew" in "DeviceIdnew", loads the plan and
     * makes subscribe open the plans screen. Without devices it hides the start button and the
     * device image, shows a register prompt and makes subscribe open registration.
     */
    public void refreshMonitoringState() {
        if (registeredDevices.size() > 0) {

            sessionManager = new SessionManager(context);
            startMonitoringButton.setText("Start Monitoring Now");
            startMonitoringButton.setVisibility(View.VISIBLE);

            // userName must be set before loadActivePlan below, which reads this field.
            userName = sessionManager.getString("header user name");
            System.out.println("Username------------------------------------" + userName);

            userDetailRow.setVisibility(View.VISIBLE);
            haveEcgLayout.setVisibility(View.GONE);

            ApiRetrofitClient.getClient().create(ApiService.class)
                    .getLastRecentEcgReport(userName).enqueue(new Callback<RecentEcgTakenModel>() {
                @Override
                public void onResponse(Call<RecentEcgTakenModel> call, Response<RecentEcgTakenModel> response) {
                    // A status of 404 inside a successful HTTP response leaves the header texts as
                    // they were. The heart rate goes to two views: hr 72 shows "72 BPM" in both.
                    if (response.isSuccessful() && response.body().getStatus() != 404) {
                        timeText.setText(response.body().getData().getLastReportTime());
                        deviceIdText.setText(response.body().getData().getDeviceId());
                        hrValueText.setText(response.body().getData().getHr() + " BPM");
                        bpmText.setText(response.body().getData().getHr() + " BPM");
                    }
                }

                @Override
                public void onFailure(Call<RecentEcgTakenModel> call, Throwable t) {

                }
            });

            deviceConnectedImage.setVisibility(View.VISIBLE);

            // Same last-device rule as loadActivePlan: with [A, B], B's id is stored.
            String deviceId = registeredDevices.get((registeredDevices.size()) - 1).deviceId;
            loadActivePlan();
            SharedPreferences sharedPreferences = context.getSharedPreferences("DeviceIdnew", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("devIdnew", deviceId);
            editor.apply();

            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sessionManager.getValue("mobile");
                    Intent intent = new Intent(getContext(), PlanNewActivity.class);
                    startActivity(intent);
                }
            });
        }

        else {
            startMonitoringButton.setVisibility(View.GONE);
            userDetailRow.setVisibility(View.VISIBLE);

            //      Here we are able to get last report

            String userId = sessionManager.getString("header user name");
            // This branch creates no session of its own, so it relies on the sessionManager built
            // in onCreateView.
            ApiRetrofitClient.getClient().create(ApiService.class)
                    .getLastRecentEcgReport(userId).enqueue(new Callback<RecentEcgTakenModel>() {
                @Override
                public void onResponse(Call<RecentEcgTakenModel> call, Response<RecentEcgTakenModel> response) {
                    if (response.isSuccessful() && response.body().getStatus() != 404) {
                        timeText.setText(response.body().getData().getLastReportTime());
                        deviceIdText.setText(response.body().getData().getDeviceId());
                        hrValueText.setText(response.body().getData().getHr() + " BPM");
                        bpmText.setText(response.body().getData().getHr() + " BPM");
                    }
                }

                @Override
                public void onFailure(Call<RecentEcgTakenModel> call, Throwable t) {

                }
            });

            haveEcgLayout.setVisibility(View.GONE);
            deviceConnectedImage.setVisibility(View.GONE);
            planStatusText.setText("Please Register your SanketLife Device to get access to your Current Active Plans.");
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sessionManager.getValue("mobile");
                    Intent intent = new Intent(getContext(), RegisterMyDeviceActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Acts only on GPS_REQUEST with RESULT_OK, meaning the user accepted the location dialog. If
     * the user declines, nothing happens and the action must be started again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GPS_REQUEST && resultCode == Activity.RESULT_OK) {
            Toast.makeText(getActivity(), "Location enabled by user!", Toast.LENGTH_LONG).show();

            if (pendingGpsAction == 0) {
                Intent intent = new Intent(context, MeasureECGActivity.class);
                context.startActivity(intent);
            } else if (pendingGpsAction == 1) {
                Intent intent = new Intent(context, StressActivity.class);
                context.startActivity(intent);
            } else if (pendingGpsAction == 3) {
                Intent intent = new Intent(context, SpO2Activity.class);
                context.startActivity(intent);
            } else if (pendingGpsAction == 4) {
                Intent intent = new Intent(context, BPQuestionActivity.class);
                context.startActivity(intent);
            } else if (pendingGpsAction == 5) {
                Intent intent = new Intent(context, TemperatureActivity.class);
                context.startActivity(intent);
            } else if (pendingGpsAction == 6) {
                Intent intent = new Intent(context, BPQuestionNewActivity.class);
                context.startActivity(intent);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onEcgStart() {
    }

    /**
     * Reloads paired devices so the click handlers, which read this field at tap time, see devices
     * added on other screens. deviceDatabase is set in onCreateView, which always runs before
     * onResume.
     */
    @Override
    public void onResume() {
        super.onResume();


        registeredDevices.clear();
        registeredDevices = deviceDatabase.getAllDevices();


    }


    /**
     * Handles request code 99 only, and only the first grant result decides it. Even when granted,
     * the stress graph opens only if fine location is also granted; on denial a snackbar anchored
     * on addDeviceImage reports it. Other codes pass through the switch unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 99:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int permCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permCheck == PackageManager.PERMISSION_GRANTED) {
                        openStressGraph();
                    }
                } else {

                    AppUtils.showSnackbar(addDeviceImage, context, "permission  not granted");
                }
                return;
        }
    }

    /**
     * Runs on each return to the screen, so the device-dependent header and plan views are rebuilt
     * from the table every time. setupDeviceSection already calls refreshMonitoringState when
     * devices exist; this second call also covers the no-device branch.
     */
    @Override
    public void onStart() {
        super.onStart();


        setupDeviceSection();
        refreshMonitoringState();
    }


}
