/* Stand-in for members of the body-composition scale SDK (com.quanolin.vtble) that the repo lacks and no registry serves; see the class comment. */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stand-in for the VTrump "vtble" scale SDK (renamed com.quanolin.vtble in this app), which no
 * package registry serves: an advertising body-composition scale, with the members that the app
 * calls. setUserInfo takes the user's {"age","height"(cm),"gender"} (0 male, 1 female, 2 male
 * athlete, 3 female athlete).
 *
 * Once its weight is stable it reports {"code":200,"details":{"weight",..,"deviceInfo"}}; the
 * user info sent back gives {"code":201,"details":{...}} with the body composition computed from
 * the weight, the impedance and the user: BMI; body water by Kushner-Schoeller from height^2 /
 * impedance (without an impedance, fat by Deurenberg from BMI and age), fat-free mass = water /
 * 0.732, fat = weight - fat-free mass (athletes: fat / 1.07); bone 5 % and protein 35 % of muscle,
 * skeletal muscle 68 % of muscle (as in body.metrics); BMR by Harris-Benedict; ideal weight BMI 22.
 */
public class VTDeviceScale extends VTDevice {

    public abstract static class VTDeviceScaleListener {
        public void onDataAvailable(String json) {
        }

        public void onRssiReceived(int rssi) {
        }
    }

    private final VTDeviceManager manager;
    private VTDeviceScaleListener dataListener;
    private double weight;
    private int impedance;
    private boolean stable;
    private boolean weightSent;
    private boolean bodySent;

    VTDeviceScale(BluetoothDevice device, VTModelIdentifier model, VTDeviceManager manager) {
        super(device, model);
        this.manager = manager;
    }

    void onAdvertisement(byte[] adv, int rssi) {
        int raw = ((adv[8] & 0xFF) << 8) | (adv[9] & 0xFF);
        impedance = ((adv[10] & 0xFF) << 8) | (adv[11] & 0xFF);
        int unit = (adv[12] >> 3) & 3;
        int decimals = (adv[12] >> 1) & 3;
        if (unit == 1) {
            weight = raw / 2 / 100.0;
        } else {
            weight = raw / Math.pow(10, decimals == 0 ? 1 : decimals == 1 ? 0 : 2);
        }
        if ((adv[12] >> 5 & 1) == 0) {
            impedance = 0;
        }
        stable = (adv[7] & 0xFF) == 0xAA;
        if (dataListener != null) {
            final VTDeviceScaleListener target = dataListener;
            manager.post(() -> target.onRssiReceived(rssi));
        }
        sendWeight();
    }

    public void setDataListener(VTDeviceScaleListener listener) {
        dataListener = listener;
        sendWeight();
    }

