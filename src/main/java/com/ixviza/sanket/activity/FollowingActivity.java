/*
 * Shows the people the signed-in user follows, reading them from a local follow table and
 * refreshing that table from the server when a network is available. onCreate binds the views and
 * reads the session user name and the account's profile name. It then draws whatever is cached at
 * once and, if online, starts fetchFollowing. A 200 reply writes the matching account's following
 * and follower JSON through updateFollow and calls loadFollowing again, so the list redraws from
 * the refreshed row. The database, user name and list are set in bindViews and shared by both
 * paths.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.DatumSearchUser;
import com.ixviza.sanket.model.FFDatabaseModel;
import com.ixviza.sanket.model.FollowingModel;
import com.google.gson.Gson;

import app.database.AccountDatabase;
import app.database.FollowDatabase;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;

import app.util.AppUtils;
import util.SessionManager;

import app.adapter.FriendsAdapter;

public class FollowingActivity extends AppCompatActivity {

    /**
     * Backing list handed to each new FriendsAdapter; loadFollowing clears and refills it, so
     * after a full pass it holds only entries whose state is 1.
     */
    private List<FollowingModel> followingList;
    private RecyclerView recyclerView;
    private FriendsAdapter adapter;
    private SessionManager session;
    private FollowDatabase database;
    /**
     * Session value under the "header user name" key, read once in bindViews; it keys both the
     * database reads and the write in fetchFollowing.
     */
    private String userName;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView addFriendButton;
    private ImageView userGroupButton;

    /**
     * Empty-state views, shown instead of the recycler when no followed entry has state 1.
     */
    RelativeLayout placeholderLayout;
    TextView placeholderTitle;
    TextView placeholderDesc;

    /**
     * Searches accounts by user name and keeps only entries whose name and username both equal the
     * arguments, so a search that returns several accounts is narrowed to the signed-in one. Each
     * match overwrites the stored row for userName, so with duplicate matches the last one wins.
     * The callback dismisses AppUtils.progressDialog in every branch, which closes the loader
     * shown in onCreate.
     */
    private void fetchFollowing(String userName, String name) {
        Call<com.ixviza.sanket.model.Response> call = ApiClient.getInstance(getApplicationContext()).getPrimaryService().searchAccount(userName);
        call.enqueue(new Callback<com.ixviza.sanket.model.Response>() {
            @Override
            public void onFailure(Call<com.ixviza.sanket.model.Response> call, Throwable t) {
                AppUtils.progressDialog.dismiss();
                t.printStackTrace();
                // A network failure leaves the table untouched, so the cached list drawn in
                // onCreate stays on screen.
                AppUtils.showMessage(recyclerView, getApplicationContext(), "Poor internet connection");
            }

            @Override
            public void onResponse(Call<com.ixviza.sanket.model.Response> call, Response<com.ixviza.sanket.model.Response> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        AppUtils.progressDialog.dismiss();
                        if (response.body().getData() != null) {
                            Gson gson = new Gson();
                            // Serialising data back to JSON and parsing it as an array turns the
                            // untyped data field into typed DatumSearchUser objects.
                            DatumSearchUser[] list = gson.fromJson(gson.toJsonTree(response.body().getData()).toString(), DatumSearchUser[].class);

                            if (list != null) {
                                FFDatabaseModel ffDatabaseModel = new FFDatabaseModel();
                                if (list.length > 0) {
                                    // Store the follow lists of the entry matching both the name and the user name
                                    for (int i = 0; i < list.length; i++) {
                                        if (list[i].getAttributes().name.equals(name) && list[i].getAttributes().username.equals(userName)) {
                                            // The follow lists are stored as raw JSON strings;
                                            // loadFollowing later parses followingJson back into
                                            // FollowingModel objects.
                                            ffDatabaseModel.followingJson = gson.toJsonTree(list[i].getAttributes().following).toString();
                                            ffDatabaseModel.followerJson = gson.toJsonTree(list[i].getAttributes().follower).toString();
                                            ffDatabaseModel.userName = userName;
                                            database.updateFollow(ffDatabaseModel, userName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached for any 200 reply, even with a null body or no matching entry, so
                    // the list is redrawn from whatever the table holds.
                    AppUtils.progressDialog.dismiss();
                    loadFollowing();
                } else if (response.code() == 400) {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(recyclerView, getApplicationContext(), "Bad request, some field missing");
                } else if (response.code() == 409) {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(recyclerView, getApplicationContext(), getString(R.string.account_already_registered));
                } else if (response.code() == 203) {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(recyclerView, getApplicationContext(), "Non-Authoritative");
                } else if (response.code() == 204) {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(recyclerView, getApplicationContext(), "No content found");
                } else if (response.code() == 401) {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(recyclerView, getApplicationContext(), "Unauthorised");
                } else if (response.code() == 408) {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(recyclerView, getApplicationContext(), "Timeout");
                } else if (response.code() == 500) {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(recyclerView, getApplicationContext(), "Server Internal error");
                } else {
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showMessage(recyclerView, getApplicationContext(), "please check user name and password");
                }
            }
        });
    }

    /**
     * Must run before setupToolbar and before any load, because it creates the database, session
     * and list that the rest of the activity uses.
     */
    private void bindViews() {
        placeholderLayout=findViewById(R.id.relativeLayout);
        placeholderTitle=findViewById(R.id.placeholder_title);
        placeholderDesc=findViewById(R.id.placeholder_desc);

        recyclerView = findViewById(R.id.follower_recycler_view);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(AppUtils.getTypeface(this));
        addFriendButton = findViewById(R.id.image_view_add_friend);
        userGroupButton = findViewById(R.id.image_view_user_group);
        followingList = new ArrayList<>();
        session = new SessionManager(this);
        userName = session.get("header user name");
        database = new FollowDatabase(getApplicationContext());
    }

    /**
     * The action bar title is blanked so the text appears only in the custom toolbarTitle view
     * with the app typeface. The up arrow enabled here is handled in onOptionsItemSelected.
     */
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbarTitle.setText("Following");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);

        bindViews();
        setupToolbar();

        addFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FollowingActivity.this, FriendsActivity.class);
                startActivity(intent);
            }
        });

        userGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FollowingActivity.this, HistoryActivity.class);
                startActivity(intent);
            }
        });


        // The profile name is needed to pick the right entry out of the search results. If the
        // lookup throws, profileName stays empty, and the fetch then matches only an entry whose
        // name is the empty string.
        AccountDatabase accountDatabase = new AccountDatabase(this);
        String profileName = "";
        try {
            profileName = accountDatabase.getAccount(session.get("header user name")).name;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Offline, no request is made and only the cached list is shown.
        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.showLoader(this, "Please wait for a while");
            fetchFollowing(session.get("header user name"), profileName);
        }

        // Draws the cached list immediately; if the fetch gets a 200 reply, loadFollowing runs a
        // second time.
        loadFollowing();
    }

    /**
     * Rebuilds the screen from the first stored row for userName: an empty result becomes an empty
     * array, otherwise that row's followingJson is parsed. For example, stored entries with states
     * 1, 0 and 1 give two rows. A new layout manager and adapter are attached on each call. Any
     * exception, such as unparsable JSON, is printed and the method returns before touching the
     * views.
     */
    private void loadFollowing() {
        followingList.clear();
        try {
            Gson gson = new Gson();
            FollowingModel[] modelArray = database.getFollows(userName).isEmpty() ? new FollowingModel[0] : gson.fromJson(database.getFollows(userName).get(0).followingJson, FollowingModel[].class);
            if (modelArray != null) {
                // Only entries with state 1 are shown
                for (FollowingModel model : modelArray) {
                    if (model.getState().intValue() == 1) {
                        followingList.add(model);
                    }
                }



                // With zero state-1 entries the placeholder text is filled in and the recycler
                // hidden; the adapter is still attached below.
                if (followingList.size() == 0) {
                    placeholderTitle.setText("Get connected ");
                    placeholderDesc.setText("People you follow show here.Follow someone to access their health vitals.");
                    placeholderLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    } else {
                    placeholderLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    }


                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                adapter = new FriendsAdapter(this, followingList, false);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar's up arrow closes this screen; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
