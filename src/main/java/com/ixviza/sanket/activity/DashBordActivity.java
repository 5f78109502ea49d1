/*
 * Hosts the main screen, where a bottom navigation bar swaps fragments into the R.id.content
 * container and each show method sets which toolbar widgets are visible for its tab. Leaving the
 * profile tab while ProfileEditFragment.editMode is set first asks for confirmation, and the back
 * button and the notification icon use the same rule. onCreate binds views, fetches the user's
 * first name, styles the bar and finally selects the feature tab. onResume adds missing database
 * columns and tries to switch Bluetooth on. Review statuses arrive over the shared SocketManager
 * socket and are written to ReviewTable by historyListener.
 */
package com.ixviza.sanket.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.App;
import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.EmailGetModel;
import com.ixviza.sanket.model.ReviewDatabaseModel;
import com.ixviza.sanket.model.SearchFriendModel;
import com.ixviza.sanket.webApi.ApiRetrofitClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.database.PairedDeviceTable;
import app.database.ReviewTable;

import app.fragments.DashboardFragment;
import app.fragments.FeatureFragment;
import app.fragments.HomeFragment;
import app.fragments.MeDashboardFragment;
import app.fragments.NotificationFragment;
import app.fragments.ProfileEditFragment;
import app.fragments.ProfileFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ResultCallback2;

import java.util.ArrayList;

import app.util.AppUtils;
import app.util.BottomNavigationHelper;
import util.SessionManager;
import app.util.SocketManager;
import app.util.StyledTypefaceSpan;

import org.json.JSONException;

import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiCalling;
import api.ApiService;