    private void sendWeight() {
        if (dataListener == null || !stable || weightSent) {
            return;
        }
        weightSent = true;
        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("dataScale", 2);
            deviceInfo.put("deviceMac", bluetoothDevice.getAddress());
            deviceInfo.put("deviceSubType", String.valueOf(model.deviceSubType));
            deviceInfo.put("deviceType", String.valueOf(model.deviceType));
            deviceInfo.put("deviceVendor", String.valueOf(model.vendor));
            JSONObject details = new JSONObject();
            details.put("weight", weight);
            details.put("deviceInfo", deviceInfo);
            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("msg", "weight");
            json.put("details", details);
            final VTDeviceScaleListener target = dataListener;
            final String value = json.toString();
            manager.post(() -> target.onDataAvailable(value));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the user's age, height and gender and reports the body composition. */
    public void setUserInfo(JSONObject user) {
        if (bodySent || !weightSent) {
            return;
        }
        bodySent = true;
        try {
            final String value = bodyComposition(user.getInt("age"), user.getInt("height"),
                    user.getInt("gender")).toString();
            final VTDeviceScaleListener target = dataListener;
            manager.post(() -> {
                target.onDataAvailable(value);
                manager.measurementDone();
            });
        } catch (JSONException e) {
            manager.post(() -> dataListener.onDataAvailable("{\"code\":4004,\"msg\":\"" + e.getMessage() + "\"}"));
        }
    }

    private JSONObject bodyComposition(int age, int heightCm, int gender) throws JSONException {
        boolean male = gender % 2 == 0;
        boolean athlete = gender >= 2;
        double h = heightCm / 100.0;
        double bmi = weight / (h * h);
        double water;
        double fatFree;
        double fat;
        if (impedance > 0) {
            double index = heightCm * heightCm / (double) impedance;
            water = male ? 0.396 * index + 0.143 * weight + 8.399 : 0.382 * index + 0.105 * weight + 8.315;
            fatFree = Math.min(weight, water / 0.732);
            fat = weight - fatFree;
        } else {
            double percent = Math.max(0, 1.2 * bmi + 0.23 * age - (male ? 10.8 : 0) - 5.4);
            fat = weight * percent / 100;
            fatFree = weight - fat;
            water = fatFree * 0.732;
        }
        if (athlete) {
            fat = fat / 1.07;
            fatFree = weight - fat;
        }
        double fatRatio = fat / weight * 100;
        double bone = fatFree * 0.05;
        double muscle = fatFree - bone;
        double protein = muscle * 0.35;
        double skeletal = muscle * 0.68;
        double bmr = male ? 66 + 13.7 * weight + 5 * heightCm - 6.8 * age
                : 655 + 9.6 * weight + 1.7 * heightCm - 4.7 * age;
        double ideal = 22 * h * h;
        double goodFatRatio = male ? 15 : 22;
        double fatToControl = ideal * goodFatRatio / 100 - fat;
        double weightToControl = ideal - weight;

        JSONObject details = new JSONObject();
        details.put("weight", round(weight));
        details.put("height", heightCm);
        details.put("rValue", impedance);
        details.put("bmi", round(bmi));
        details.put("bmiRange", new JSONArray().put(18.5).put(25.0));
        details.put("idealWeight", round(ideal));
        details.put("desirableWeight", round(ideal));
        details.put("ratioOfFat", round(fatRatio));
        details.put("weightOfFat", round(fat));
        details.put("fatFreeBodyWeight", round(fatFree));
        details.put("ratioOfMuscle", round(muscle / weight * 100));
        details.put("weightOfMuscle", round(muscle));
        details.put("ratioOfWater", round(water / weight * 100));
        details.put("weightOfWater", round(water));
        details.put("ratioOfProtein", round(protein / weight * 100));
        details.put("weightOfProtein", round(protein));
        details.put("weightOfBone", round(bone));
        details.put("weightOfSkeletalMuscle", round(skeletal));
        details.put("ratioOfSkeletalMuscle", round(skeletal / weight * 100));
        double visceral = Math.max(1, (fatRatio - goodFatRatio) / 2 + 5);
        details.put("levelOfVisceralFat", round(visceral));
        // the fat under the skin: all body fat less what the visceral level stands for
        details.put("ratioOfSubcutaneousFat", round(fatRatio - visceral * 0.4));
        details.put("bmr", (int) bmr);
        details.put("ageOfBody", (int) Math.max(18, Math.round(age + (fatRatio - goodFatRatio) / 2)));
        details.put("weightToControl", round(weightToControl));
        details.put("fatToControl", round(fatToControl));
        details.put("muscleToControl", round(weightToControl - fatToControl));
        // 0 under, 1 normal, 2 over weight, 3 obese (by BMI)
        int obesity = bmi < 18.5 ? 0 : bmi < 25 ? 1 : bmi < 30 ? 2 : 3;
        details.put("obesityLevel", obesity);
        details.put("stateOfNutrition", Math.min(obesity, 2));
        // 1..9: rows fat low/normal/high, columns muscle low/normal/high
        int fatBand = fatRatio < goodFatRatio - 5 ? 0 : fatRatio <= goodFatRatio + 5 ? 1 : 2;
        double muscleRatio = muscle / weight * 100;
        int muscleBand = muscleRatio < (male ? 70 : 60) ? 0 : muscleRatio <= (male ? 80 : 70) ? 1 : 2;
        details.put("bodyShape", fatBand * 3 + muscleBand + 1);
        details.put("score", (int) Math.max(0, Math.min(100,
                100 - Math.abs(bmi - 22) * 3 - Math.abs(fatRatio - goodFatRatio))));

        JSONObject json = new JSONObject();
        json.put("code", 201);
        json.put("msg", "body composition");
        json.put("details", details);
        return json;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
