/*
 * Lists secondary user accounts kept in the local AccountDatabase and lets the primary user share
 * each one's login. Tapping a card hands the row's model to SecondaryUserListener. Tapping the
 * notify button looks up the account by the username shown in the row and reads its password from
 * the stored JSON request. If the account is still marked "false", the button first builds a
 * registration request and posts it through registerAccount. An account marked "true" gets a share
 * sheet with its username and password; registerAccount opens the same share after a 201 and
 * retries with a suffixed username on a 409.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AccountDatabase;
import app.util.AppUtils;
import util.SessionManager;

import api.ApiClient;

import retrofit2.Response;

import listener.SecondaryUserListener;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RequestAttributes;
import com.ixviza.sanket.model.SecondaryUserHistoryModel;
import com.google.gson.Gson;

import java.util.List;

public class SecondaryUserHistoryAdapter extends RecyclerView.Adapter<SecondaryUserHistoryAdapter.HistoryViewHolder> {

    private List<SecondaryUserHistoryModel> history;
    private SecondaryUserListener listener;
    SessionManager prefs;
    /**
     * Written on each notify click; registerAccount's success share reads the password from the
     * field below rather than from the request it sent.
     */
    String username;
    private Activity activity;
    String password;
    SessionManager userPrefs;

    public SecondaryUserHistoryAdapter(Activity activity, List<SecondaryUserHistoryModel> history, SecondaryUserListener listener) {
        this.history = history;
        this.activity = activity;
        this.listener = listener;
        prefs = new SessionManager(activity);
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_history_list, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {

        final SecondaryUserHistoryModel model = history.get(position);

        holder.name.setText(model.getName());
        holder.username.setText(model.getUsername());
        holder.notifyButton.setTypeface(AppUtils.getTypeface(activity));

        holder.notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountDatabase db = new AccountDatabase(activity);
                AccountDatabaseModel accountDatabaseModel = new AccountDatabaseModel();
                JsonApiRequest jsonApiRequest = new JsonApiRequest();

                AccountDatabaseModel accountDatabaseModel2 = new AccountDatabaseModel();
                // The row's displayed username text, not model.getUsername(), is the key for every
                // database lookup in this handler; bind sets the two to the same value.
                username = holder.username.getText().toString();
                // An account must exist for this username, and its accountJsonData must be a
                // serialized JsonApiRequest whose data.attributes carries the password, or the
                // reads below fail.
                AccountDatabaseModel account = db.getAccount(username);

                Gson gson = new Gson();
                // The stored JSON has the same shape this class writes when it builds a
                // registration request, so Gson can read it back into JsonApiRequest.
                JsonApiRequest jsonApiRequest1 = gson.fromJson(account.accountJsonData, JsonApiRequest.class);
                password = jsonApiRequest1.data.attributes.password;


                // Accounts stored only locally are registered on the server first
                if (db.getAccount(holder.username.getText().toString()).status.equals("false")) {
                    // The dialog lives in AppUtils.progressDialog, which the offline branch below
                    // and the network callbacks dismiss.
                    AppUtils.showProgressDialog(activity, "Registering.. Please wait");


                    userPrefs = new SessionManager(activity);

                    JsonApiRequest jsonApiRequest2 = new JsonApiRequest();
                    DataBody body = new DataBody();
                    RequestAttributes attributes1 = new RequestAttributes();

                    attributes1.name = account.name;
                    attributes1.lastname = account.lastname;
                    attributes1.username = holder.username.getText().toString();
                    attributes1.password = jsonApiRequest1.data.attributes.password;
                    attributes1.type = "Secondary";
                    // primaryUser comes from the session value stored under "header user name".
                    attributes1.primaryUser =userPrefs.getString("header user name");
                    if (account.mobileNo != null) {
                        // mobileNo is stored as a string and parsed to a long, so a non-numeric
                        // value throws NumberFormatException here.
                        attributes1.mobile = Long.parseLong(account.mobileNo);
                    }
                    body.type = "Secondary";
                    body.attributes = attributes1;
                    jsonApiRequest2.data = body;

                    // This record replaces the local one only after a 201 response; it is marked
                    // "true" in advance and written by registerAccount on success.
                    accountDatabaseModel2.userName = holder.username.getText().toString();
                    accountDatabaseModel2.name = account.name;
                    accountDatabaseModel2.lastname = account.lastname;
                    Gson gson1 = new Gson();
                    accountDatabaseModel2.accountJsonData = gson1.toJsonTree(jsonApiRequest2).toString();
                    accountDatabaseModel2.accountType = "secondary";
                    accountDatabaseModel2.status = "true";

                    if (account.mobileNo != null) {
                        accountDatabaseModel2.mobileNo = account.mobileNo;
                    }


                    // Offline, nothing is sent and the stored status stays "false", so the share
                    // check below does not fire.
                    if (AppUtils.isNetworkAvailable(activity)) {
                        registerAccount(jsonApiRequest2, accountDatabaseModel2);
                    } else {
                        AppUtils.progressDialog.dismiss();
                        AppUtils.showMessage(holder.card, activity, "Account registration failed, please check internet connection");
                    }

                }

                // A fresh database read decides whether to share. Registration runs
                // asynchronously, so on the first click of an unregistered account the status is
                // still "false" here, and the share comes from registerAccount's 201 branch
                // instead.
                AccountDatabase accountDatabases = new AccountDatabase(activity);
                if (accountDatabases.getAccount(holder.username.getText().toString()).status.equals("true")) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "" + "Hey check out VitalTrack app, Android: https://links.example/android & Iphone: https://links.example/ios\nLogin by using the username: " + holder.username.getText().toString() + " & password: " + jsonApiRequest1.data.attributes.password + " to see your all health data ");
                    sendIntent.setType("text/plain");
                    // ACTION_SEND with text/plain lets the system offer any app that accepts
                    // shared text.
                    activity.startActivity(sendIntent);
                }
            }
        });


        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs = new SessionManager(activity);
                listener.onUserSelected(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    /**
     * Posts the request asynchronously through the primary service. On 201 it saves newModel over
     * the local record and opens the share sheet; on 409 it calls itself with a new username;
     * other codes only show a toast. Retrofit delivers these callbacks on the main thread, so the
     * toasts and dialog calls run there.
     */
    private void registerAccount(final JsonApiRequest jsonApiRequest, final AccountDatabaseModel newModel) {
        final AccountDatabase db = new AccountDatabase(activity);

        retrofit2.Call<JsonApiResponse> call = ApiClient.getInstance(activity).getPrimaryService().registerUser(jsonApiRequest);
        call.enqueue(new retrofit2.Callback<JsonApiResponse>() {
            @Override
            public void onFailure(retrofit2.Call<JsonApiResponse> call, Throwable t) {
                t.printStackTrace();
                if (AppUtils.progressDialog != null) {
                    AppUtils.progressDialog.dismiss();
                }
                Toast.makeText(activity, "Something went wrong, please check your internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(retrofit2.Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                // On 409 the dialog stays open because that branch starts another registration
                // that keeps using it; every other code closes it here.
                if (response.code() != 409 && AppUtils.progressDialog != null) {
                    AppUtils.progressDialog.dismiss();
                }

                if (response.code() == 201) {
                    Toast.makeText(activity, "Account Registered successfully", Toast.LENGTH_SHORT).show();
                    if (AppUtils.progressDialog != null) {
                        AppUtils.progressDialog.dismiss();
                    }
                    // The stored record now has status "true" and the new JSON, so later clicks
                    // skip registration and share directly.
                    db.updateAccount(newModel);

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The username comes from the request just accepted, so after a 409 retry it
                    // includes the suffix.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "" + "Hey check out our app, Android: https://links.example/android & Iphone: https://links.example/ios\nLogin by using the username: " + jsonApiRequest.data.attributes.username + " & password: " + password + " to see your all health data ");
                    sendIntent.setType("text/plain");
                    activity.startActivity(sendIntent);
                } else if (response.code() == 400) {

                    Toast.makeText(activity, "Bad request, some field missing", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 409) {

                    Toast.makeText(activity, "Already registered, please select a different username", Toast.LENGTH_SHORT).show();
                    // Username taken: retry with the last four digits of the current time appended
                    String d = Long.toString(System.currentTimeMillis());
                    // Takes the last four characters of the millisecond timestamp; for example
                    // 1700000012345 gives "2345", turning "user" into "user2345".
                    String picName = d.substring(d.length() - 4, d.length());
                    JsonApiRequest jsonApiRequest1 = new JsonApiRequest();
                    DataBody body = new DataBody();
                    RequestAttributes attributes = new RequestAttributes();
                    attributes.username = jsonApiRequest.data.attributes.username + picName;
                    attributes.name = jsonApiRequest.data.attributes.name;
                    attributes.lastname = jsonApiRequest.data.attributes.lastname;
                    attributes.password = jsonApiRequest.data.attributes.password;
                    attributes.primaryUser = jsonApiRequest.data.attributes.primaryUser;
                    attributes.type = "Secondary";

                    // A mobile of 0 counts as no number, so it is copied only when non-zero;
                    // countrycode is likewise copied only when non-null.
                    if (jsonApiRequest.data.attributes.mobile != 0) {
                        attributes.mobile = jsonApiRequest.data.attributes.mobile;
                    }

                    if (jsonApiRequest.data.attributes.countrycode != null) {
                        attributes.countrycode = jsonApiRequest.data.attributes.countrycode;
                    }

                    body.type = "Secondary";
                    body.attributes = attributes;
                    jsonApiRequest1.data = body;
                    // Unlike the first attempt's record, this one takes the mobile from the long
                    // in the request and converts it back to a string.
                    final AccountDatabaseModel accountDatabaseModel = new AccountDatabaseModel();
                    accountDatabaseModel.userName = jsonApiRequest.data.attributes.username + picName;
                    accountDatabaseModel.name = jsonApiRequest.data.attributes.name;
                    accountDatabaseModel.lastname = jsonApiRequest.data.attributes.lastname;
                    Gson gson = new Gson();
                    accountDatabaseModel.accountJsonData = gson.toJsonTree(jsonApiRequest1).toString();
                    accountDatabaseModel.accountType = "secondary";
                    accountDatabaseModel.status = "true";
                    if (jsonApiRequest.data.attributes.mobile != 0) {
                        accountDatabaseModel.mobileNo = Long.toString(jsonApiRequest.data.attributes.mobile);
                    }
                    // Each further 409 appends another four digits to the already suffixed name,
                    // for example user2345 then user23456789. Retrying continues until the server
                    // returns some other code.
                    registerAccount(jsonApiRequest1, accountDatabaseModel);


                } else if (response.code() == 203) {
                    Toast.makeText(activity, "Non-Authoritative", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 204) {
                    Toast.makeText(activity, "No content found", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 401) {
                    Toast.makeText(activity, "Unauthorised", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 408) {
                    Toast.makeText(activity, "Timeout", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 500) {
                    Toast.makeText(activity, "Server Internal error", Toast.LENGTH_SHORT).show();
                } else {
                    // Any code not listed above, including other 2xx codes, ends here with a
                    // generic toast.
                    Toast.makeText(activity, "Something went wrong, try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(HistoryViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears any animation running on a row that leaves the window, so a reused holder does
        // not start mid-animation.
        holder.itemView.clearAnimation();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView username;
        public TextView location;
        public ImageView icon;
        CardView card;
        public Button notifyButton;

        public HistoryViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.text_name);
            username = view.findViewById(R.id.text_username);
            location = view.findViewById(R.id.text_history_location);
            icon = view.findViewById(R.id.cb_select);
            card = view.findViewById(R.id.cardview_history);
            notifyButton = view.findViewById(R.id.button_notify);
        }
    }
}