public class DashBordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The pair of runtime Bluetooth permissions introduced in Android 12 (API 31); onResume checks
     * these same two before enabling the adapter on those versions.
     */
    public static final String[] bluetoothPermissions = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
    };
    /**
     * Reassigned to a new HealthDatabase on every onResume and kept static so it can be reached
     * without this activity's instance; it is null until the first resume.
     */
    public static HealthDatabase preferenceStore;
    /**
     * Set in onCreate to the most recently created instance; onDestroy leaves it in place.
     */
    public static Activity hostActivity;

    /**
     * cancelImageView is bound from the banner dialog by bindDialogViews and stays null unless a
     * banner was shown, while editIcon comes from the activity layout in bindViews.
     */
    public ImageView cancelImageView, editIcon;
    public TextView editText;
    public ImageView adImageView;
    public TabLayout tabLayout;
    /**
     * Created only when the launching intent carries a banner extra and null otherwise, which is
     * why onDestroy checks it before dismissing.
     */
    Dialog bannerDialog = null;
    /**
     * The fragment most recently placed in R.id.content; onRequestPermissionsResult checks its
     * type to decide whether to forward results.
     */
    Fragment currentFragment;
    BottomNavigationView bottomNavigation;
    /**
     * reviewModel is one shared instance that historyListener overwrites for each array entry, so
     * it only ever holds the entry currently being written.
     */
    ReviewTable reviewStore;
    ReviewDatabaseModel reviewModel;
    /**
     * Holds the tab that was selected before the tap now being handled; it is read inside the
     * navigation listener.
     */
    int selectedNavItemId;
    ArrayList<SearchFriendModel> searchFriends;
    private ImageView notificationIcon;
    private AppCompatTextView firstNameText, trendsText;
    private ImageView whatsAppIcon;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private SlidingUpPanelLayout slidingPanel;
    private CircleImageView profileImage;
    private SessionManager sessionManager;
    private LinearLayout userDetailLayout, ecgLayout, nameLayout;
    private RelativeLayout detailBox;
    private AccountDatabase accountStore;
    private AccountDatabaseModel accountModel4;
    private String userName2;
    private ImageView addFriendIcon, userGroupIcon;
    /**
     * Returning true lets the bar mark the tapped item as selected, so during this callback
     * getSelectedItemId still reports the previous tab. Four of the five cases share one pattern:
     * if the previous tab was profile and editing is on, a confirm dialog decides. Yes shows the
     * target tab. No re-checks the profile item to undo the highlight the bar already moved, then
     * closes the dialog. Tapping profile itself never asks.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_feature:
                    selectedNavItemId = bottomNavigation.getSelectedItemId();
                    if (R.id.navigation_profile == selectedNavItemId) {
                        if (ProfileEditFragment.editMode) {
                            AppUtils.showConfirmDialog(DashBordActivity.this, "SanketLife",
                                    "Do you want to exit edit profile page?", true,
                                    true, "Yes", "No", new ResultCallback2() {
                                        @Override
                                        public void onResult(final Object parameter) {
                                            // The dialog callback's Boolean picks the branch: true
                                            // switches to the tapped tab, false keeps the profile
                                            // page and restores its highlight.
                                            boolean force = (boolean) parameter;
                                            if (force) {
                                                showFeatureFragment();
                                            } else {
                                                bottomNavigation.getMenu()
                                                        .findItem(R.id.navigation_profile)
                                                        .setChecked(true);
                                                AppUtils.alertDialog.cancel();
                                            }
                                        }
                                    });
                        } else {
                            showFeatureFragment();
                        }
                    } else {
                        showFeatureFragment();
                    }
                    return true;
                case R.id.navigation_library:
                    // Same guard as the feature case, leading to HomeFragment through
                    // showLibraryFragment.
                    selectedNavItemId = bottomNavigation.getSelectedItemId();
                    if (R.id.navigation_profile == selectedNavItemId) {
                        if (ProfileEditFragment.editMode) {
                            AppUtils.showConfirmDialog(DashBordActivity.this, "SanketLife",
                                    "Do you want to exit edit profile page?", true,
                                    true, "Yes", "No", new ResultCallback2() {
                                        @Override
                                        public void onResult(final Object parameter) {
                                            boolean force = (boolean) parameter;
                                            if (force) {
                                                showLibraryFragment();
                                            } else {
                                                bottomNavigation.getMenu()
                                                        .findItem(R.id.navigation_profile)
                                                        .setChecked(true);
                                                AppUtils.alertDialog.cancel();
                                            }
                                        }
                                    });
                        } else {
                            showLibraryFragment();
                        }
                    } else {
                        showLibraryFragment();
                    }
                    return true;
                case R.id.navigation_profile:
                    // A fresh ProfileEditFragment is created on each tap and wired to the Edit
                    // text before it is placed in the container.
                    currentFragment = new ProfileEditFragment();
                    toolbar.setVisibility(View.VISIBLE);
                    editIcon.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    editText.setText("Edit");
                    editText.setTextColor(Color.parseColor("#E70C75"));
                    editText.setTextSize(17);
                    editText.setText("Edit");
                    editText.setTextColor(Color.parseColor("#E70C75"));
                    editText.setTextSize(17);
                    tabLayout.setVisibility(View.GONE);
                    userGroupIcon.setVisibility(View.GONE);
                    trendsText.setVisibility(View.GONE);
                    nameLayout.setVisibility(View.GONE);
                    whatsAppIcon.setVisibility(View.GONE);
                    addFriendIcon.setVisibility(View.GONE);
                    // Must receive the same instance that goes into the container, because the
                    // Edit text casts it back to ProfileEditFragment to toggle editing.
                    setEditClickListeners(currentFragment);
                    AppUtils.replaceFragment(currentFragment, DashBordActivity.this, false, R.id.content, "Feature Fragment");
                    return true;
                case R.id.navigation_more:
                    // Same guard, leading to ProfileFragment through showSettingsFragment.
                    selectedNavItemId = bottomNavigation.getSelectedItemId();
                    if (R.id.navigation_profile == selectedNavItemId) {
                        if (ProfileEditFragment.editMode) {
                            AppUtils.showConfirmDialog(DashBordActivity.this, "SanketLife",
                                    "Do you want to exit edit profile page?", true,
                                    true, "Yes", "No", new ResultCallback2() {
                                        @Override
                                        public void onResult(final Object parameter) {
                                            boolean force = (boolean) parameter;
                                            if (force) {
                                                showSettingsFragment();
                                            } else {
                                                bottomNavigation.getMenu()
                                                        .findItem(R.id.navigation_profile)
                                                        .setChecked(true);
                                                AppUtils.alertDialog.cancel();
                                            }
                                        }
                                    });
                        } else {
                            showSettingsFragment();
                        }
                    } else {
                        showSettingsFragment();
                    }
                    return true;
                case R.id.navigation_dashboard:
                    // Same guard, leading to MeDashboardFragment through showReportFragment.
                    selectedNavItemId = bottomNavigation.getSelectedItemId();
                    if (R.id.navigation_profile == selectedNavItemId) {
                        if (ProfileEditFragment.editMode) {
                            AppUtils.showConfirmDialog(DashBordActivity.this, "SanketLife",
                                    "Do you want to exit edit profile page?", true,
                                    true, "Yes", "No", new ResultCallback2() {
                                        @Override
                                        public void onResult(final Object parameter) {
                                            boolean force = (boolean) parameter;
                                            if (force) {
                                                showReportFragment();
                                            } else {
                                                bottomNavigation.getMenu()
                                                        .findItem(R.id.navigation_profile)
                                                        .setChecked(true);
                                                AppUtils.alertDialog.cancel();
                                            }
                                        }
                                    });
                        } else {
                            showReportFragment();
                        }
                    } else {
                        showReportFragment();
                    }
                    return true;
            }
            // Any other item id goes unhandled, and returning false keeps the bar's current
            // selection.
            return false;
        }
    };

    /**
     * Needs bindViews to have set toolbar first; the title is set empty so the action bar shows no
     * title text.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        tabLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Wraps the title in one span from 0 to its length, so the AppUtils typeface applies to every
     * character; for example, a 7-character title gets a span over 0..7.
     */
    private void styleMenuItem(MenuItem menuItem) {
        SpannableString styledString = new SpannableString(menuItem.getTitle());
        styledString.setSpan(new StyledTypefaceSpan("", AppUtils.getTypeface(DashBordActivity.this)),
                0, styledString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(styledString);
    }

    /**
     * Socket.IO delivers events on its own thread, so the body is posted to the UI thread before
     * it touches reviewModel and reviewStore. args[0] must be a JSONArray of objects with id,
     * comment and reviewstatus. If an entry is missing a field, the inner catch skips that entry
     * and the remaining entries are still written.
     */
    private Emitter.Listener historyListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray data = (JSONArray) args[0];
                        // Each entry overwrites the same reviewModel and is written before the
                        // next one, so the update has to stay inside the loop.
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject obj = null;
                            try {
                                obj = data.getJSONObject(k);
                                String id = obj.getString("id");
                                reviewModel.reviewId = id;
                                reviewModel.comment = obj.getString("comment");
                                // Status is stored as a code: "active" in any letter case becomes
                                // "1", and any other value becomes "2".
                                if (obj.getString("reviewstatus").equalsIgnoreCase("active")) {
                                    reviewModel.reviewStatus = "1";
                                } else {
                                    reviewModel.reviewStatus = "2";
                                }
                                reviewModel.healthType = "ecg";
                                // The review id starts with a 17-character timestamp followed by the user name
                                reviewModel.timeStamp = id.substring(0, 17);
                                // For an id of 17 digits followed by "user1", timeStamp gets the
                                // 17 digits and userName gets "user1"; substring(0, 17) needs an
                                // id of at least 17 characters.
                                reviewModel.userName = id.substring(17);
                                reviewModel.pUserName = sessionManager.getString("header user name");
                                reviewModel.type = "review";
                                reviewStore.updateComment(reviewModel, id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Takes the socket from App only if none exists yet. It then removes and re-adds
     * historyListener, so repeated calls from onCreate and onRestart leave a single registration
     * of it. The listener is attached before the request is emitted, so an early reply on "your
     * past" is still handled.
     */
    private void loadHistory() {
        if (SocketManager.socket == null) {
            SocketManager.socket = ((App) getApplication()).getSocket();
            SocketManager.getInstance().connectSocket(SocketManager.socket);
        }
        SocketManager.socket.off("your past", historyListener);
        SocketManager.socket.on("your past", historyListener);
        try {
            JSONObject data = new JSONObject();
            // The request names the user by the session's header user name and asks for
            // patient-side history; historyListener handles the reply on the "your past" event.
            data.put("p_id", sessionManager.getString("header user name"));
            data.put("type", "patient");
            data.put("chatbox", "0");
            SocketManager.socket.emit("history seeker", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setContentView must come before bindDialogViews, since the dialog can only find views once
     * its layout is inflated. The transparent window background replaces the default dialog
     * backdrop. Picasso loads the image asynchronously, so the dialog can appear before the
     * picture does.
     */
    private void showBannerDialog(String bannerURL) {
        bannerDialog = new Dialog(this);
        bannerDialog.setContentView(R.layout.my_custom_dialoglayout);
        bannerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindDialogViews(bannerDialog);
        Picasso.get().load(bannerURL).into(adImageView);
        bannerDialog.show();
    }

    /**
     * Overwrites the activity fields adImageView and cancelImageView, which
     * setBannerClickListeners then relies on.
     */
    private void bindDialogViews(Dialog dialog) {
        adImageView = dialog.findViewById(R.id.imageview_mainactivity_advertisement);
        cancelImageView = dialog.findViewById(R.id.imageview_mainactivity_cancel);
    }

    /**
     * Must run after setContentView, because every lookup searches the inflated activity layout; a
     * field whose id is absent from that layout would be null.
     */
    private void bindViews() {
        sessionManager = new SessionManager(getApplicationContext());
        slidingPanel = findViewById(R.id.sliding_layout);
        profileImage = findViewById(R.id.profilepic);
        userDetailLayout = findViewById(R.id.relative_user_detail);
        detailBox = findViewById(R.id.detailBox);
        ecgLayout = findViewById(R.id.linear_have_ecg);
        toolbar = findViewById(R.id.toolbar);
        appBar = findViewById(R.id.appbar);
        whatsAppIcon = findViewById(R.id.calling_for_team);
        tabLayout = findViewById(R.id.tab_layout_toolbar);
        addFriendIcon = findViewById(R.id.image_view_add_friend);
        userGroupIcon = findViewById(R.id.image_view_user_group);
        bottomNavigation = findViewById(R.id.navigation);
        editIcon = findViewById(R.id.image_edit);
        editText = findViewById(R.id.text_edit);
        notificationIcon = findViewById(R.id.image_view_notification);
        firstNameText = findViewById(R.id.first_name_main);
        trendsText = findViewById(R.id.txt_trends);
        nameLayout = findViewById(R.id.linear_layout_name);
    }

    /**
     * Call only after showBannerDialog, since both views come from the dialog. The close icon
     * hides the dialog. Tapping the image dismisses it, shows the library tab and also selects
     * that item on the bar so the highlight matches.
     */
    private void setBannerClickListeners(String bannerURL) {
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerDialog.hide();
            }
        });
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerDialog.dismiss();
                showLibraryFragment();
                bottomNavigation.setSelectedItemId(R.id.navigation_library);
            }
        });
    }

    /**
     * Wires the Edit text to toggleEdit on the given fragment, which must be a ProfileEditFragment
     * or the cast fails when the text is tapped.
     */
    private void setEditClickListeners(final Fragment fragment) {
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProfileEditFragment) fragment).toggleEdit(editText);
            }
        });
    }

    /**
     * Runs from onRestart. It always re-requests review history, but rebuilds FeatureFragment only
     * when the feature tab is selected, so other tabs keep their fragment. Unlike
     * showFeatureFragment, it leaves the edit views and nameLayout as they are.
     */
    private void refreshFeatureTab() {
        final int currentNavItemId = bottomNavigation.getSelectedItemId();
        loadHistory();
        if (R.id.navigation_feature == currentNavItemId) {
            try {
                currentFragment = new FeatureFragment();
                toolbar.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                userGroupIcon.setVisibility(View.VISIBLE);
                trendsText.setVisibility(View.GONE);
                whatsAppIcon.setVisibility(View.VISIBLE);
                addFriendIcon.setVisibility(View.GONE);
                AppUtils.replaceFragment(currentFragment, DashBordActivity.this, false, R.id.content, "Feature Fragment");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Places DashboardFragment with showFragment during onCreate; the later selection of the
     * feature tab in onCreate replaces it.
     */
    private void showHomeFragment() {
        currentFragment = new DashboardFragment();
        AppUtils.showFragment(currentFragment, DashBordActivity.this, false, R.id.content);
    }

    /**
     * Static so that code holding only an Activity can switch tabs. It looks up R.id.navigation in
     * that activity, which therefore must host this layout. Selecting the item runs
     * navItemSelectedListener, which performs the fragment swap.
     */
    public static void selectFeatureTab(Activity activity) {
        BottomNavigationView bottomBar = activity.findViewById(R.id.navigation);
        bottomBar.setSelectedItemId(R.id.navigation_feature);
    }

    /**
     * All three icons share this activity's onClick, which dispatches on the view id.
     */
    private void setupListeners() {
        bottomNavigation.setOnNavigationItemSelectedListener(navItemSelectedListener);
        addFriendIcon.setOnClickListener(this);
        userGroupIcon.setOnClickListener(this);
        notificationIcon.setOnClickListener(this);
    }

    /**
     * Feature tab layout: the toolbar shows the name, group and contact icons, and hides the tabs,
     * edit controls, trends text and add-friend icon.
     */
    public void showFeatureFragment() {
        currentFragment = new FeatureFragment();
        toolbar.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        editIcon.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        nameLayout.setVisibility(View.VISIBLE);
        userGroupIcon.setVisibility(View.VISIBLE);
        trendsText.setVisibility(View.GONE);
        whatsAppIcon.setVisibility(View.VISIBLE);
        addFriendIcon.setVisibility(View.GONE);
        AppUtils.replaceFragment(currentFragment, DashBordActivity.this, false, R.id.content, "Feature Fragment");
    }

    /**
     * The library tab hides the whole toolbar and every icon in it. The fragment is added under
     * the "Library Fragment" tag, while every other tab here uses "Feature Fragment".
     */
    private void showLibraryFragment() {
        currentFragment = new HomeFragment();
        toolbar.setVisibility(View.GONE);
        editIcon.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        userGroupIcon.setVisibility(View.GONE);
        trendsText.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        whatsAppIcon.setVisibility(View.GONE);
        addFriendIcon.setVisibility(View.GONE);
        AppUtils.replaceFragment(currentFragment, DashBordActivity.this, false, R.id.content, "Library Fragment");
    }

    /**
     * Shows ProfileFragment with the toolbar and all its icons hidden, the same layout as the
     * library tab.
     */
    public void showSettingsFragment() {
        currentFragment = new ProfileFragment();
        toolbar.setVisibility(View.GONE);
        editIcon.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        userGroupIcon.setVisibility(View.GONE);
        trendsText.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        whatsAppIcon.setVisibility(View.GONE);
        addFriendIcon.setVisibility(View.GONE);
        AppUtils.replaceFragment(currentFragment, DashBordActivity.this, false, R.id.content, "Feature Fragment");
    }

    /**
     * Changes only the edit views, group icon and add-friend icon. Toolbar, tabs, trends, name and
     * contact icon keep whatever the previous tab left, and the bottom bar selection stays as it
     * is.
     */
    private void showNotificationFragment() {
        currentFragment = new NotificationFragment();
        editIcon.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        userGroupIcon.setVisibility(View.VISIBLE);
        addFriendIcon.setVisibility(View.GONE);
        AppUtils.replaceFragment(currentFragment, DashBordActivity.this, false, R.id.content, "Feature Fragment");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands results to FragmentActivity, which routes them to any fragment that started the
        // request.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks run in order. An expanded sliding panel is collapsed first. Otherwise any tab but
     * feature goes back to the feature tab, asking first when leaving an active profile edit. On
     * the feature tab itself, the user is asked whether to exit. For example, back on the library
     * tab selects feature, and back again opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            final int currentNavItemId = bottomNavigation.getSelectedItemId();
            if (R.id.navigation_feature != currentNavItemId) {
                if (R.id.navigation_profile == currentNavItemId) {
                    if (ProfileEditFragment.editMode) {
                        AppUtils.showConfirmDialog(DashBordActivity.this, "SanketLife",
                                "Do you want to exit edit profile page?", true,
                                true, "Yes", "No", new ResultCallback2() {
                                    @Override
                                    public void onResult(final Object parameter) {
                                        boolean force = (boolean) parameter;
                                        if (force) {
                                            bottomNavigation.getMenu()
                                                    .findItem(R.id.navigation_feature)
                                                    .setChecked(true);
                                            selectFeatureTab(DashBordActivity.this);
                                        } else {
                                            AppUtils.alertDialog.cancel();
                                        }
                                    }
                                });
                    } else {
                        selectFeatureTab(DashBordActivity.this);
                    }
                } else {
                    selectFeatureTab(DashBordActivity.this);
                }
            } else {
                AppUtils.showConfirmDialog(DashBordActivity.this, "SanketLife",
                        "Do you want to exit?", true,
                        true, "Yes", "No", new ResultCallback2() {
                            @Override
                            public void onResult(final Object parameter) {
                                boolean force = (boolean) parameter;
                                if (force) {
                                    // finishAffinity closes this activity and those below it in
                                    // the task that share its affinity, so the app closes instead
                                    // of returning to an earlier screen.
                                    finishAffinity();
                                } else {
                                    AppUtils.alertDialog.cancel();
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The profile picture and the notification icon both open NotificationFragment behind the
        // edit-mode confirmation; this check does not look at which tab is selected.
        switch (v.getId()) {
            case R.id.profilepic:
            case R.id.image_view_notification: {
                if (ProfileEditFragment.editMode) {
                    AppUtils.showConfirmDialog(DashBordActivity.this, "SanketLife",
                            "Do you want to exit edit profile page?", true,
                            true, "Yes", "No", new ResultCallback2() {
                                @Override
                                public void onResult(final Object parameter) {
                                    boolean force = (boolean) parameter;
                                    if (force) {
                                        showNotificationFragment();
                                    } else {
                                        AppUtils.alertDialog.cancel();
                                    }
                                }
                            });
                } else {
                    showNotificationFragment();
                }
                break;
            }
            case R.id.image_view_add_friend: {
                Intent addFriendIntent = new Intent(DashBordActivity.this, FriendsActivity.class);
                startActivity(addFriendIntent);
                break;
            }
            case R.id.image_view_user_group: {
                // HistoryActivity reads the "show_remote_or_db_data" extra to choose its data
                // source.
                Intent gotoDetailActivity = new Intent(DashBordActivity.this, HistoryActivity.class);
                gotoDetailActivity.putExtra("show_remote_or_db_data", "ecg_history_db");
                startActivity(gotoDetailActivity);
                break;
            }
        }
    }


    /**
     * Order matters here. Views are bound before any listener or callback touches them, and the
     * toolbar and listeners are set before the first fragment is shown. The socket is connected
     * before loadHistory registers on it. The final setSelectedItemId runs the navigation listener
     * and replaces the initial DashboardFragment with the feature tab.
     */
    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_bord);

        // Publishes this instance statically for code that needs the dashboard without being
        // handed it.
        hostActivity = DashBordActivity.this;

        bindViews();
        sessionManager = new SessionManager(getApplicationContext());
        String userHeaderUserName = sessionManager.getString("header user name");

        // Asks the web API for the user's email and first name. Retrofit runs the call off the
        // main thread and posts the callback back to it, so onResponse may update views directly.
        Call<EmailGetModel> apiCall = ApiRetrofitClient.getClient()
                .create(ApiService.class)
                .getUserEmail(userHeaderUserName);

        apiCall.enqueue(new Callback<EmailGetModel>() {
            @Override
            public void onFailure(Call<EmailGetModel> call, Throwable throwable) {
            }

            @Override
            public void onResponse(Call<EmailGetModel> call, Response<EmailGetModel> response) {
                // A null or empty email only shows a prompt and leaves the greeting alone.
                // Otherwise the greeting becomes the first name plus "!". Because the callback is
                // posted to the main thread, it runs after onCreate returns and overwrites the
                // cached name set below.
                if (response.isSuccessful() && response.body() != null) {
                    String responseEmail = response.body().getUserEmail();
                    if (responseEmail == null || responseEmail.equals("")) {
                        Toast.makeText(getApplicationContext(), "Please update your email from profile", Toast.LENGTH_SHORT).show();
                    } else {
                        String responseFirstName = response.body().getFirstName();
                        firstNameText.setText(responseFirstName + "!");

                    }

                }
            }
        });

        // Opens the team contact link in whichever app handles ACTION_VIEW for it.
        whatsAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=5550100100"));
                startActivity(intent);
            }
        });

        setupToolbar();
        setupListeners();
        showHomeFragment();

        // Shows the first name cached in the "DeviceId" preferences straight away, or an empty
        // greeting if none was saved, until the network response replaces it.
        String getFirstName = getApplicationContext().getSharedPreferences("DeviceId",
                MODE_PRIVATE)
                .getString("FirstName", "");
        firstNameText.setText(getFirstName);


        sessionManager = new SessionManager(getApplicationContext());
        BottomNavigationHelper.disableShiftMode(bottomNavigation);


        // The banner dialog appears only when the launching intent has a "banner" extra holding
        // the image address.
        if (this.getIntent().hasExtra("banner")) {
            showBannerDialog(this.getIntent().getStringExtra("banner"));
            setBannerClickListeners(this.getIntent().getStringExtra("url"));
        }


        // loadLabs runs on its own thread so onCreate is not blocked; its result is
        // ignored.
        new Thread() {
            @Override
            public void run() {
                ApiCalling.loadLabs(DashBordActivity.this, new ResultCallback2() {
                    @Override
                    public void onResult(Object arg) {

                    }
                });
            }
        }.start();
        // These stores must exist before loadHistory below, because historyListener writes through
        // reviewStore and reviewModel when the reply arrives.
        reviewStore = new ReviewTable(this);
        reviewModel = new ReviewDatabaseModel();
        searchFriends = new ArrayList<SearchFriendModel>();
        accountStore = new AccountDatabase(this);
        accountModel4 = new AccountDatabaseModel();


        // Both branches call connectSocket: a missing socket is first fetched from App, and an
        // existing one is reconnected every time this activity is created.
        if (SocketManager.socket == null) {
            SocketManager.socket = ((App) getApplication()).getSocket();
            SocketManager.getInstance().connectSocket(SocketManager.socket);
        } else {
            SocketManager.getInstance().connectSocket(SocketManager.socket);
        }
        loadHistory();
        // Loads the local account for the session user; its name is kept in userName2.
        accountModel4 = accountStore.getAccount(sessionManager.getString("header user name"));
        userName2 = accountModel4.name;


        Menu navMenu = bottomNavigation.getMenu();
        BottomNavigationMenuView navMenuView = (BottomNavigationMenuView)
                bottomNavigation.getChildAt(0);
        // Styles every bottom bar item: it clears the checked state, applies the app typeface to
        // the title and sets the icon to 20dp square. applyDimension converts dp to pixels and the
        // int cast truncates, so a density of 2.625 gives 52.5, stored as 52.
        for (int k = 0; k < navMenu.size(); k++) {
            MenuItem menuItem = navMenu.getItem(k);
            // Assumes the menu view's k-th child belongs to the k-th menu item.
            BottomNavigationItemView menuItemView =
                    (BottomNavigationItemView) navMenuView.getChildAt(k);
            menuItemView.setChecked(false);
            styleMenuItem(menuItem);
            final View iconView = navMenuView.getChildAt(k)
                    .findViewById(R.id.navigation_bar_item_icon_view);
            final ViewGroup.LayoutParams iconViewLP = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            iconViewLP.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    20, displayMetrics);
            iconViewLP.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    20, displayMetrics);
            iconView.setLayoutParams(iconViewLP);
        }


        // Runs navItemSelectedListener, whose feature case calls showFeatureFragment; it has to
        // come after setupListeners, or no listener would be attached yet.
        bottomNavigation.setSelectedItemId(R.id.navigation_feature);
        AppUtils.setupActivity(this);
    }

    /**
     * Detaches historyListener from the shared static socket so later "your past" events no longer
     * reach this activity. Any banner dialog is dismissed so its window is not left attached after
     * the activity goes.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (SocketManager.socket != null) {
            SocketManager.socket.off("your past", historyListener);
        }
        if (bannerDialog != null) {
            bannerDialog.dismiss();
        }


    }

    //Request permission results
    @Override
    public void onRequestPermissionsResult(final int REQUEST_CODE, @NonNull String[] permissionsArray, @NonNull int[] grantResultsArray) {
        super.onRequestPermissionsResult(REQUEST_CODE, permissionsArray, grantResultsArray);
        if (currentFragment instanceof FeatureFragment) {
            currentFragment.onRequestPermissionsResult(REQUEST_CODE, permissionsArray, grantResultsArray);
        }
    }


    /**
     * onRestart runs only when returning from a stopped state, such as coming back from
     * FriendsActivity or HistoryActivity, not on the first start.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshFeatureTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiCalling.loadDeviceIds(getApplicationContext(), new ResultCallback2() {
            @Override
            public void onResult(final Object parameter) {
                boolean p = (boolean) parameter;
            }
        });
        // Each resume re-creates the database helpers and adds any missing columns, so older local
        // databases gain the newer columns. The exists checks make repeat runs add nothing.
        preferenceStore = new HealthDatabase(this);
        final PairedDeviceTable pairedDevicesStore =
                new PairedDeviceTable(DashBordActivity.this);
        if (!preferenceStore.columnExists("Health", "health_json_data_raw")) {
            preferenceStore.addTextColumn("health_json_data_raw");
        }
        if (!preferenceStore.columnExists("Health", "full_report_status")) {
            preferenceStore.addIntegerColumn("full_report_status");
        }
        if (!preferenceStore.columnExists("Health", "report_id")) {
            preferenceStore.addTextColumn("report_id");
        }
        if (!pairedDevicesStore.hasColumn("paired_devices_table", "pairked_devices_ts")) {
            pairedDevicesStore.addTsColumn();
        }

        // Turns Bluetooth on without prompting, and only when the needed permission is already
        // granted: BLUETOOTH below Android 12, both CONNECT and SCAN from Android 12 on. Without
        // it, the adapter stays off and no permission is requested here.
        final BluetoothManager bluetoothManager =
                ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE));
        if (!bluetoothManager.getAdapter().isEnabled()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(DashBordActivity.this,
                        Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
                    bluetoothManager.getAdapter().enable();
                }
            } else {
                if (ContextCompat.checkSelfPermission(DashBordActivity.this,
                        Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(DashBordActivity.this,
                        Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                    bluetoothManager.getAdapter().enable();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Report tab layout: the toolbar is visible with only the trends text shown.
     */
    public void showReportFragment() {
        currentFragment = new MeDashboardFragment();
        AppUtils.showFragment(currentFragment, DashBordActivity.this, false, R.id.content);
        tabLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        editIcon.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        trendsText.setVisibility(View.VISIBLE);
        userGroupIcon.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        whatsAppIcon.setVisibility(View.GONE);
        addFriendIcon.setVisibility(View.GONE);
        AppUtils.replaceFragment(currentFragment, DashBordActivity.this, false, R.id.content, "Feature Fragment");
    }
}
