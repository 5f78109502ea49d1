/*
 * Shows the signed-in user's profile header and a fixed list of account actions, and routes each
 * tapped row to a screen, a dialog or a network call. onCreateView binds the views and builds the
 * list from menuItems and a parallel menuValues array, whose only non-empty slot holds the app
 * version. onResume then fills in the name, username and follow counts from the local account and
 * follow databases each time the fragment returns to view. Row taps reach onMenuItemSelected by
 * position, so the order of menuItems and the position branches must stay in step. The session
 * value "header user name" is the shared key for the local database lookups and the email request.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ContactUsActivity;
import com.ixviza.sanket.activity.FollowersActivity;
import com.ixviza.sanket.activity.FollowingActivity;
import com.ixviza.sanket.activity.H360WifiUpdate;
import com.ixviza.sanket.activity.LinkAccount;
import com.ixviza.sanket.activity.MyOrderActivity;
import com.ixviza.sanket.activity.NewSubscriptionDetailActivity;
import com.ixviza.sanket.activity.PairedDeviceListActivity;
import com.ixviza.sanket.activity.PaymentDetailNewActivity;
import com.ixviza.sanket.activity.RegisterMyDeviceActivity;
import com.ixviza.sanket.activity.refundPolicy.ReturnRefundActivity;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.CancelSubModel;
import com.ixviza.sanket.model.CancelSubResponse;
import com.ixviza.sanket.model.EmailGetModel;
import com.ixviza.sanket.model.FollowingModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.webApi.ApiRetrofitClient;
import com.ixviza.sanket.webApi.RetrofitClientPlan;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.ApiService;
import app.adapter.ProfileOptionAdapter;
import app.database.AccountDatabase;
import app.database.FollowDatabase;
import app.database.PairedDeviceTable;
import app.util.AppUtils;
import util.SessionManager;

import com.ixviza.sanket.activity.RecyclerItemClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Row labels in display order. Each index is the position that onMenuItemSelected switches on,
     * so inserting, removing or reordering an entry shifts every action after it. For example,
     * "Version" is index 8, which matches the version slot in menuValues and the empty branch for
     * position 8.
     */
    List<String> menuItems = new ArrayList<>(Arrays
            .asList("Cancel Subscription", "Payment Details", "Subscription Details", "Order History", "Customer Support", "Link Account", "Contact Us", "ECG Filter", "Version", "Registered Devices", "Update Wifi Password", "Return & Refund", "Logout"));
    int accentColor = R.color.pink;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    int gridSpan;
    CircleImageView profilePic;
    TextView nameText;
    TextView usernameText;
    TextView addressText;
    CardView card;
    TextView followerCountText;
    TextView followingCountText;
    String[] menuValues;
    /**
     * Set in onAttach, which runs before onCreateView, so the databases, session manager and
     * typefaces created there can use it.
     */
    Context context;
    AccountDatabase accountDb;
    FollowDatabase followDb;
    PairedDeviceTable deviceDb;
    private SessionManager prefs;

    /**
     * Email from the most recent successful lookup by the payment or subscription row; each later
     * successful lookup overwrites it.
     */
    public String userEmail;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);

        accountDb = new AccountDatabase(context);
        followDb = new FollowDatabase(context);

        card = v.findViewById(R.id.card);
        profilePic = v.findViewById(R.id.image_profile_pic);
        nameText = v.findViewById(R.id.text_name);
        nameText.setTypeface(AppUtils.getTypeface(context));
        usernameText = v.findViewById(R.id.text_username);
        usernameText.setTypeface(AppUtils.getTypeface(context));
        addressText = v.findViewById(R.id.text_address);
        addressText.setTypeface(AppUtils.getTypeface(context));
        followerCountText = v.findViewById(R.id.text_follower_count_num);
        followingCountText = v.findViewById(R.id.text_following_count_num);
        TextView text_following_count = v.findViewById(R.id.text_following_count);
        text_following_count.setTypeface(AppUtils.getTypeface(context));
        TextView text_follower_count = v.findViewById(R.id.text_follower_count);
        text_follower_count.setTypeface(AppUtils.getTypeface(context));
        recyclerView = v.findViewById(R.id.recycler_view_report);

        prefs = new SessionManager(context);
        // the app version is shown next to the "Version" item
        String version = AppUtils.getAppVersion(getActivity());
        // All three branches build the same 13-slot array with the version at index 8, so the list
        // shows the same values whatever the session state. The array length must equal the size
        // of menuItems so that each row finds its value.
        if (prefs.getValue("header user name").equals(prefs.getValue("selected"))) {
            String[] MENU_VALUES = new String[]{"", "", "", "", "", "", "", "", version, "", "", "", ""};
            menuValues = MENU_VALUES;
        } else if (prefs.getValue("selected").equals("")) {
            String[] MENU_VALUES = new String[]{"", "", "", "", "", "", "", "", version, "", "", "", ""};
            menuValues = MENU_VALUES;
        } else {

            String[] MENU_VALUES = new String[]{"", "", "", "", "", "", "", "", version, "", "", "", ""};
            menuValues = MENU_VALUES;

        }


        adapter = new ProfileOptionAdapter(context, menuItems, menuValues, accentColor, gridSpan);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        followerCountText.setOnClickListener(this);
        followingCountText.setOnClickListener(this);
        card.setOnClickListener(this);

        // Row taps are caught by a touch listener on the RecyclerView rather than by the adapter,
        // and are forwarded with the tapped position. Long presses are ignored.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                onMenuItemSelected(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        return v;
    }

    /**
     * Handles only the two count views. The card is also registered with this listener, but its id
     * matches neither branch, so tapping it does nothing here.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.text_follower_count_num) {
            startActivity(new Intent(getActivity(), FollowersActivity.class));
        } else if (id == R.id.text_following_count_num) {
            startActivity(new Intent(getActivity(), FollowingActivity.class));
        }
    }

    /**
     * Reloads the header on every resume, so changes saved to the local databases while another
     * screen was open show when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadProfile();

    }

    /**
     * Launches the intent as usual. For request code 100 it also pops the fragment back stack and
     * re-sets the adapter so the list redraws; other codes only launch.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (requestCode == 100) {
            getFragmentManager().popBackStack();
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Reads the account stored under the session username, parses it and fills the header. If the
     * stored account or its parse result is null, the header keeps whatever text it already had.
     */
    private void loadProfile() {
        String username = prefs.getValue("header user name");
        AccountDatabaseModel databaseModel = accountDb.getAccount(username);
        if (databaseModel != null) {

            JsonApiRequest accountResponse = AppUtils.parseAccount(databaseModel);
            if (accountResponse != null) {
                String fullName;
                // Each word is capitalised by upper-casing its first character and appending the
                // rest. For example, name "ab" and lastname "cd" give "Ab Cd". A null or empty
                // lastname shows only the capitalised first name.
                if (accountResponse.data.attributes.lastname != null) {
                    if (!accountResponse.data.attributes.lastname.isEmpty()) {
                        fullName = accountResponse.data.attributes.name.substring(0, 1).toUpperCase() + accountResponse.data.attributes.name.substring(1) + " " + accountResponse.data.attributes.lastname.substring(0, 1).toUpperCase() + accountResponse.data.attributes.lastname.substring(1);
                        nameText.setText(fullName);
                    } else {
                        fullName = accountResponse.data.attributes.name.substring(0, 1).toUpperCase() + accountResponse.data.attributes.name.substring(1);
                        nameText.setText(fullName);
                    }
                } else {
                    fullName = accountResponse.data.attributes.name.substring(0, 1).toUpperCase() + accountResponse.data.attributes.name.substring(1);
                    nameText.setText(fullName);
                }
                usernameText.setText(accountResponse.data.attributes.username);

                // Both counts start at zero. If the follow record is missing or its JSON fails to
                // parse, the catch logs the error and the views still get written with whatever
                // was counted, which is 0 when parsing failed.
                int following = 0, follower = 0;
                try {

                    // Only the first follow row for the user is read. Both JSON strings hold
                    // arrays of FollowingModel, and only entries whose state is 1 count. For
                    // example, states [1, 0, 1] give 2.
                    FollowingModel followingArray[] = new Gson().fromJson(followDb.getFollows(username).get(0).followingJson, FollowingModel[].class);
                    FollowingModel followerArray[] = new Gson().fromJson(followDb.getFollows(username).get(0).followerJson, FollowingModel[].class);
                    for (int i = 0; i < followerArray.length; i++) {
                        if (followerArray[i].getState() == 1) {
                            follower++;
                        }

                    }
                    for (int i = 0; i < followingArray.length; i++) {
                        if (followingArray[i].getState() == 1) {
                            following++;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                followingCountText.setText("" + following);
                followerCountText.setText("" + follower);
            }
        }
    }

    /**
     * Positions map one-to-one onto menuItems indices. Positions 7 and 8 have empty branches, so
     * tapping those rows does nothing.
     */
    private void onMenuItemSelected(int position) {
        if (position == 0) {
            // The callback casts its argument to Boolean, where true means the positive "Yes"
            // button was pressed.
            AppUtils.showDialog(context, "Cancel Subscription", "Do you want to cancel your \n current subscription ?", true, true, "Yes", "No", b -> {
                if ((Boolean) b) {
                    // The device id comes from the Device_Id preference file. A missing key gives
                    // an empty string, which the length check below turns into the register-device
                    // message instead of a request.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("Device_Id", Context.MODE_PRIVATE);
                    String deviceId = sharedPreferences.getString("devId", "");
                    System.out.println("DEviceId" + deviceId);

                    // The dialog cannot be cancelled, so the user cannot start another action
                    // while the request runs; every path below has to dismiss it.
                    final ProgressDialog dialog = new ProgressDialog(getActivity());
                    dialog.setMessage("Please wait....");
                    dialog.setCancelable(false);
                    dialog.show();

                    //performing cancel subscription for the registered device
                    ApiService cancelSubService = RetrofitClientPlan.getClient(context).create(ApiService.class);
                    CancelSubModel subscription = new CancelSubModel();

                    //setting device id in cancel subscription api
                    subscription.setDeviceId(deviceId);
                    System.out.println("DEviceId1" + deviceId);



                    if (deviceId.length() > 0) {
                        System.out.println("DEviceId2" + deviceId);
                        // Runs asynchronously. Only a successful status shows "Cancelled"; an
                        // error status just closes the progress dialog without any message, and a
                        // network failure shows "Failure".
                        cancelSubService.cancelSubscription(subscription).enqueue(new Callback<CancelSubResponse>() {
                            @Override
                            public void onFailure(Call<CancelSubResponse> call, Throwable t) {
                                dialog.dismiss();
                                Toast.makeText(context, "Failure", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Call<CancelSubResponse> call, Response<CancelSubResponse> response) {
                                dialog.dismiss();
                                if (response.isSuccessful()) {
                                    Toast.makeText(context, "Cancelled", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        dialog.dismiss();
                        Toast.makeText(context, "Please Register Your Device to cancel subscription plan.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On "No", the dialog held in AppUtils.dialog is closed explicitly.
                    AppUtils.dialog.dismiss();
                }
            });
        } else if (position == 1) {
            // Creates a fresh SessionManager that replaces the one from onCreateView, then reads
            // the session username used as the lookup key.
            prefs = new SessionManager(context);
            String name = prefs.getValue("header user name");

            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
            ApiService userEmailService = ApiRetrofitClient.getClient().create(ApiService.class);

            // The payment screen is opened with the user's email, so the email is fetched from the
            // server first. The activity starts only when the body holds a non-empty email;
            // failures, error codes and empty results just close the progress dialog.
            userEmailService.getUserEmail(name).enqueue(new Callback<EmailGetModel>() {
                @Override
                public void onFailure(Call<EmailGetModel> call, Throwable t) {
                    dialog.dismiss();
                }

                @Override
                public void onResponse(Call<EmailGetModel> call, Response<EmailGetModel> response) {
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().getUserEmail() != null
                                && !response.body().getUserEmail().equals("")) {
                            userEmail = response.body().getUserEmail();
                            Intent intent = new Intent(context, PaymentDetailNewActivity.class);
                            intent.putExtra("UserEmail", userEmail);
                            prefs.setValue("", userEmail);

                            startActivity(intent);
                        }
                    }
                }
            });
        } else if (position == 2) {
            prefs = new SessionManager(context);
            String name = prefs.getValue("header user name");

            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait....");
            dialog.setCancelable(false);
            dialog.show();
            ApiService userEmailService = ApiRetrofitClient.getClient().create(ApiService.class);
            // Same email lookup as the payment row, but it opens the subscription detail screen
            // and does not write the email to the session.
            userEmailService.getUserEmail(name).enqueue(new Callback<EmailGetModel>() {
                @Override
                public void onFailure(Call<EmailGetModel> call, Throwable t) {
                    dialog.dismiss();
                }

                @Override
                public void onResponse(Call<EmailGetModel> call, Response<EmailGetModel> response) {
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().getUserEmail() != null
                                && !response.body().getUserEmail().equals("")) {
                            userEmail = response.body().getUserEmail();
                            Intent intent = new Intent(context, NewSubscriptionDetailActivity.class);
                            intent.putExtra("UserEmail", userEmail);

                            startActivity(intent);
                        }
                    }
                }
            });
        } else if (position == 3) {
            startActivity(new Intent(context, MyOrderActivity.class));
        } else if (position == 4) {
            // Confirming uses ACTION_DIAL, which opens the dialer with the number filled in rather
            // than placing the call, so the app needs no call permission.
            AppUtils.showDialog(context, "HeartCare Help Desk", "Any queries? \n Reach out to us on " + "080-00000000", true, true, "Call", "Cancel", b -> {
                if ((Boolean) b) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    String phoneNumber = "080-00000000";
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                } else {
                    AppUtils.dialog.dismiss();
                }
            });
        } else if (position == 5) {
            startActivity(new Intent(context, LinkAccount.class));
        } else if (position == 6) {
            startActivity(new Intent(context, ContactUsActivity.class));
        } else if (position == 7) {

        } else if (position == 8) {

        } else if (position == 9) {
            // Opens the paired-device list when the local table holds any device, and otherwise
            // opens the registration screen.
            deviceDb = new PairedDeviceTable(context);
            if (!deviceDb.getAllDevices().isEmpty()) {
                startActivity(new Intent(context, PairedDeviceListActivity.class));
            } else {
                startActivity(new Intent(context, RegisterMyDeviceActivity.class));
            }
        } else if (position == 10) {

            startActivity(new Intent(context, H360WifiUpdate.class));


        } else if (position == 11) {
            startActivity(new Intent(context, ReturnRefundActivity.class));
        } else if (position == 12) {
            // Asks for logout confirmation only when the network is available. When offline, it
            // shows a no-internet dialog whose callback only closes it, so the user stays logged
            // in.
            if (AppUtils.isNetworkAvailable(context)) {
                AppUtils.showDialog(context, "Log out?", "Are you sure, you want to log out?", true, true, "Yes, log out", "Cancel", b -> onLogoutConfirmed(b));
            } else {
                AppUtils.showDialog(context, "Log out", "No internet connection", true, false, "Yes", "No", b -> dismissLogoutDialog(b));
            }
        }
    }

    /**
     * Ignores which button was pressed; any choice closes the shared dialog.
     */
    private static void dismissLogoutDialog(Object b) {
        AppUtils.dialog.dismiss();
    }

    /**
     * On "Yes", closes the dialog before calling AppUtils.logout; any other choice only closes it.
     */
    private void onLogoutConfirmed(Object b) {
        if ((Boolean) b) {
            AppUtils.dialog.dismiss();
            AppUtils.logout(context);
        } else {
            AppUtils.dialog.dismiss();
        }
    }


}
