/*
 * Shows the signed-in user's followers from a local follow database and refreshes that database
 * from the server. onCreate binds the views and looks up the user's full name in AccountDatabase.
 * When the network is up, it opens the shared AppUtils progress dialog and starts syncFollowers,
 * then draws the list from whatever is already stored. syncFollowers searches accounts by user
 * name and stores the following and follower JSON of each entry whose name and username both
 * match. It then calls loadFollowers again so the refreshed record is shown. Non-200 responses are
 * reported by status code through AppUtils.showMessage.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.DatumSearchUser;
import com.ixviza.sanket.model.FFDatabaseModel;
import com.ixviza.sanket.model.FollowingModel;
import com.ixviza.sanket.model.Response;

import app.database.AccountDatabase;
import app.database.FollowDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppUtils;
import util.SessionManager;

import app.adapter.FriendsAdapter2;

import api.ApiClient;

public class FollowersActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView addFriendImage;
    private ImageView userGroupImage;
    private RecyclerView followerRecyclerView;
    FriendsAdapter2 followersAdapter;
    private SessionManager preferences;
    /**
     * Read once in bindViews from the same session key that onCreate passes to syncFollowers.
     * loadFollowers always reads this copy.
     */
    private String userName3;
    /**
     * Holds only follower entries whose state is 1.
     */
    private List<FollowingModel> followers;
    /**
     * Holds every following entry. Both lists are handed to FriendsAdapter2 together.
     */
    private List<FollowingModel>following;
    private FollowDatabase ffDatabase;
    RelativeLayout relativeLayout;

    /**
     * Any path that ends the request dismisses the static AppUtils.dialog opened in onCreate. Only
     * a 200 response changes the stored data and reloads the list. Other codes show a message and
     * leave the current list in place.
     */
    private void syncFollowers(String userName, final String fullName) {
        Call<Response> call= ApiClient.getInstance(getApplicationContext()).getPrimaryService().searchAccount(userName);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onFailure( Call<Response> call, Throwable throwable) {
                AppUtils.dialog.dismiss();
                throwable.printStackTrace();
                AppUtils.showMessage(followerRecyclerView, getApplicationContext(), "Poor internet connection");
            }

            @Override
            public void onResponse( Call<Response> call, retrofit2.Response<Response> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        AppUtils.dialog.dismiss();
                        if (response.body().getData() != null) {
                            // getData() is turned into a JSON tree and parsed again as
                            // DatumSearchUser[], which converts the loosely typed data into typed
                            // objects.
                            DatumSearchUser[] accountData = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJsonTree(response.body().getData()).toString(), DatumSearchUser[].class);
                            if (accountData != null) {
                                FFDatabaseModel ffDatabaseModel = new FFDatabaseModel();
                                if (accountData.length > 0) {
                                    for (int i = 0; i < accountData.length; i++) {
                                        // An entry must match both the full name and the user
                                        // name. If several entries match, each one updates the
                                        // same user's record in turn, so the last match is what
                                        // stays stored.
                                        if (accountData[i].getAttributes().name.equals(fullName) && accountData[i].getAttributes().username.equals(userName)) {
                                            ffDatabaseModel.followingJson = new com.google.gson.Gson().toJsonTree(accountData[i].getAttributes().following).toString();
                                            ffDatabaseModel.followerJson = new com.google.gson.Gson().toJsonTree(accountData[i].getAttributes().follower).toString();
                                            ffDatabaseModel.userName = userName;
                                            // The list shown in onCreate was read before this
                                            // response arrived; it is read again below.
                                            ffDatabase.updateFollow(ffDatabaseModel, userName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs even when the body or its data is null. In that case the list is
                    // reloaded from what was already stored.
                    AppUtils.dialog.dismiss();
                    loadFollowers();
                } else if (response.code() == 400) {
                    AppUtils.dialog.dismiss();
                    AppUtils.showMessage(followerRecyclerView, getApplicationContext(), "Bad request, some field missing");
                } else if (response.code() == 409) {
                    AppUtils.dialog.dismiss();
                    AppUtils.showMessage(followerRecyclerView, getApplicationContext(), getString(R.string.account_already_registered));
                } else if (response.code() == 203) {
                    AppUtils.dialog.dismiss();
                    AppUtils.showMessage(followerRecyclerView, getApplicationContext(), "Non-Authoritative");

                }  else if (response.code() == 204) {
                    AppUtils.dialog.dismiss();
                    AppUtils.showMessage(followerRecyclerView, getApplicationContext(), "No content found");

                }  else if (response.code() == 401) {
                    AppUtils.dialog.dismiss();
                    AppUtils.showMessage(followerRecyclerView, getApplicationContext(), "Unauthorised");

                }  else if (response.code() == 408) {
                    AppUtils.dialog.dismiss();
                    AppUtils.showMessage(followerRecyclerView, getApplicationContext(), "Timeout");

                }  else if (response.code() == 500) {
                    AppUtils.dialog.dismiss();
                    AppUtils.showMessage(followerRecyclerView, getApplicationContext(), "Server Internal error");

                } else {
                    AppUtils.dialog.dismiss();
                    AppUtils.showMessage(followerRecyclerView, getApplicationContext(), "please check user name and password");

                }
            }


        });
    }

    private void bindViews(){
        followerRecyclerView = findViewById(R.id.follower_recycler_view);
        relativeLayout = findViewById(R.id.relativeLayout);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(AppUtils.getTitleTypeface(this));
        addFriendImage = findViewById(R.id.image_view_add_friend);
        userGroupImage = findViewById(R.id.image_view_user_group);
        followers = new ArrayList<>();
        following = new ArrayList<>();
        preferences = new SessionManager(this);
        // Read once. A later change to the session key is not seen by this screen until it is
        // created again.
        userName3 = preferences.getString("header user name");
        ffDatabase = new FollowDatabase(getApplicationContext());

    }

    public void setupToolbar(){
        setSupportActionBar(toolbar);
        // The action bar's own title is blanked, and the visible title comes from toolbarTitle
        // instead.
        getSupportActionBar().setTitle("");
        toolbarTitle.setText("Followers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setTypeface(AppUtils.getTitleTypeface(FollowersActivity.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        bindViews();
        setupToolbar();
        AccountDatabase accountDatabase = new AccountDatabase(this);
        String fullName = null;
        try {
            // If the account lookup throws, for example because nothing is stored for this user
            // name, the full name becomes "" and the sync still runs.
            fullName = accountDatabase.getAccount(preferences.getString("header user name")).name;
        } catch (Exception e) {
            e.printStackTrace();
            fullName = "";
        }

        // When offline there is no sync and no dialog, and the list comes only from stored data.
        if (AppUtils.isNetworkAvailable(FollowersActivity.this)) {
            AppUtils.showProgressDialog(FollowersActivity.this, "Please wait for a while");

            syncFollowers(preferences.getString("header user name"), fullName);
        }
        addFriendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FollowersActivity.this, FriendsActivity.class));
            }
        });
        userGroupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FollowersActivity.this, HistoryActivity.class));
            }
        });
        // Runs before the sync can answer, so stored followers show at once. The sync callback
        // redraws the list later.
        loadFollowers();
    }

    private void loadFollowers() {
        // Both lists are cleared first, so the reload after a sync does not duplicate rows.
        followers.clear();
        following.clear();
        try{
            // Any exception in this block skips the rest of the list setup and leaves the
            // recycler without an adapter. With no stored record the lists stay empty.
            FollowingModel[] array_follower = ffDatabase.getFollows(userName3).isEmpty() ? new FollowingModel[0] : new com.google.gson.Gson().fromJson(ffDatabase.getFollows(userName3).get(0).followerJson, FollowingModel[].class);
            // Gson returns null when the stored JSON is "null", which is why the result is checked
            // before looping.
            if(array_follower!=null) {
                for (FollowingModel data : array_follower) {
                    // For example, entries with states 1, 0 and 1 give two rows.
                    if (data.getState() == 1) {
                        followers.add(data);
                    }
                }
            }
            FollowingModel[] array_following = ffDatabase.getFollows(userName3).isEmpty() ? new FollowingModel[0] : new com.google.gson.Gson().fromJson(ffDatabase.getFollows(userName3).get(0).followingJson, FollowingModel[].class);
            if(array_following!=null){
                Collections.addAll(following, array_following);
            }
            // With no followers, relativeLayout is shown in place of the recycler.
            if(followers.size()==0){
                relativeLayout.setVisibility(View.VISIBLE);
                followerRecyclerView.setVisibility(View.GONE);
            } else {
                relativeLayout.setVisibility(View.GONE);
                followerRecyclerView.setVisibility(View.VISIBLE);
            }
            // Each load creates a new layout manager and adapter instead of notifying the old
            // adapter.
            followerRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            followersAdapter = new FriendsAdapter2(this, followers, following);
            followerRecyclerView.setAdapter(followersAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setupToolbar closes this screen.
            case android.R.id.home: {
                finish();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

}
