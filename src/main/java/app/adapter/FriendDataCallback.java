/*
 * Handles the reply to a request for a friend's full health history. A 200 reply that carries data
 * goes to a new FriendDataSaver thread, which stores the records and later dismisses the shared
 * progress dialog. Every other outcome shows a short message here. A 403 reply instead opens a
 * dialog that can only be left through its Ok button, which goes to the login screen through
 * LoginAgainListener. The adapter supplies the context for all messages and dialogs.
 */
package app.adapter;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.JsonApiResponse;

import app.util.AppUtils;

class FriendDataCallback implements Callback<JsonApiResponse> {

    final FriendsAdapter adapter;
    /**
     * The friend's username whose history was requested; the saver puts it on every row it builds.
     */
    final String username;

    FriendDataCallback(final FriendsAdapter adapter, final String username) {
        this.adapter = adapter;
        this.username = username;
    }

    @Override
    public void onFailure(final Call<JsonApiResponse> call, final Throwable th) {
        AppUtils.progressDialog.dismiss();
        th.printStackTrace();
        Toast.makeText(adapter.context, "Poor Internet Connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(final Call<JsonApiResponse> call, final Response<JsonApiResponse> response) {
        if (response.code() == 200) {
            // A 200 reply with no body or no data counts as empty. The dialog is dismissed here
            // because no saver thread is started to do it.
            if (response.body() != null && response.body().data != null) {
                // The saver thread owns the dialog from this point and dismisses it when it
                // finishes.
                new FriendDataSaver(this, response).start();
            } else {
                AppUtils.progressDialog.dismiss();
                Toast.makeText(adapter.context, "No content found", Toast.LENGTH_SHORT).show();
            }
        } else if (response.code() == 400) {
            Toast.makeText(adapter.context, "Bad request, some field missing",
                    Toast.LENGTH_SHORT).show();
            AppUtils.progressDialog.dismiss();
        } else if (response.code() == 409) {
            Toast.makeText(adapter.context,
                    adapter.context.getString(R.string.account_already_registered),
                    Toast.LENGTH_SHORT).show();
            AppUtils.progressDialog.dismiss();
        } else if (response.code() == 203) {
            Toast.makeText(adapter.context, "Non-Authoritative", Toast.LENGTH_SHORT).show();
            AppUtils.progressDialog.dismiss();
        } else if (response.code() == 204) {
            Toast.makeText(adapter.context, "No content found", Toast.LENGTH_SHORT).show();
            AppUtils.progressDialog.dismiss();
        } else if (response.code() == 401) {
            Toast.makeText(adapter.context, "Unauthorised", Toast.LENGTH_SHORT).show();
            AppUtils.progressDialog.dismiss();
        } else if (response.code() == 408) {
            AppUtils.progressDialog.dismiss();
            Toast.makeText(adapter.context, "Timeout", Toast.LENGTH_SHORT).show();
        } else if (response.code() == 500) {
            AppUtils.progressDialog.dismiss();
            Toast.makeText(adapter.context, "Internal server error", Toast.LENGTH_SHORT).show();
        } else if (response.code() == 403) {
            Toast.makeText(adapter.context, "Incorrect username or password"
                    , Toast.LENGTH_SHORT).show();
            // With setCancelable(false), back presses and outside taps cannot close this dialog,
            // so Ok is the only way out.
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setTitle("SanketLife");
            builder.setMessage("Authentication Error. You need to login again.");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new LoginAgainListener(this));
            // If showing the dialog throws, the error is printed and nothing else happens.
            try {
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Codes with no branch of their own, such as 404, end here with the credentials
            // message.
            Toast.makeText(adapter.context, "Please check your username and password",
                    Toast.LENGTH_SHORT).show();
            AppUtils.progressDialog.dismiss();
        }
    }
}
