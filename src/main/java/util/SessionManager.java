package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixviza.sanket.model.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.database.AccountDatabase;
import com.ixviza.sanket.model.AccountDatabaseModel;
import app.util.AppUtils;

/**
 * The app's session store: one SharedPreferences file holding the logged-in user
 * ("header user name", "header user password"), flags and the plan details of each paired device.
 * A missing String reads as "" and a missing flag as false.
 */
public class SessionManager {

    private static final String PREFS_NAME = "sanket_session";
    private static final String DEVICE_INFO_PREFIX = "device_info_";
    private static final String DEVICE_IDS_KEY = "device_ids";
    private static final String ECG_COUNT_KEY = "ecg_count";

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SessionManager(Context context) {
        this.context = context.getApplicationContext();
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SessionManager getInstance(Context context) {
        return new SessionManager(context);
    }

    // Strings

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String get(String key) {
        return getString(key);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }

    public void save(String key, String value) {
        putString(key, value);
    }

    // Flags

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean isFlagSet(String key) {
        return getBoolean(key);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void saveEvent(String key, boolean value) {
        putBoolean(key, value);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    // Lists, stored as JSON

    public void putList(String key, List<String> list) {
        putString(key, gson.toJson(list));
    }

    public List<String> getStringList(String key) {
        String json = getString(key);
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> list = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list != null ? list : new ArrayList<String>();
    }

    // Paired devices and their plans, one DeviceInfo (as JSON) per device id

    public void saveDeviceInfo(String deviceId, DeviceInfo deviceInfo) {
        putString(DEVICE_INFO_PREFIX + deviceId, gson.toJson(deviceInfo));
    }

    public DeviceInfo getDeviceInfo(String deviceId) {
        String json = getString(DEVICE_INFO_PREFIX + deviceId);
        if (json.isEmpty()) {
            return null;
        }
        return gson.fromJson(json, DeviceInfo.class);
    }

    public boolean hasDevicePlan(String deviceId) {
        return contains(DEVICE_INFO_PREFIX + deviceId);
    }

    /**
     * When the stored plan of the device started (its default count's creation date), formatted
     * for display; "" when unknown.
     */
    public String getActivationTime(String deviceId) {
        DeviceInfo deviceInfo = getDeviceInfo(deviceId);
        if (deviceInfo == null || deviceInfo.defCreationDate == null || deviceInfo.defCreationDate.isEmpty()) {
            return "";
        }
        return AppUtils.formatDate(deviceInfo.defCreationDate);
    }

    /**
     * Remembers the id of a paired device.
     */
    public void storeDeviceId(String deviceId) {
        Set<String> ids = new HashSet<>(preferences.getStringSet(DEVICE_IDS_KEY, new HashSet<String>()));
        ids.add(deviceId);
        preferences.edit().putStringSet(DEVICE_IDS_KEY, ids).apply();
    }

    public void setEcgCount(int count) {
        preferences.edit().putInt(ECG_COUNT_KEY, count).apply();
    }

    /**
     * The stored account of a user as a profile ({"data":{"user":{email, countryCode,
     * phoneNumber}}}), from the account row that login keeps; its fields are null when none is stored.
     */
    public UserInfo getUserInfo(String userName) {
        AccountDatabaseModel account = new AccountDatabase(context).getAccount(userName);
        JsonObject user = new JsonObject();
        user.addProperty("email", account.email);
        user.addProperty("phoneNumber", account.mobileNo);
        try {
            user.add("countryCode", JsonParser.parseString(account.accountJsonData).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("attributes").get("countrycode"));
        } catch (Exception e) {
            // no stored profile JSON: no country code
        }
        JsonObject data = new JsonObject();
        data.add("user", user);
        JsonObject profile = new JsonObject();
        profile.add("data", data);
        UserInfo userInfo = new UserInfo();
        userInfo.profileJson = profile.toString();
        return userInfo;
    }
}
