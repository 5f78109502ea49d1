/*
 * Lets the user search for accounts and shows the follow requests still pending. Each time the
 * screen resumes it rebuilds the follower and following lists from the first stored follow row,
 * and the pending list with a parallel list of row kinds for PendingFriendsAdapter. A search
 * queries the server, drops the user's own account and passes the results together with the follow
 * lists built at the last resume to SearchFriendActivity.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixviza.sanket.R;
import com.ixviza.sanket.model.DatumSearchUser;
import com.ixviza.sanket.model.FFDatabaseModel;
import com.ixviza.sanket.model.FollowingModel;
import com.ixviza.sanket.model.Response;
import com.ixviza.sanket.model.SearchFriendModel;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import app.adapter.PendingFriendsAdapter;
import app.database.FollowDatabase;
import app.util.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import util.SessionManager;

/**
 * Friends: searches accounts by name or username (searchAccount) and opens SearchFriendActivity
 * with the results ("search_list") and the user's own follow lists ("friend_list"). Below the
 * search it lists the pending follow requests from the stored follow record: requests received
 * (state 0 in followers) get the accept row, requests sent (state 0 in following) the resend row.
 */
public class FriendsActivity extends BaseActivity {

    private EditText searchInput;
    private RecyclerView pendingRecycler;
    private TextView noPendingText;
    private SessionManager sessionManager;
    private String userName;
    /**
     * Filled by showPendingRequests and sent on with each search, so they hold the state read at
     * the last resume.
     */
    private List<FollowingModel> followers = new ArrayList<>();
    private List<FollowingModel> following = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        searchInput = findViewById(R.id.edit_text_search_friend);
        pendingRecycler = findViewById(R.id.recycler_pending_friends);
        noPendingText = findViewById(R.id.text_no_pending);
        Button searchButton = findViewById(R.id.button_search_friend);
        sessionManager = new SessionManager(this);
        // Used both to read the follow record and to leave the user's own account out of search
        // results.
        userName = sessionManager.getString("header user name");

        pendingRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text; an empty query is ignored by searchFriends.
                searchFriends(searchInput.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a request accepted or sent on another screen shows when the
        // user comes back.
        showPendingRequests();
    }

    private void showPendingRequests() {
        // Cleared because onResume can run many times and would otherwise add the same entries
        // again.
        followers.clear();
        following.clear();
        List<FollowingModel> pending = new ArrayList<>();
        // Parallel to pending, index for index: 0 marks a received request, 1 a sent one.
        // Followers with states [0, 1] and following with [0] give pending [follower 1, following
        // 1] and states [0, 1].
        ArrayList<Integer> friendStates = new ArrayList<>();
        List<FFDatabaseModel> rows = new FollowDatabase(this).getFollows(userName);
        // Only the first row of the user's follow records is read; with no rows both lists stay
        // empty and the empty text shows.
        if (rows.size() > 0) {
            FollowingModel[] followerArray = new Gson().fromJson(rows.get(0).followerJson, FollowingModel[].class);
            FollowingModel[] followingArray = new Gson().fromJson(rows.get(0).followingJson, FollowingModel[].class);
            // Gson yields null for a null or empty JSON text, so each array is checked before use.
            if (followerArray != null) {
                for (FollowingModel model : followerArray) {
                    followers.add(model);
                    if (model.getState() == 0) {
                        pending.add(model);
                        friendStates.add(0);
                    }
                }
            }
            if (followingArray != null) {
                for (FollowingModel model : followingArray) {
                    following.add(model);
                    if (model.getState() == 0) {
                        pending.add(model);
                        friendStates.add(1);
                    }
                }
            }
        }
        // The adapter is replaced on each rebuild rather than updated.
        noPendingText.setVisibility(pending.size() == 0 ? View.VISIBLE : View.GONE);
        pendingRecycler.setAdapter(new PendingFriendsAdapter(this, pending, friendStates));
    }

    private void searchFriends(String query) {
        if (query.isEmpty()) {
            return;
        }
        // Checked before the dialog is shown, so no dialog is left open when offline.
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is held statically in AppUtils and dismissed in both callbacks.
        AppUtils.showProgressDialog(this, "Please wait for a while");
        Call<Response> call = ApiClient.getInstance(getApplicationContext()).getPrimaryService().searchAccount(query);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onFailure(Call<Response> call, Throwable throwable) {
                AppUtils.progressDialog.dismiss();
                AppUtils.showMessage(pendingRecycler, getApplicationContext(), "Poor internet connection");
            }

            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                AppUtils.progressDialog.dismiss();
                // Any code other than 200, or a missing body, ends the search with a message and
                // opens nothing.
                if (response.code() != 200 || response.body() == null) {
                    AppUtils.showMessage(pendingRecycler, getApplicationContext(), "Something went wrong, try again");
                    return;
                }
                ArrayList<SearchFriendModel> searchList = new ArrayList<>();
                if (response.body().getData() != null) {
                    // The untyped data is turned into a JSON tree and parsed again into typed user
                    // records.
                    DatumSearchUser[] users = new Gson().fromJson(new Gson().toJsonTree(response.body().getData()).toString(), DatumSearchUser[].class);
                    for (DatumSearchUser user : users) {
                        // The user's own account is not offered as a friend
                        if (user.getAttributes().username == null || user.getAttributes().username.equals(userName)) {
                            continue;
                        }
                        String name = user.getAttributes().name;
                        // The last name is appended after a space only when present, otherwise the
                        // first name stands alone.
                        if (user.getAttributes().lastname != null) {
                            name = name + " " + user.getAttributes().lastname;
                        }
                        searchList.add(new SearchFriendModel(user.getAttributes().username, name, "",
                                user.getType(), user.getId(), user.getAttributes().mobile,
                                user.getAttributes().countrycode));
                    }
                }
                ArrayList<SearchFriendModel> friendList = new ArrayList<>();
                // A single entry carries both follow lists, tagged "account" with the user name,
                // for SearchFriendActivity.
                friendList.add(new SearchFriendModel(following, followers, "account", userName));
                Intent intent = new Intent(FriendsActivity.this, SearchFriendActivity.class);
                // Both lists are ArrayLists, so they can be put as extras; an empty search list
                // still opens the next screen.
                intent.putExtra("search_list", searchList);
                intent.putExtra("friend_list", friendList);
                startActivity(intent);
            }
        });
    }
}
