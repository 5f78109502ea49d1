/*
 * Shows another user's profile from intent extras: name, username, a partly masked mobile number
 * and a five-tab pager of detail pages. On creation it reads the logged-in user's stored following
 * list from the local database. If the shown username appears there, the follow button is switched
 * to a disabled "Requested" state. Tapping follow builds a request body from the intent values and
 * sends it through `ApiCalling`, but only when a network is available. A true result applies the
 * same "Requested" state; otherwise a Toast is shown.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.FFDatabaseModel;
import com.ixviza.sanket.model.FollowingModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.RequestAttributes;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import app.database.FollowDatabase;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ResultCallback2;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import util.SessionManager;

import app.adapter.FriendDetailPagerAdapter;

import api.ApiCalling;

public class FriendDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameText, usernameText, followingText, userDetailTitleText, mobileText;
    private Button backButton, followButton;
    private RequestAttributes requestAttributes;
    DataBody dataBody;
    SessionManager prefs;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    String username, type, name, id, countryCode;
    long mobile;
    FFDatabaseModel followModel;
    private List<FFDatabaseModel> friendList;
    FollowDatabase dbHelper;

    private CircleImageView profileImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);

        prefs = new SessionManager(this);

        bindViews();
        // The extras are read by fixed keys; a missing mobile comes back as 0, which later counts
        // as "no number".
        username = getIntent().getStringExtra("user name");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        countryCode = getIntent().getStringExtra("country_code");
        mobile = getIntent().getLongExtra("mobile",0l);
        dbHelper = new FollowDatabase(FriendDetailActivity.this);
        followModel = new FFDatabaseModel();
        friendList = new ArrayList<>();
        // Stored follows are looked up by the logged-in username kept in the session under "header
        // user name".
        friendList = dbHelper.getFollows(prefs.getString("header user name"));
        // Only the first stored record's `followingJson` is parsed into an array; an empty list
        // gives null, which skips the check below.
        FollowingModel[] follows_string = friendList.isEmpty() ? null : new Gson().fromJson(dbHelper.getFollows(prefs.getString("header user name")).get(0).followingJson, FollowingModel[].class);
        // Any exception while comparing usernames is only logged, and the button keeps its default
        // follow state.
        try {
            if (follows_string != null){
                if (follows_string.length > 0){
                    for (FollowingModel model : follows_string){
                        if (model.getUsername().equals(username)){
                            followButton.setText("Requested");
                            followButton.setEnabled(false);
                            followButton.setBackgroundColor(getResources().getColor(R.color.online));
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        usernameText.setText(username);
        nameText.setText(name);
        // Masks all but the last three digits. For example, country code "91" and mobile
        // 9876543210 give "210" plus seven X's, shown as "91-XXXXXXX210". A `long` has at most 19
        // digits, so the 28-character X string always covers the hidden part.
        if (mobile != 0l && !countryCode.isEmpty()){
            String currentString = String.valueOf(mobile);
            // Numbers of four digits or fewer are not shown at all.
            if (currentString.length() > 4){
                String last_three = currentString.substring(currentString.length() - 3,currentString.length());
                String x_string = "XXXXXXXXXXXXXXXXXXXXXXXXXXXX";
                String hidden_string = x_string.substring(0,currentString.substring(0,currentString.length() -3).length());

                mobileText.setText(countryCode+"-"+hidden_string+last_three);
            }else{
                mobileText.setText("");
            }
        }else{
            mobileText.setText("");
        }
        setupTabs();
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; all three views are registered in `bindViews`.
        int i = view.getId();
        if (i == R.id.button_back) {

            this.finish();

        } else if (i == R.id.buttonFollow) {
            // The progress dialog opens before the network check, so both branches below must
            // dismiss it.
            try {
                AppUtils.showProgress(FriendDetailActivity.this, "Please wait for a while");

            }catch (Exception e){
                e.printStackTrace();
            }
                // The name and username go into `attributes`, with the type and id from the intent
                // set beside them, inside the request's `data` body.
                requestAttributes = new RequestAttributes();
                requestAttributes.name = name;
                requestAttributes.username = username;

                dataBody = new DataBody();
                dataBody.attributes = requestAttributes;
                dataBody.type = type;
                dataBody.id = id;

                JsonApiRequest followRequest = new JsonApiRequest();
                followRequest.data = dataBody;


            if (AppUtils.isNetworkAvailable(getApplicationContext())) {

                // The follow request is sent under the logged-in username from the session.
                ApiCalling.sendFollowRequest(getApplicationContext(), prefs.getString("header user name"),followRequest,new ResultCallback2() {
                    @Override
                    public void onResult(Object result) {
                        try {
                            AppUtils.progressDialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The callback's result is cast to `Boolean`; true means the request went
                        // through.
                        if ((Boolean) result){
                            followButton.setText("Requested");
                            followButton.setEnabled(false);
                            followButton.setBackgroundColor(getResources().getColor(R.color.online));
                        }else{
                            Toast.makeText(getApplicationContext(), "Request sending failed. Please try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                try {
                    AppUtils.progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                Toast.makeText(getApplicationContext(), "No connection found", Toast.LENGTH_LONG).show();
            }

        } else if (i == R.id.textFollowing) {
        // Tapping the "following" text swaps it back for the follow button.
        followButton.setVisibility(View.VISIBLE);
        followingText.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        backButton = findViewById(R.id.button_back);
        backButton.setTypeface(AppUtils.getTypeface(this));
        nameText = findViewById(R.id.text_name);
        usernameText = findViewById(R.id.text_username);
        followingText = findViewById(R.id.textFollowing);
        followingText.setTypeface(AppUtils.getTypeface(this));
        followButton = findViewById(R.id.buttonFollow);
        followButton.setTypeface(AppUtils.getTypeface(this));
        userDetailTitleText = findViewById(R.id.text_title_report);
        mobileText = findViewById(R.id.text_mobile);
        profileImage = findViewById(R.id.cb_select);
        userDetailTitleText.setText("User Detail");
        backButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        followingText.setOnClickListener(this);
    }



    /**
     * Five tabs are added before the adapter is built, so the adapter gets a page count equal to
     * the tab count.
     */
    private void setupTabs() {
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.activity)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.health)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.followers)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.following)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.more)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        viewPager = findViewById(R.id.pager);

        final FriendDetailPagerAdapter adapter = new FriendDetailPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // The page listener moves the tab indicator on swipe, and the tab listener below moves the
        // pager on a tab tap, keeping the two in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

}
