package api;

import android.app.Activity;

import com.google.gson.JsonObject;

import app.util.AppUtils;
import listener.LoginCheckListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the primary service for the newest build number, banner and store URL (GET app/version)
 * and reports them to the activity, which must be a LoginCheckListener. The answer comes on the
 * main thread, also when the request fails, so the caller always moves on.
 */
public class UpdateChecker {

    public UpdateChecker(final Activity activity) {
        final LoginCheckListener listener = (LoginCheckListener) activity;
        ApiClient.getInstance(activity).getPrimaryService().getAppVersion().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                if (!response.isSuccessful() || body == null || !body.has("buildNumber")) {
                    listener.onLoginCheck(false, 0, "", "");
                    return;
                }
                int buildNumber = body.get("buildNumber").getAsInt();
                String banner = body.has("banner") && !body.get("banner").isJsonNull() ? body.get("banner").getAsString() : "";
                String url = body.has("url") && !body.get("url").isJsonNull() ? body.get("url").getAsString() : "";
                // A build newer than the installed one is an update.
                listener.onLoginCheck(AppUtils.isUpdateRequired(activity, buildNumber), buildNumber, banner, url);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onLoginCheck(false, 0, "", "");
            }
        });
    }
}
