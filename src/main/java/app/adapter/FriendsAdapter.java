/*
 * Lists the accounts the user follows and handles two actions on each row. Tapping a card
 * downloads that friend's account and stores it. It then clears the friend's stored health rows
 * and requests their full health history, which FriendDataCallback and FriendDataSaver handle. The
 * delete button sends an unfollow request, saves the returned follow lists and closes the hosting
 * activity. getEcgLabel and getAccountRequest are package-level helpers that the saver calls while
 * it stores ECG and stress records. Both actions use AppUtils' single shared progress dialog.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.AllHealthModel.Ecg;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.FFDatabaseModel;
import com.ixviza.sanket.model.FollowingModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RequestAttributes;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import api.ApiCalling;
import api.ApiClient;

import app.database.AccountDatabase;
import app.database.FollowDatabase;
import app.database.HealthDatabase;
import app.util.AppUtils;
import util.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ResultCallback2;

import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.FriendViewHolder> {
    private List<FollowingModel> friends;
    Context context;
    /**
     * When true, rows show no delete button and card taps get no listener.
     */
    private boolean hideActions;
    /**
     * Read once from preferences under "header user name" and passed to every unfollow call.
     */
    private String headerUserName;
    SessionManager prefs;
    /**
     * attributes, dataBody and requestBody are single instances shared by all rows. Each delete
     * click overwrites them with the clicked row's name and username before sending.
     */
    private RequestAttributes attributes;
    private DataBody dataBody;
    private JsonApiRequest requestBody;
    /**
     * selectedName and selectedUsername are overwritten on each bind, so they hold the most
     * recently bound row, not the clicked one.
     */
    private String selectedName;
    private String selectedUsername;
    AccountDatabase accountDb;
    HealthDatabase healthDb;
    /**
     * One object reused for every account insert made by fetchUserDetails.
     */
    AccountDatabaseModel accountData = new AccountDatabaseModel();


    public FriendsAdapter(Context context, List<FollowingModel> friends, boolean hideActions) {

        this.context = context;
        this.friends = friends;
        this.prefs = new SessionManager(context);
        this.headerUserName = prefs.getString("header user name");
        this.hideActions = hideActions;
        this.requestBody = new JsonApiRequest();
        this.attributes = new RequestAttributes();
        this.dataBody = new DataBody();
        // healthDb is also written by FriendDataSaver, and accountDb is also read through
        // getAccountRequest, both via package access.
        healthDb = new HealthDatabase(context);
        accountDb = new AccountDatabase(context);
        accountDb = new AccountDatabase(context);

    }

    /**
     * Holds the views of one item_friends row, looked up once when the holder is created.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView profileImage;
        private CardView card;
        private TextView usernameText;
        private TextView nameText;
        private Button acceptButton;
        private Button deleteButton;
        private Button resendButton;
        private Button removeButton;
        private LinearLayout acceptLayout;
        private LinearLayout resendLayout;

        public FriendViewHolder(View view) {
            super(view);

            profileImage = view.findViewById(R.id.image_friends);
            card = view.findViewById(R.id.card);
            usernameText = view.findViewById(R.id.text_view_username);
            nameText = view.findViewById(R.id.text_title);
            acceptButton = view.findViewById(R.id.text_accept);
            deleteButton = view.findViewById(R.id.text_delete);
            removeButton = view.findViewById(R.id.txt_del);
            resendButton = view.findViewById(R.id.txt_resend);
            acceptLayout = view.findViewById(R.id.layout_accept);
            resendLayout = view.findViewById(R.id.layout_resend);
        }
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_friends, parent, false);
        FriendViewHolder holder = new FriendViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {

        // The accept and resend controls are hidden on every bind; this adapter gives them no
        // actions.
        holder.resendLayout.setVisibility(View.GONE);
        holder.acceptButton.setVisibility(View.GONE);
        holder.acceptButton.setTypeface(AppUtils.getTypeface(context));

        // username and name are final locals, so the listeners created below keep this row's
        // values and never read the position again.
        final String username = friends.get(position).getUsername();
        holder.usernameText.setText(username);
        holder.usernameText.setTypeface(AppUtils.getTypeface(context));

        final String name = friends.get(position).getName();

        selectedName = friends.get(position).getName();
        selectedUsername = friends.get(position).getUsername();

        holder.nameText.setText(name);
        holder.nameText.setTypeface(AppUtils.getTypeface(context));

        if (hideActions) {
            holder.deleteButton.setVisibility(View.GONE);
        }

        holder.deleteButton.setTypeface(AppUtils.getTypeface(context));

        if (!hideActions) {

            // A new listener is attached on each bind and replaces whatever a recycled holder
            // carried.
            holder.card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Connectivity is checked at tap time. Offline taps only show a message and
                    // send no request.
                    if (AppUtils.isNetworkAvailable(context)) {
                        fetchUserDetails(username);

                    } else {
                        Toast.makeText(context,
                                "No internet connection. Try again",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shared request is filled at click time so it carries the clicked row's
                // values; its id is the literal "string".
                attributes.name = name;
                attributes.username = username;
                dataBody.attributes = attributes;
                dataBody.type = "account";
                dataBody.id = "string";
                requestBody.data = dataBody;
                // Offline clicks do nothing and show no message.
                if (AppUtils.isNetworkAvailable(context)) {
                    AppUtils.showProgressDialog(context, "Please wait for a while");
                    if (!hideActions) {
                        ApiCalling.unfollowUser(context, headerUserName, requestBody,
                                new ResultCallback2() {
                                    @Override
                                    public void onResult(Object result) {
                                        // result is cast to Boolean. On true, the dialog is
                                        // dismissed and the host activity is finished whether or
                                        // not a follow reply was stored.
                                        if ((Boolean) result) {
                                            AppUtils.progressDialog.dismiss();
                                            // When ApiCalling holds a latest follow reply in its
                                            // static field, the follower and following lists from
                                            // it are saved as JSON in FollowDatabase under that
                                            // reply's username.
                                            if (ApiCalling.lastFollowResponse != null) {
                                                FollowDatabase db = new FollowDatabase(context);
                                                FFDatabaseModel obj = new FFDatabaseModel();
                                                obj.followerJson = new Gson().toJsonTree(ApiCalling.lastFollowResponse.data.attributes.follower).toString();
                                                obj.followingJson = new Gson().toJsonTree(ApiCalling.lastFollowResponse.data.attributes.following).toString();
                                                obj.userName = ApiCalling.lastFollowResponse.data.attributes.username;
                                                db.updateFollow(obj, ApiCalling.lastFollowResponse.data.attributes.username);

                                                ((Activity) context).finish();
                                            } else {
                                                ((Activity) context).finish();
                                            }

                                        } else {
                                            AppUtils.progressDialog.dismiss();
                                            // On failure the snackbar is anchored to this row's
                                            // delete button.
                                            AppUtils.showSnackbar(holder.deleteButton, context,
                                                    "Please try after sometime");
                                        }
                                    }
                                });

                    }
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * Requests the friend's account. On a 200 reply with data it stores the account, then chains
     * fetchHealthData and leaves the progress dialog open for the health reply to close. Every
     * other outcome, including a transport failure, dismisses the dialog here.
     */
    private void fetchUserDetails(String username) {
        AppUtils.showProgressDialog(context, "Please wait, fetching data");
        Call<JsonApiResponse> call = ApiClient.getInstance(context).getAccountService().getAccountDetails(username);
        System.out.println("this is line 1 ");
        call.enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable t) {
                AppUtils.progressDialog.dismiss();
                t.printStackTrace();
                Toast.makeText(context, "Poor Internet Connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {

                System.out.println("this is line 2 ");
                // Dismissal is settled up front for every case except a 200 with data, so the
                // branches below only choose the message.
                if (response.code() != 200 || response.body() == null || response.body().data == null) {
                    AppUtils.progressDialog.dismiss();
                }
                if (response.code() == 200) {
                    System.out.println("this is line 3 ");
                    // A 200 with a null body has its dialog dismissed above but shows no message.
                    if (response.body() != null) {
                        System.out.println("this is line 4 ");
                        if (response.body().data != null) {

                            System.out.println("this is line 5 ");
                            String dataJson = new Gson().toJsonTree(response.body()).toString();

                            // The data is re-serialised and parsed as DataBody to read its
                            // attributes; only name, lastname and username are kept.
                            String bodyJson = new Gson().toJsonTree(response.body().data).toString();
                            DataBody obj = new Gson().fromJson(bodyJson, DataBody.class);
                            JsonApiRequest jsonApiRequest = new JsonApiRequest();

                            DataBody dataBody = new DataBody();
                            RequestAttributes attributes = new RequestAttributes();
                            attributes.name = obj.attributes.name;
                            attributes.lastname = obj.attributes.lastname;
                            attributes.username = obj.attributes.username;
                            // The stored account JSON is a request wrapper with an empty type that
                            // holds just these three fields. getAccountRequest later parses it
                            // back into a JsonApiRequest.
                            dataBody.type = "";
                            dataBody.attributes = attributes;
                            jsonApiRequest.data = dataBody;
                            accountData.userName = obj.attributes.username;
                            accountData.name = obj.attributes.name;
                            accountData.lastname = obj.attributes.lastname;
                            accountData.accountJsonData = new Gson().toJsonTree(jsonApiRequest).toString();
                            accountDb.insertAccount(accountData);

                            // Both branches end in fetchHealthData. Any health rows the friend
                            // already has are deleted first, so the rows FriendDataSaver writes
                            // replace them instead of adding to them.
                            if (healthDb.getHealthByUserName(username).size() == 0) {
                                fetchHealthData(username);
                            } else {
                                healthDb.deleteByUserName(username);
                                fetchHealthData(username);


                            }
                        } else {
                            Toast.makeText(context, "User details not found", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else if (response.code() == 400) {
                    Toast.makeText(context, "Bad request, some field missing", Toast.LENGTH_SHORT).show();

                } else if (response.code() == 409) {

                    Toast.makeText(context, context.getString(R.string.account_already_registered), Toast.LENGTH_SHORT).show();

                } else if (response.code() == 203) {

                    Toast.makeText(context, "Non-Authoritative", Toast.LENGTH_SHORT).show();


                } else if (response.code() == 204) {

                    Toast.makeText(context, "No content found", Toast.LENGTH_SHORT).show();

                } else if (response.code() == 401) {

                    Toast.makeText(context, "Unauthorised", Toast.LENGTH_SHORT).show();

                } else if (response.code() == 408) {

                    Toast.makeText(context, "Timeout", Toast.LENGTH_SHORT).show();

                } else if (response.code() == 500) {

                    Toast.makeText(context, "Internal server error", Toast.LENGTH_SHORT).show();

                } else {
                    // Codes with no branch of their own, such as 403 or 404, get the credentials
                    // message.
                    Toast.makeText(context, "Please check your username and password", Toast.LENGTH_SHORT).show();

                }

            }
        });


    }

    private void fetchHealthData(String username) {
        // The reply goes to FriendDataCallback with this adapter and the username, so the saver
        // thread can reach the context, the databases and the preferences.
        ApiClient.getInstance(context).getHealthService().getAllHealthData(username).enqueue(new FriendDataCallback(FriendsAdapter.this, username));


    }

    // Picks the report label from which leads carry samples; "ECG" when the combination is not recognised.
    final String getEcgLabel(Ecg rec) {
        // Branches are tried in order and the first match wins. For example, lead1 and lead2
        // filled with every other list empty matches the second branch. A null lead list makes
        // size() throw, and FriendDataSaver's per-record catch then skips that record.
        if (rec.getLead1().size() > 0 &&
                rec.getV1().size() == 0 &&
                rec.getV2().size() == 0 &&
                rec.getV3().size() == 0 &&
                rec.getV4().size() == 0 &&
                rec.getV5().size() == 0 &&
                rec.getV6().size() == 0 &&
                rec.getLead2().size() == 0 &&
                rec.getLead3().size() == 0 &&
                rec.getAvF().size() == 0 &&
                rec.getAvL().size() == 0 &&
                rec.getAvR().size() == 0) {
            return context.getString(R.string.single_lead_ecg_lead_1);
        } else if (rec.getLead1().size() > 0 &&
                rec.getV1().size() == 0 &&
                rec.getV2().size() == 0 &&
                rec.getV3().size() == 0 &&
                rec.getV4().size() == 0 &&
                rec.getV5().size() == 0 &&
                rec.getV6().size() == 0 &&
                rec.getLead2().size() > 0 &&
                rec.getLead3().size() == 0 &&
                rec.getAvF().size() == 0 &&
                rec.getAvL().size() == 0 &&
                rec.getAvR().size() == 0) {
            // This label is shared by the lead1 plus lead2 set and by the set with all six limb
            // leads.
            return context.getString(R.string.standard_limb_lead_ecg_lead_1_avf);
        } else if (rec.getLead1().size() > 0 &&
                rec.getV1().size() == 0 &&
                rec.getV2().size() == 0 &&
                rec.getV3().size() == 0 &&
                rec.getV4().size() == 0 &&
                rec.getV5().size() == 0 &&
                rec.getV6().size() == 0 &&
                rec.getLead2().size() > 0 &&
                rec.getLead3().size() > 0 &&
                rec.getAvF().size() > 0 &&
                rec.getAvL().size() > 0 &&
                rec.getAvR().size() > 0) {
            return context.getString(R.string.standard_limb_lead_ecg_lead_1_avf);
        } else if (rec.getLead1().size() == 0 &&
                rec.getV1().size() > 0 &&
                rec.getV2().size() > 0 &&
                rec.getV3().size() > 0 &&
                rec.getV4().size() > 0 &&
                rec.getV5().size() > 0 &&
                rec.getV6().size() > 0 &&
                rec.getLead2().size() == 0 &&
                rec.getLead3().size() == 0 &&
                rec.getAvF().size() == 0 &&
                rec.getAvL().size() == 0 &&
                rec.getAvR().size() == 0) {
            return context.getString(R.string.standard_chest_lead_ecg_lead_v1_v6);
        } else if (rec.getLead1().size() > 0 &&
                rec.getV1().size() > 0 &&
                rec.getV2().size() > 0 &&
                rec.getV3().size() > 0 &&
                rec.getV4().size() > 0 &&
                rec.getV5().size() > 0 &&
                rec.getV6().size() > 0 &&
                rec.getLead2().size() > 0 &&
                rec.getLead3().size() == 0 &&
                rec.getAvF().size() == 0 &&
                rec.getAvL().size() == 0 &&
                rec.getAvR().size() == 0) {
            // lead1, lead2 and V1–V6 filled, with lead3 and the augmented leads empty, gives the
            // 12-lead label. So does the set with all twelve lists filled.
            return context.getString(R.string.standard_12_lead_ecg_lead_1_v6);
        } else if (rec.getLead1().size() > 0 &&
                rec.getV1().size() > 0 &&
                rec.getV2().size() > 0 &&
                rec.getV3().size() > 0 &&
                rec.getV4().size() > 0 &&
                rec.getV5().size() > 0 &&
                rec.getV6().size() > 0 &&
                rec.getLead2().size() > 0 &&
                rec.getLead3().size() > 0 &&
                rec.getAvF().size() > 0 &&
                rec.getAvL().size() > 0 &&
                rec.getAvR().size() > 0) {
            return context.getString(R.string.standard_12_lead_ecg_lead_1_v6);
        } else {
            // Any other mix, such as only V1–V3 filled or every list empty, falls through to
            // "ECG", and FriendDataSaver does not store that record.
            return "ECG";
        }
    }

    /**
     * Rebuilds the request stored as accountJsonData for accountId. It returns null when there is
     * no row, the row has no JSON, or Gson cannot parse the JSON.
     */
    final JsonApiRequest getAccountRequest(String accountId) {
        AccountDatabaseModel accountFromDb = accountDb.getAccount(accountId);
        JsonApiRequest obj;
        if (accountFromDb != null) {
            if (accountFromDb.accountJsonData != null) {
                try {
                    obj = new Gson().fromJson(accountFromDb.accountJsonData, JsonApiRequest.class);
                    return obj;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
