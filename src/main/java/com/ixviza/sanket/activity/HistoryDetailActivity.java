/*
 * Shows a user's health history in five tabs and uploads stored records whose syncStatus is
 * "false". Views and selection lists live in public static fields. Static selection flags on
 * HistoryAdapter and HistoryReportAdapter are reset on destroy, and partly on back, while
 * EcgHistoryFragment.selectedReportIds is saved on pause and restored on resume. A sync tap runs
 * onClick, which gathers the unsynced records, then startSync, which registers the account through
 * registerAccount when its status is "false", then syncUnsyncedRecords, which hands each record to
 * the upload method for its healthType. Uploads answered with 201 and data mark the record "true"
 * and relaunch the activity with its own intent.
 */
package com.ixviza.sanket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.adapter.CustomViewPager;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.CategoryHistoryModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RequestAttributes;
import com.ixviza.sanket.model.ecgPostModel.EcgPostResponse;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.database.PairedDeviceTable;

import app.fragments.EcgHistoryFragment;

import callback.ResultCallback2;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.RecordKeys;
import util.DeviceInfo;
import app.util.ViewUtils;
import util.SessionManager;

import app.adapter.TabPagerAdapter;
import app.adapter.HistoryAdapter;
import app.adapter.HistoryReportAdapter;

import app.ecg.upload.LogUtil;

import api.ApiCalling;
import api.ApiClient;

import app.event.HistoryEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import org.json.JSONObject;

public class HistoryDetailActivity extends AppCompatActivity implements View.OnClickListener, ResultCallback2 {

    /**
     * These fields are public static, so code that has no instance of this activity can reach
     * them, as showSelectionViews does. init() assigns them again on every onCreate, so they
     * always refer to the views of the most recently created instance.
     */
    public static TextView selectionHeader, textAllStress, textAllBp, textAllChol, textAllSugar, deleteButton, textDeleteStress, textDeleteBp, textDeleteCholesterol, textDeleteSugar, selectedCountText, textCountStr, textCountBp, textCountChol, textCountSugar;
    /**
     * These are the five select-all boxes. Leaving selection mode through onBackPressed or the
     * home arrow unchecks every one of them.
     */
    public static CheckBox selectAllCheckBox, cbAllStress, cbAllBp, cbAllChol, cbAllSugar;

    /**
     * onClick disables this button at the start of a sync. The no-internet, nothing-to-sync and
     * several error paths enable it again. It is hidden for one launch when the from_history
     * session flag is set.
     */
    TextView syncButton;
    /**
     * The visibility of this layout is the test that decides whether back or home leaves selection
     * mode or finishes the activity.
     */
    public static RelativeLayout selectionLayout;

    /**
     * This is static so a HistoryEvent of type 10 can disable the tabs. Leaving selection mode
     * through back or home enables them again.
     */
    public static TabLayout tabLayout;
    Boolean registrationSuccess;
    /**
     * Calling notifyDataSetChanged on its adapter makes the pages refresh, both after a sync check
     * that finds nothing pending and on restart.
     */
    public static CustomViewPager viewPager;
    /**
     * Set from the username extra at the end of onCreate. onClick, startSync and setupTabs read
     * the same extra directly instead of this field.
     */
    String username;

    RelativeLayout layout;
    Toolbar toolbar;

    /**
     * Created in init. onClick reads the user's records through it, and each upload callback
     * writes through updateHealth.
     */
    HealthDatabase healthDatabase;
    /**
     * After a sync tap this holds only the user's unsynced records. syncUnsyncedRecords walks it,
     * the notification callbacks compare completedCount with its size, and the 409 retry in
     * registerAccount renames its entries.
     */
    List<HealthDatabaseModel> healthRecords;

    HealthDatabaseModel healthModel;
    static boolean isResumed;
    /**
     * This is static and created in init, so onCreate can test friend_data only after init has
     * run. onDestroy writes friend_data through it when the activity finishes.
     */
    public static SessionManager sessionManager;
    /**
     * This is a scratch body. A fresh object is created for each BP, cholesterol or sugar record
     * before it goes into that record's own list, so requests built earlier keep their own bodies.
     */
    DataBody dataBody;
    /**
     * Holds the JSON most recently parsed from a stored record. It is reassigned for every BP,
     * cholesterol and sugar record.
     */
    JSONObject jsonWrapper;

    int syncFlag = 0;

    /**
     * Rebuilt on each sync tap. Its size tells startSync and the 201 branch of registerAccount
     * whether any record still needs uploading.
     */
    List<HealthDatabaseModel> unsyncedRecords = new ArrayList<>();
    /**
     * Counts the notification replies from ECG and fitness uploads. When the count reaches
     * healthRecords.size(), the String "complete" is posted on EventBus. It starts at 0 in every
     * new instance, including the one created by a relaunch.
     */
    int completedCount = 0;

    ResultCallback2 resultCallback;

    /**
     * Defaults to the local records. readDataSource may switch it, and must do so before setupTabs
     * hands it to TabPagerAdapter.
     */
    String dataSource = "ecg_history_db";
    /**
     * A new list is created here in each onCreate, so a relaunched instance starts empty.
     */
    public static ArrayList<CategoryHistoryModel> categoryHistory ;
    public static ArrayList<String> tempList ;
    /**
     * Carries EcgHistoryFragment.selectedReportIds across onPause and onResume. Because onCreate
     * replaces it with an empty list, the first onResume of a new instance clears the fragment's
     * selection.
     */
    public static ArrayList<String> savedSelectedReportIds ;

    /**
     * The call order matters. readDataSource sets dataSource before setupTabs passes it to the
     * pager adapter. init fills toolbar, viewPager and sessionManager, which setupToolbar,
     * setupTabs and the friend check below all read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);

        readDataSource();


          categoryHistory = new ArrayList<>();
         tempList = new ArrayList<>();
         savedSelectedReportIds = new ArrayList<>();


        init();

        setupToolbar();

        setupTabs();

        //For friend user
        if (sessionManager.contains("friend_data")) {
            textDeleteSugar.setVisibility(View.GONE);
            textDeleteStress.setVisibility(View.GONE);
            textDeleteBp.setVisibility(View.GONE);
            textDeleteCholesterol.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }

        // Read last, because nothing earlier in onCreate uses this field.
        username = getIntent().getStringExtra("username");
    }

    /**
     * Only "ecg_history_db" and "ecg_history_remote" are accepted. Any other value, or no extra,
     * leaves dataSource at the local records, "ecg_history_db".
     */
    private void readDataSource() {
        String dataSeg = getIntent().getStringExtra("show_remote_or_db_data_stage2");
        if(dataSeg != null) {
            if (dataSeg.equals("ecg_history_db")) {
                dataSource = dataSeg;
            } else if (dataSeg.equals("ecg_history_remote")) {
                 dataSource = dataSeg;
            }
        }else {
            // Only a missing extra is logged. An unrecognised value is ignored without any log
            // line.
            Log.d("HistoryActivityDetail", "No data to show");
        }
    }

    /**
     * Needs toolbar from init. With home-as-up enabled, the toolbar's up arrow arrives in
     * onOptionsItemSelected as android.R.id.home. The title is left blank.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    /**
     * Builds five tabs and links them to the pager in both directions. The page listener moves the
     * tab indicator when the user swipes, and the tab listener moves the pager when a tab is
     * tapped.
     */
    private void setupTabs() {
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("ECG"));
        tabLayout.addTab(tabLayout.newTab().setText("Fitness"));
        tabLayout.addTab(tabLayout.newTab().setText("SPO2"));
        tabLayout.addTab(tabLayout.newTab().setText("BP"));
        tabLayout.addTab(tabLayout.newTab().setText("Temperature"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The getTabAt indexes rely on the five addTab calls above, so the icons must follow the
        // same order as the tab texts.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_heart_icon_new_for_bp);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_fitness_icon);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_spo2_icon);
        tabLayout.getTabAt(3).setIcon(R.drawable.ic_bp_new_icon);
        tabLayout.getTabAt(4).setIcon(R.drawable.ic_temperature_icon);

        // The adapter receives the tab count, 5 here, so pages and tabs stay in step. It also
        // receives the username extra and dataSource.
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), getIntent().getStringExtra("username"), dataSource);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The listener extends ViewPagerOnTabSelectedListener, but onTabSelected is overridden and
        // sets the page itself.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The page switch comes before the friend check, so a friend viewer can still
                // change tabs. For them, only the delete-visibility update is skipped.
                viewPager.setCurrentItem(tab.getPosition());
                // There are three cases. No friend_data key, or a key holding false, runs
                // updateDeleteVisibility. A key holding true returns early.
                if (sessionManager.contains("friend_data")) {
                    if (sessionManager.getBoolean("friend_data")) {
                        return;
                    } else {
                        updateDeleteVisibility(tab);
                    }
                } else {
                    updateDeleteVisibility(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // selectModeOnClick takes the value selectMode has at the moment a tab is left.
                // Both branches amount to copying that flag.
                if (HistoryReportAdapter.selectMode) {
                    HistoryReportAdapter.selectModeOnClick = true;
                } else {
                    HistoryReportAdapter.selectModeOnClick = false;
                }
            }


            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Looks up every view the activity and its static helpers use, and creates healthDatabase and
     * sessionManager. It must run before anything that reads these fields.
     */
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        syncButton = findViewById(R.id.tv_history_detail_sync);

        selectionHeader = findViewById(R.id.text_all);
        // The five header texts get the typeface returned by AppUtils.getTypeface.
        selectionHeader.setTypeface(AppUtils.getTypeface(this));
        textAllBp = findViewById(R.id.text_all_bp);
        textAllBp.setTypeface(AppUtils.getTypeface(this));
        textAllChol = findViewById(R.id.text_all_chol);
        textAllChol.setTypeface(AppUtils.getTypeface(this));
        textAllSugar = findViewById(R.id.text_all_sugar);
        textAllSugar.setTypeface(AppUtils.getTypeface(this));
        textAllStress = findViewById(R.id.text_all_stress);
        textAllStress.setTypeface(AppUtils.getTypeface(this));

        selectAllCheckBox = findViewById(R.id.cb_all);

        cbAllStress = findViewById(R.id.cb_all_stress);

        cbAllBp = findViewById(R.id.cb_all_bp);

        cbAllChol = findViewById(R.id.cb_all_chol);

        cbAllSugar = findViewById(R.id.cb_all_sugar);


        // deleteButton and the four textDelete views are hidden for friend viewers in onCreate,
        // and again on tab switches by updateDeleteVisibility.
        deleteButton = findViewById(R.id.text_delete);
        textDeleteStress = findViewById(R.id.text_delete_stress);
        textDeleteBp = findViewById(R.id.text_delete_bp);
        textDeleteCholesterol = findViewById(R.id.text_delete_cholestrol);
        textDeleteSugar = findViewById(R.id.text_delete_sugar);

        selectedCountText = findViewById(R.id.text_count);
        textCountStr = findViewById(R.id.text_count_str);
        textCountBp = findViewById(R.id.text_count_bp);
        textCountChol = findViewById(R.id.text_count_chol);
        textCountSugar = findViewById(R.id.text_count_sugar);


        // layout is made unclickable when a sync starts. selectionLayout is the bar shown and
        // hidden by the static selection helpers.
        layout = findViewById(R.id.layout);
        selectionLayout = findViewById(R.id.rel_layout);

        viewPager = findViewById(R.id.pager);

        // Only the sync button is routed to this activity's onClick.
        syncButton.setOnClickListener(this);

        TextView title_report = findViewById(R.id.text_title_report);

        healthDatabase = new HealthDatabase(this);
        healthModel = new HealthDatabaseModel();
        sessionManager = new SessionManager(getApplicationContext());

        // from_history is a one-shot flag. It hides the sync button and is cleared at once, so the
        // next launch shows the button again unless the flag is set again.
        if (sessionManager.getBoolean("from_history")) {
            syncButton.setVisibility(View.GONE);
            sessionManager.putBoolean("from_history", false);
        }

        resultCallback = this;
    }

    /**
     * onMessageEvent is registered here and unregistered in onStop, so it only receives events
     * while the activity is started. EventBus rejects a second registration of the same
     * subscriber, so these two calls must stay paired.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Restores the selected ECG report ids saved in onPause. Clearing first keeps ids from being
     * doubled. Any exception is printed and resume continues.
     */
    @Override
    protected void onResume() {
        isResumed = true;

        try {
            EcgHistoryFragment.selectedReportIds.clear();
            EcgHistoryFragment.selectedReportIds.addAll(savedSelectedReportIds);

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();

    }

    @Override
    protected void onPause() {
        // Copies the fragment's static selection so onResume can put it back. Clearing first keeps
        // the copy from accumulating old ids.
        try {
            savedSelectedReportIds.clear();
            savedSelectedReportIds.addAll(EcgHistoryFragment.selectedReportIds);


        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Runs only when the activity returns from the stopped state. The first tab's text is "ECG",
     * as set in setupTabs, and the pager adapter is told to refresh its pages.
     */
    @Override
    protected void onRestart() {
        super.onRestart();


        if (tabLayout.getTabAt(0).getText().toString().equalsIgnoreCase("ecg")) {
            viewPager.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread while the activity is registered. Only type 10 is handled, by
     * disabling the tabs, and other types are ignored here. Back or home enables the tabs again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HistoryEvent event) {
        try {
            if (event.type == 10) {

                ViewUtils.setEnabled(tabLayout, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The HistoryAdapter and HistoryReportAdapter flags are static and outlive this activity.
        // They are cleared here so the next instance does not open in selection mode.
        HistoryAdapter.selectionMode = false;
        HistoryAdapter.allSelected = false;

        HistoryReportAdapter.selectModeOnClick = false;
        HistoryReportAdapter.selectAll = false;
        HistoryReportAdapter.selectMode = false;

        // Leaving a friend's history ends friend mode, so the user's own screens show his data
        if (isFinishing()) {
            // isFinishing is false when the system destroys the activity for a configuration
            // change, so friend mode survives that case. The finish calls in a sync relaunch make
            // it true, so a relaunch also clears friend_data.
            sessionManager.putBoolean("friend_data", false);
        }
    }

    /**
     * Every branch from position 0 to 4 hides the same five delete views, so any tab gives the
     * same result. A position above 4 leaves the views unchanged.
     */
    private void updateDeleteVisibility(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            deleteButton.setVisibility(View.GONE);
            textDeleteBp.setVisibility(View.GONE);
            textDeleteStress.setVisibility(View.GONE);
            textDeleteCholesterol.setVisibility(View.GONE);
            textDeleteSugar.setVisibility(View.GONE);
        } else if (tab.getPosition() == 1) {
            textDeleteStress.setVisibility(View.GONE);
            textDeleteBp.setVisibility(View.GONE);
            textDeleteCholesterol.setVisibility(View.GONE);
            textDeleteSugar.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else if (tab.getPosition() == 2) {
            textDeleteBp.setVisibility(View.GONE);
            textDeleteCholesterol.setVisibility(View.GONE);
            textDeleteSugar.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            textDeleteStress.setVisibility(View.GONE);
        } else if (tab.getPosition() == 3) {
            textDeleteCholesterol.setVisibility(View.GONE);
            textDeleteSugar.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            textDeleteStress.setVisibility(View.GONE);
            textDeleteBp.setVisibility(View.GONE);
        } else if (tab.getPosition() == 4) {
            textDeleteSugar.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            textDeleteStress.setVisibility(View.GONE);
            textDeleteBp.setVisibility(View.GONE);
            textDeleteCholesterol.setVisibility(View.GONE);
        }
    }

    /**
     * Static so adapters can call it. It acts on selectionLayout from the newest onCreate, so an
     * instance must have been created first.
     */
    public static void showSelectionViews(CheckBox checkBox, TextView delete, TextView text) {
        selectionLayout.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);
        delete.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);

    }

    /**
     * Mirror of showSelectionViews. It has the same need for selectionLayout to have been set by
     * onCreate.
     */
    public static void hideSelectionViews(CheckBox checkBox, TextView delete, TextView text) {
        selectionLayout.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
    }

    /**
     * Back works in two stages. While the selection bar is shown, back hides it, clears the select
     * flags on HistoryReportAdapter, unchecks the five select-all boxes, enables the tabs and
     * posts HistoryEvent(3). This class's own handler acts only on type 10. Otherwise the activity
     * finishes without calling the superclass.
     */
    @Override
    public void onBackPressed() {

        if (selectionLayout.getVisibility() == View.VISIBLE) {
            selectionLayout.setVisibility(View.GONE);
            HistoryReportAdapter.selectAll = false;
            HistoryReportAdapter.selectMode = false;
            cbAllSugar.setChecked(false);
            selectAllCheckBox.setChecked(false);
            cbAllStress.setChecked(false);
            cbAllBp.setChecked(false);
            cbAllChol.setChecked(false);
            ViewUtils.setEnabled(tabLayout, true);
            EventBus.getDefault().post(new HistoryEvent(3));


        } else {
            finish();
        }
    }

    /**
     * The home arrow repeats the two-stage back logic. Every item, home included, still reaches
     * the superclass, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            if (selectionLayout.getVisibility() == View.VISIBLE) {
                selectionLayout.setVisibility(View.GONE);
                HistoryReportAdapter.selectAll = false;
                HistoryReportAdapter.selectMode = false;
                cbAllSugar.setChecked(false);
                selectAllCheckBox.setChecked(false);
                cbAllStress.setChecked(false);
                cbAllBp.setChecked(false);
                cbAllChol.setChecked(false);
                ViewUtils.setEnabled(tabLayout, true);
                EventBus.getDefault().post(new HistoryEvent(3));
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sync button handler. The button is disabled first so repeated taps cannot start parallel
     * syncs. The paths that finish without a relaunch re-enable it, as does the no-internet
     * snackbar here.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_history_detail_sync) {
            layout.setClickable(false);
            syncButton.setEnabled(false);

            // The displayed selection count is reset to zero as a sync starts.
            selectedCountText.setText("0");

            if (AppUtils.isInternetAvailable(getApplicationContext())) {
                unsyncedRecords.clear();
                // Reads every stored health record for the username extra. The loop below keeps
                // only the records whose syncStatus is the text "false".
                healthRecords = healthDatabase.getHealthByUserName(getIntent().getStringExtra("username"));
                if (healthRecords.size() > 0) {
                    for (int b = 0; b < healthRecords.size(); b++) {
                        if (healthRecords.get(b).syncStatus.equals("false")) {
                            // we have to sync this record
                            unsyncedRecords.add(healthRecords.get(b));
                        }
                        // On the last pass, healthRecords is replaced by the unsynced subset, so
                        // both lists end up holding the same records. For example, statuses true,
                        // false, false leave two records in each. With no stored records the loop
                        // is skipped and both lists stay empty.
                        if (b == healthRecords.size() - 1) {
                            healthRecords.clear();
                            healthRecords.addAll(unsyncedRecords);
                        }
                    }
                }

                // Called even when nothing is pending. In that case startSync may still register
                // the account, or it reports the up-to-date message.
                startSync();

            } else {
                // Without internet no records are read, and the button is enabled again right
                // away.
                AppUtils.showSnackbar(syncButton, getApplicationContext(), "No internet connection. Try again");
                syncButton.setEnabled(true);
            }


        }
    }

    /**
     * Looks up the account by the username extra and takes one of three paths. Status "false"
     * means the account is not yet registered: it is registered first and the records upload
     * afterwards. Any other status, or none, goes straight to uploading or to the up-to-date
     * message.
     */
    private void startSync() {

        AccountDatabase accountDb = new AccountDatabase(getApplicationContext());
        AccountDatabaseModel accountModel = new AccountDatabaseModel();
        AccountDatabaseModel accountFound = new AccountDatabaseModel();
        JsonApiRequest originalRequest = new JsonApiRequest();

        String username = getIntent().getStringExtra("username"); // get the username and check if the account is registered or not
        accountFound = accountDb.getAccount(username); // getting account details from the account database
        // Password, dob, gender, symptoms and the heart-patient flag come only from this stored
        // JSON. accountJsonData must therefore parse to a request whose data.attributes is set.
        originalRequest = new Gson().fromJson(accountFound.accountJsonData, JsonApiRequest.class); // getting the attributes of the database record

        // Each getAccount call here and below performs a fresh lookup by the same username.
        if (accountDb.getAccount(username).status != null) {
            if (accountDb.getAccount(username).status.equals("false")) {       // check if the account is flagged as unsynced

                // This dialog is dismissed by registerAccount's callbacks or by the no-internet
                // branch below.
                AppUtils.showProgressDialog(HistoryDetailActivity.this, "Registering, Please wait...");

                JsonApiRequest jsonApiRequest = new JsonApiRequest();
                DataBody dataBody = new DataBody();
                RequestAttributes requestAttributes = new RequestAttributes();
                requestAttributes.name = accountDb.getAccount(username).name;
                requestAttributes.lastname = accountDb.getAccount(username).lastname;
                requestAttributes.username = username;
                requestAttributes.password = originalRequest.data.attributes.password;
                requestAttributes.dob = originalRequest.data.attributes.dob;
                requestAttributes.gender = originalRequest.data.attributes.gender;
                requestAttributes.symptoms = originalRequest.data.attributes.symptoms;
                requestAttributes.isHeartPatient = originalRequest.data.attributes.isHeartPatient;
                // On this path the registration is sent as a Secondary account, linked to the
                // primary user name kept in the session.
                requestAttributes.type = "Secondary";
                requestAttributes.primaryUser = sessionManager.getString("header user name");
                // mobileNo is stored as text but sent as a number, so it must contain digits only
                // for Long.parseLong to accept it.
                if (accountFound.mobileNo != null) {
                    requestAttributes.mobile = Long.parseLong(accountFound.mobileNo);
                }
                dataBody.type = "Secondary";
                dataBody.attributes = requestAttributes;
                jsonApiRequest.data = dataBody;


                // This row replaces the account record after a 201. Its status "true" makes the
                // next startSync skip registration and go straight to uploading.
                accountModel.userName = username;
                accountModel.name = accountDb.getAccount(username).name;
                accountModel.lastname = accountDb.getAccount(username).lastname;
                accountModel.dob = accountDb.getAccount(username).dob;
                accountModel.accountJsonData = new Gson().toJson(jsonApiRequest).toString();
                accountModel.accountType = "secondary";
                accountModel.status = "true";
                if (accountFound.mobileNo != null) {
                    accountModel.mobileNo = accountFound.mobileNo;
                }

                // Without internet the dialog is dismissed, a snackbar is shown and no request is
                // sent.
                if (AppUtils.isInternetAvailable(getApplicationContext())) {   // check for internet
                    registerAccount(jsonApiRequest, accountModel);
                } else {
                    AppUtils.progressDialog.dismiss();
                    registrationSuccess = false;
                    AppUtils.showSnackbar(syncButton, getApplicationContext(), "Account registration failed, please check internet connection");
                }
            } else {                                 // if account is already registered and the sync button is pressed
                // The account is already registered here. Pending records are uploaded; if there
                // are none, the pages refresh and the button is enabled again.
                if (unsyncedRecords.size() > 0) {        // check if any record is flagged as unsynced
                    syncUnsyncedRecords();
                } else {
                    viewPager.getAdapter().notifyDataSetChanged();
                    AppUtils.showSnackbar(syncButton, getApplicationContext(), "All data Synced upto date. If it is still showing unsynced, open this screen again.");
                    syncButton.setEnabled(true);
                }
            }
            registrationSuccess = true;
        } else { //If the account has no sync status
            // An account row with no status is handled the same way as a registered one.
            if (unsyncedRecords.size() > 0) {        // check if any record is flagged as unsynced
                syncUnsyncedRecords();
            } else {
                viewPager.getAdapter().notifyDataSetChanged();
                AppUtils.showSnackbar(syncButton, getApplicationContext(), "All data Synced upto date. If it is still showing unsynced, open this screen again.");
                syncButton.setEnabled(true);
            }

        }
    }


    /**
     * Callback for ResultCallback2. The object is cast to Boolean and unboxed, and the value is
     * not kept.
     */
    @Override
    public void onResult(Object object) {
        ((Boolean) object).booleanValue();
    }

    /**
     * Posts the registration asynchronously, and Retrofit delivers the callbacks on the main
     * thread on Android. A 201 stores the account row and continues with the record uploads. A 409
     * retries under a new name. Every other outcome dismisses the dialog and shows a toast.
     */
    private void registerAccount(final JsonApiRequest jsonApiRequest, final AccountDatabaseModel accountModel) {
        final AccountDatabase accountDb = new AccountDatabase(getApplicationContext());
        ApiClient.getInstance(getApplicationContext())
                .getPrimaryService()
                .registerUser(jsonApiRequest)
                .enqueue(new Callback<JsonApiResponse>() {
                    @Override
                    public void onFailure(Call<JsonApiResponse> call, Throwable t) {
                        // On a network failure the dialog dismissal is guarded. If it throws, an
                        // extra toast appears before the usual one.
                        t.printStackTrace();

                        try {
                            AppUtils.progressDialog.dismiss();

                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                        }
                        registrationSuccess = false;
                        Toast.makeText(getApplicationContext(), "Something went wrong, please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<JsonApiResponse> call, final Response<JsonApiResponse> response) {
                        // get the response from server. If it is success, then update the database record for Account table.
                        if (response.code() == 201) {


                            Toast.makeText(getApplicationContext(), "Account Registered successfully", Toast.LENGTH_SHORT).show();
                            try {
                                AppUtils.progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The account row is written only after the server confirms with 201.
                            // After any other outcome the stored row is not changed here, so the
                            // next sync attempts registration again.
                            accountDb.updateAccount(accountModel);  //updating the model
                            registrationSuccess = true;

                            // With nothing to upload, the button is enabled again after 5000 ms
                            // while the snackbar is showing. Otherwise the uploads start at once.
                            if (unsyncedRecords.size() == 0) {
                                AppUtils.showSnackbar(syncButton, getApplicationContext(), "All data Synced upto date. If it is still showing unsynced, open this screen again.");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        syncButton.setEnabled(true);
                                    }
                                }, 5000);
                            } else {
                                syncUnsyncedRecords();
                            }

                        }

                        else if (response.code() == 400) {
                            // 400 and the other listed codes below, apart from 201 and 409,
                            // dismiss the dialog and show a toast. The sync button is not enabled
                            // again in these branches.
                            AppUtils.progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Bad request, some field missing", Toast.LENGTH_SHORT).show();

                        }
                        // check for already registered
                        else if (response.code() == 409) {
                            AppUtils.progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Already registered, please select a different username", Toast.LENGTH_SHORT).show();
                            // The new name is the old one plus the last four digits of the current
                            // millisecond count. For example, a count ending in 4567 turns "demo"
                            // into "demo4567".
                            String currentTimeStamp = Long.toString(System.currentTimeMillis());

                            String user = currentTimeStamp.substring(currentTimeStamp.length() - 4, currentTimeStamp.length());
                            final JsonApiRequest newReq = new JsonApiRequest();
                            DataBody dataBody = new DataBody();

                            RequestAttributes requestAttributes = new RequestAttributes();
                            requestAttributes.username = jsonApiRequest.data.attributes.username + user;
                            requestAttributes.name = jsonApiRequest.data.attributes.name;
                            requestAttributes.lastname = jsonApiRequest.data.attributes.lastname;
                            requestAttributes.password = jsonApiRequest.data.attributes.password;
                            requestAttributes.primaryUser = jsonApiRequest.data.attributes.primaryUser;
                            requestAttributes.dob = jsonApiRequest.data.attributes.dob;
                            requestAttributes.gender = jsonApiRequest.data.attributes.gender;
                            requestAttributes.symptoms = jsonApiRequest.data.attributes.symptoms;
                            requestAttributes.isHeartPatient = jsonApiRequest.data.attributes.isHeartPatient;
                            requestAttributes.type = "Secondary";


                            // A mobile value of 0 counts as absent and is not copied.
                            if (jsonApiRequest.data.attributes.mobile != 0) {
                                requestAttributes.mobile = jsonApiRequest.data.attributes.mobile;
                            }

                            if (jsonApiRequest.data.attributes.countrycode != null) {
                                requestAttributes.countrycode = jsonApiRequest.data.attributes.countrycode;
                            }

                            dataBody.type = "Secondary";
                            dataBody.attributes = requestAttributes;
                            newReq.data = dataBody;

                            // update the database entry

                            AccountDatabaseModel newModel = new AccountDatabaseModel();
                            newModel.userName = jsonApiRequest.data.attributes.username + user;
                            newModel.name = jsonApiRequest.data.attributes.name;
                            newModel.lastname = jsonApiRequest.data.attributes.lastname;
                            newModel.accountJsonData = new Gson().toJson(newReq).toString();
                            newModel.accountType = "secondary";
                            newModel.status = "true";
                            // A missing mobile (0) leaves mobileNo unset.
                            if (jsonApiRequest.data.attributes.mobile != 0) {
                                newModel.mobileNo = Long.toString(jsonApiRequest.data.attributes.mobile);
                            }


                            // Recursive retry with the new name. It repeats on every 409 with no
                            // limit in this method. Name, lastname, password, primaryUser, type,
                            // dob, gender, symptoms, isHeartPatient, mobile (when non-zero) and
                            // countrycode (when non-null) are carried over, and pending records
                            // take the new name.
                            for (HealthDatabaseModel record : healthRecords) {
                                record.userName = requestAttributes.username;
                            }
                            registerAccount(newReq, newModel);

                        } else if (response.code() == 203) {
                            AppUtils.progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Non-Authoritative", Toast.LENGTH_SHORT).show();

                        } else if (response.code() == 204) {
                            AppUtils.progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "No content found", Toast.LENGTH_SHORT).show();

                        } else if (response.code() == 401) {
                            AppUtils.progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Unauthorised", Toast.LENGTH_SHORT).show();

                        } else if (response.code() == 408) {
                            AppUtils.progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Timeout", Toast.LENGTH_SHORT).show();

                        } else if (response.code() == 500) {
                            AppUtils.progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Server Internal error", Toast.LENGTH_SHORT).show();

                        } else {
                            AppUtils.progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Something went wrong, try again", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }


    /**
     * Walks healthRecords and, for each record still marked "false", builds a request and starts
     * the upload for its healthType. The type strings are compared exactly: "bp", "ECG",
     * "FITNESS", "cholesterol" and "sugar". A record of any other type is not uploaded. Uploads
     * are enqueued without waiting, so several can be in flight at once.
     */
    public void syncUnsyncedRecords() {


        if (AppUtils.isInternetAvailable(this)) {
            // An empty list starts no upload.
            if (healthRecords.size() > 0) {
                for (int b = 0; b < healthRecords.size(); b++) {
                    if (healthRecords.get(b).syncStatus.equals("false")) {
                        // we have to sync this record

                        switch (healthRecords.get(b).healthType) {
                            case "bp":
                                HealthDatabaseModel bpModel = new HealthDatabaseModel();
                                RequestAttributes bpRequestAttributes = new RequestAttributes();
                                JsonApiRequestWithListData bpRequest = new JsonApiRequestWithListData();

                                try {
                                    // Parsing into a JSONObject first means text that is not a
                                    // JSON object fails with a JSONException before Gson reads it.
                                    jsonWrapper = new JSONObject(healthRecords.get(b).healthJsonData);

                                    bpRequest = new Gson().fromJson(jsonWrapper.toString(), JsonApiRequestWithListData.class);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A new model is built rather than editing the stored one. It
                                // copies the type, time and user, and the request carries the
                                // systolic and diastolic values of the first stored item.
                                bpModel.healthType = "bp";
                                bpModel.timeStamp = healthRecords.get(b).timeStamp;
                                bpModel.userName = healthRecords.get(b).userName;
                                bpRequestAttributes.username = healthRecords.get(b).userName;
                                bpRequestAttributes.createdTs = healthRecords.get(b).timeStamp;
                                bpRequestAttributes.systolic = bpRequest.data.get(0).attributes.systolic;
                                bpRequestAttributes.diastolic = bpRequest.data.get(0).attributes.diastolic;
                                dataBody = new DataBody();
                                dataBody.attributes = bpRequestAttributes;
                                dataBody.type = "bp";
                                // Each rebuilt request holds a single body with id "0", plus the
                                // record's username and createdTs.
                                dataBody.id = "0";
                                List<DataBody> bpList = new ArrayList<>();
                                bpList.add(dataBody);

                                bpRequest = new JsonApiRequestWithListData();
                                bpRequest.data = bpList;

                                bpModel.featureName = "bp";
                                bpModel.healthJsonData = new Gson().toJson(bpRequest).toString();
                                // The copy starts as "false", and syncBpRecord sets it to "true"
                                // before saving. The stored id is copied so updateHealth receives
                                // the row's id.
                                bpModel.syncStatus = "false";
                                bpModel.id = healthRecords.get(b).id;

                                // Internet is checked again for each record. Without it, this
                                // record is skipped with a snackbar and the loop moves on.
                                if (AppUtils.isInternetAvailable(getApplicationContext())) {
                                    syncBpRecord(bpRequest, bpModel);
                                } else {
                                    AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "No internet connection, try again");
                                }

                                break;

                            case "ECG":

                                // The ECG request is built by AppUtils.buildHealthRequest from the
                                // stored record. If that throws, the empty request created here is
                                // passed on.
                                JsonApiRequestWithListData ecgRequest = new JsonApiRequestWithListData();

                                try {
                                    ecgRequest = AppUtils.buildHealthRequest(healthRecords.get(b));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (AppUtils.isInternetAvailable(getApplicationContext())) {
                                    // The stored record itself is passed, not a copy, so
                                    // syncEcgRecord updates its reportId and syncStatus in place.
                                    syncEcgRecord(ecgRequest, healthRecords.get(b));

                                } else {
                                    AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "No internet connection, try again");
                                }
                                break;

                            case "FITNESS":

                                JsonApiRequestWithListData fitnessRequest = new JsonApiRequestWithListData();
                                try {
                                    HealthDatabaseModel model = healthRecords.get(b);
                                    // fitnessRequest is assigned before the cast on the next line.
                                    // A failing cast therefore leaves the built request in place
                                    // for the upload.
                                    fitnessRequest = AppUtils.buildHealthRequest(healthRecords.get(b));
                                    List<String> stringList = (List<String>) fitnessRequest.data.get(0).attributes.value;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (AppUtils.isInternetAvailable(getApplicationContext())) {
                                    syncFitnessRecord(fitnessRequest, healthRecords.get(b));
                                } else {
                                    AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "No internet connection, try again");
                                }
                                break;

                            case "cholesterol":

                                HealthDatabaseModel cholesterolModel = new HealthDatabaseModel();
                                RequestAttributes cholRequestAttributes = new RequestAttributes();
                                JsonApiRequestWithListData cholesterolRequest = new JsonApiRequestWithListData();

                                try {
                                    jsonWrapper = new JSONObject(healthRecords.get(b).healthJsonData);

                                    cholesterolRequest = new Gson().fromJson(jsonWrapper.toString(), JsonApiRequestWithListData.class);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                cholesterolModel.healthType = "cholesterol";
                                cholesterolModel.timeStamp = healthRecords.get(b).timeStamp;
                                cholesterolModel.userName = healthRecords.get(b).userName;
                                cholRequestAttributes.username = healthRecords.get(b).userName;
                                cholRequestAttributes.createdTs = healthRecords.get(b).timeStamp;
                                // Carries ldl, hdl and tri from the first stored item. The rest of
                                // the rebuild matches the BP case.
                                cholRequestAttributes.ldl = cholesterolRequest.data.get(0).attributes.ldl;
                                cholRequestAttributes.hdl = cholesterolRequest.data.get(0).attributes.hdl;
                                cholRequestAttributes.tri = cholesterolRequest.data.get(0).attributes.tri;
                                dataBody = new DataBody();
                                dataBody.attributes = cholRequestAttributes;
                                dataBody.type = "cholesterol";
                                dataBody.id = "0";
                                List<DataBody> list = new ArrayList<>();
                                list.add(dataBody);

                                cholesterolRequest = new JsonApiRequestWithListData();
                                cholesterolRequest.data = list;

                                cholesterolModel.featureName = "cholesterol";
                                cholesterolModel.healthJsonData = new Gson().toJson(cholesterolRequest).toString();
                                cholesterolModel.syncStatus = "false";
                                cholesterolModel.id = healthRecords.get(b).id;

                                if (AppUtils.isInternetAvailable(getApplicationContext())) {
                                    syncCholesterolRecord(cholesterolRequest, cholesterolModel);
                                } else {
                                    AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "No internet connection, try again");
                                }
                                break;

                            case "sugar":

                                HealthDatabaseModel sugarModel = new HealthDatabaseModel();
                                RequestAttributes sugarRequestAttributes = new RequestAttributes();
                                JsonApiRequestWithListData sugarRequest = new JsonApiRequestWithListData();

                                try {
                                    jsonWrapper = new JSONObject(healthRecords.get(b).healthJsonData);

                                    sugarRequest = new Gson().fromJson(jsonWrapper.toString(), JsonApiRequestWithListData.class);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                sugarModel.healthType = "sugar";
                                sugarModel.timeStamp = healthRecords.get(b).timeStamp;
                                sugarModel.userName = healthRecords.get(b).userName;
                                sugarRequestAttributes.username = healthRecords.get(b).userName;
                                sugarRequestAttributes.createdTs = healthRecords.get(b).timeStamp;
                                // value is turned into text and parsed, so it must print as a
                                // number. For example, a stored 110 or "110" gives 110.0.
                                sugarRequestAttributes.value = Double.parseDouble(String.valueOf(sugarRequest.data.get(0).attributes.value));
                                // The reading's own type is copied into the attributes. This is
                                // separate from the body type "sugar".
                                sugarRequestAttributes.type = sugarRequest.data.get(0).attributes.type;
                                dataBody = new DataBody();
                                dataBody.attributes = sugarRequestAttributes;
                                dataBody.type = "sugar";
                                dataBody.id = "0";
                                List<DataBody> sugarList = new ArrayList<>();
                                sugarList.add(dataBody);

                                sugarRequest = new JsonApiRequestWithListData();
                                sugarRequest.data = sugarList;

                                sugarModel.featureName = "sugar";
                                sugarModel.healthJsonData = new Gson().toJson(sugarRequest).toString();
                                sugarModel.syncStatus = "false";
                                sugarModel.id = healthRecords.get(b).id;

                                if (AppUtils.isInternetAvailable(getApplicationContext())) {
                                    syncSugarRecord(sugarRequest, sugarModel);
                                } else {
                                    AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "No internet connection, try again");
                                }
                                break;


                        }
                    }

                }
            }


        } else {
            // Without internet nothing is uploaded, and the sync button is left as it is.
            AppUtils.showSnackbar(syncButton, getApplicationContext(), "No internet connection");
        }
    }

    /**
     * Uploads one ECG record. On a 201 with data, a missing or empty reportId is filled from the
     * server. The record is then marked synced and the paired device's usage and review counts are
     * updated. The screen is relaunched 5 seconds later. A paired device plus full_report_status 1
     * on an unsynced record also sends a notification. The record is marked synced whatever its
     * result, and the device counts are updated only if it succeeds.
     */
    private void syncEcgRecord(final JsonApiRequestWithListData ecgRequest, final HealthDatabaseModel healthModel) {
        AppUtils.showProgressDialog(HistoryDetailActivity.this, "Syncing Data, Please wait...");

        Call<EcgPostResponse> call = ApiClient
                .getInstance(getApplicationContext())
                .getSecondaryService().postEcgData(healthModel.userName, ecgRequest);
        // call.request() builds the request without running it, so the URL can be logged before
        // enqueue.
        LogUtil.logLong("url", call.request().url().toString());
        call.enqueue(new Callback<EcgPostResponse>() {
            @Override
            public void onFailure(Call<EcgPostResponse> call, Throwable t) {
                // After a network failure the sync button is enabled again after 5000 ms, and the
                // snackbar stays on screen meanwhile.
                try {
                    AppUtils.progressDialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
                }
                AppUtils.showSnackbar(syncButton, getApplicationContext(), "Something went wrong, please check your internet connection");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncButton.setEnabled(true);
                    }
                }, 5000);
            }

            @Override
            public void onResponse(Call<EcgPostResponse> call, final Response<EcgPostResponse> response) {

                // Only a 201 whose body and data are both present takes the success path. A 201
                // without them takes no action here.
                if (response.code() == 201) {
                    // sync is successful
                    if (response.body() != null) {

                        if (response.body().getData() != null) {
                            // A reportId that is already non-empty is kept, so the notification
                            // then uses the local id.
                            if (healthModel.reportId == null) {
                                healthModel.reportId = response.body().getData().getId();
                            } else if (healthModel.reportId.isEmpty()) {
                                healthModel.reportId = response.body().getData().getId();
                            }

                            // check paired devices first

                            DeviceInfo deviceInfo = AppUtils.findPairedDevice(HistoryDetailActivity.this, ecgRequest.data.get(0).attributes.deviceId);
                            if (deviceInfo != null) {
                                // A notification is sent only for a full report that is not yet
                                // synced. In every other case the record is marked synced at once.
                                if (healthModel.full_report_status == 1 && healthModel.syncStatus.equalsIgnoreCase("false")) {

                                    ApiCalling.sendNotification(HistoryDetailActivity.this, AppUtils.buildNotificationRequest(deviceInfo.deviceId, RecordKeys.ecgKey, healthModel.reportId), new ResultCallback2() {
                                        @Override
                                        public void onResult(Object object) {
                                            Boolean isSuccess = (Boolean) object;
                                            if (isSuccess) {
                                                healthModel.syncStatus = "true";
                                                healthDatabase.updateHealth(healthModel);

                                                // update device table
                                                PairedDeviceTable pairedDeviceTable = new PairedDeviceTable(getApplicationContext());
                                                // response is final, so this later callback can read
                                                // the server's device id, usage count and review
                                                // count.
                                                pairedDeviceTable.updateDevice(response.body().getData().getAttributes().deviceId, response.body().getData().getAttributes().usageCount, response.body().getData().getAttributes().reviewCount, "");

                                                try {
                                                    // After a successful notification the dialog closes
                                                    // 2000 ms later.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppUtils.progressDialog.dismiss();
                                                        }
                                                    }, 2000);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                healthModel.syncStatus = "true";
                                                healthDatabase.updateHealth(healthModel);
                                                try {
                                                    AppUtils.progressDialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Both notification outcomes count here. Once every
                                            // record in healthRecords has reported, the String
                                            // "complete" is posted.
                                            completedCount++;

                                            if (completedCount == healthRecords.size()) {
                                                EventBus.getDefault().post("complete");
                                            }
                                        }
                                    });
                                } else {
                                    healthModel.syncStatus = "true";
                                    healthDatabase.updateHealth(healthModel);

                                    // update device table
                                    PairedDeviceTable pairedDeviceTable = new PairedDeviceTable(getApplicationContext());
                                    pairedDeviceTable.updateDevice(response.body().getData().getAttributes().deviceId, response.body().getData().getAttributes().usageCount, response.body().getData().getAttributes().reviewCount, "");

                                    try {
                                        AppUtils.progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            } else {
                                // Without a paired device, updateDevice still receives the device
                                // id and counts from the response.
                                healthModel.syncStatus = "true";
                                healthDatabase.updateHealth(healthModel);

                                // update device table
                                PairedDeviceTable pairedDeviceTable = new PairedDeviceTable(getApplicationContext());
                                pairedDeviceTable.updateDevice(response.body().getData().getAttributes().deviceId, response.body().getData().getAttributes().usageCount, response.body().getData().getAttributes().reviewCount, "");

                                try {
                                    AppUtils.progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                            // The relaunch timer starts when the 201 arrives, whether or not a
                            // notification reply has come back. It reuses this activity's intent,
                            // so the username and data-source extras carry over.
                            // overridePendingTransition(0, 0) around finish suppresses the
                            // animation.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = HistoryDetailActivity.this.getIntent();
                                    overridePendingTransition(0, 0);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    finish();
                                    overridePendingTransition(0, 0);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 5000);


                            syncFlag = 1;

                        }
                    }
                }
                else if (response.code() == 400) {
                    // The listed error codes dismiss the dialog, enable the button at once and
                    // show the message.
                    AppUtils.progressDialog.dismiss();
                    syncButton.setEnabled(true);
                    AppUtils.showSnackbar(syncButton, getApplicationContext(), "Bad request, some field missing");

                }
                // check for already registered
                else if (response.code() == 409) {
                    AppUtils.progressDialog.dismiss();
                    syncButton.setEnabled(true);
                    AppUtils.showSnackbar(syncButton, getApplicationContext(), getString(R.string.account_already_registered));

                } else if (response.code() == 203) {
                    AppUtils.progressDialog.dismiss();
                    syncButton.setEnabled(true);
                    AppUtils.showSnackbar(syncButton, getApplicationContext(), "Non-Authoritative");

                } else if (response.code() == 204) {
                    AppUtils.progressDialog.dismiss();
                    syncButton.setEnabled(true);
                    AppUtils.showSnackbar(syncButton, getApplicationContext(), "No content found");

                } else if (response.code() == 401) {
                    AppUtils.progressDialog.dismiss();
                    syncButton.setEnabled(true);
                    AppUtils.showSnackbar(syncButton, getApplicationContext(), "Unauthorised");

                } else if (response.code() == 408) {
                    AppUtils.progressDialog.dismiss();
                    syncButton.setEnabled(true);
                    AppUtils.showSnackbar(syncButton, getApplicationContext(), "Timeout");

                } else if (response.code() == 500) {
                    // For 500 and 403, the enable and dismiss calls are wrapped, so a failing
                    // dismiss is printed instead of thrown.
                    try {
                        syncButton.setEnabled(true);
                        AppUtils.progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtils.showSnackbar(syncButton, getApplicationContext(), "Server Internal error");
                } else if (response.code() == 403) {
                    try {
                        syncButton.setEnabled(true);
                        AppUtils.progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // A 403 asks the user to log in again. AppUtils.logout runs only when the
                        // dialog's callback reports true.
                        AppUtils.showAlertDialog(HistoryDetailActivity.this, "SanketLife", "Authentication Error. You need to login again.", true, false, "Ok", "", new ResultCallback2() {
                            @Override
                            public void onResult(Object object) {
                                Boolean objTrue = (Boolean) object;
                                if (objTrue) {
                                    AppUtils.logout(HistoryDetailActivity.this);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // Any other code enables the button again after 500 ms.
                    AppUtils.progressDialog.dismiss();
                    AppUtils.showSnackbar(syncButton, getApplicationContext(), "Something went wrong. Try again");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            syncButton.setEnabled(true);
                        }
                    }, 500);

                }


            }
        });

    }

    /**
     * Same flow as syncEcgRecord for fitness records, with two differences. The notification is
     * also sent with RecordKeys.ecgKey, and every 201 path relaunches the screen after 2 seconds,
     * including a failed notification. Error codes other than 201 dismiss the dialog but do not
     * re-enable the sync button.
     */
    private void syncFitnessRecord(final JsonApiRequestWithListData fitnessRequest, final HealthDatabaseModel healthDatabaseModel) {
        AppUtils.showProgressDialog(HistoryDetailActivity.this, "Syncing Data, Please wait...");

        ApiClient.getInstance(getApplicationContext())
                .getSecondaryService()
                .postFitnessData(healthDatabaseModel.userName, fitnessRequest)
                .enqueue(new Callback<EcgPostResponse>() {
                    @Override
                    public void onFailure(Call<EcgPostResponse> call, Throwable t) {

                        // On failure the button is enabled again 5000 ms later. If any step here
                        // throws, a toast is shown instead and the remaining steps are skipped.
                        try {
                            AppUtils.progressDialog.dismiss();
                            Toast.makeText(HistoryDetailActivity.this, "this vis okay", Toast.LENGTH_SHORT).show();
                            AppUtils.showSnackbar(syncButton, getApplicationContext(), "Something went wrong, please check your internet connection");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    syncButton.setEnabled(true);
                                }
                            }, 5000);

                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onResponse(Call<EcgPostResponse> call, final Response<EcgPostResponse> response) {
                        if (response.code() == 201) {
                            // sync is successful
                            if (response.body() != null) {
                                if (response.body().getData() != null) {
                                    if (healthDatabaseModel.reportId == null) {
                                        healthDatabaseModel.reportId = response.body().getData().getId();
                                    } else if (healthDatabaseModel.reportId.isEmpty()) {
                                        healthDatabaseModel.reportId = response.body().getData().getId();
                                    }


                                    // check paired devices first

                                    DeviceInfo deviceInfo = AppUtils.findPairedDevice(HistoryDetailActivity.this, fitnessRequest.data.get(0).attributes.deviceId);
                                    if (deviceInfo != null) {
                                        // The notification condition matches syncEcgRecord. Here
                                        // the relaunch is scheduled inside each notification
                                        // outcome, so it waits for the notification reply.
                                        if (healthDatabaseModel.full_report_status == 1 && healthDatabaseModel.syncStatus.equalsIgnoreCase("false")) {

                                            // The notification type is RecordKeys.ecgKey even for
                                            // a fitness report.
                                            ApiCalling.sendNotification(HistoryDetailActivity.this, AppUtils.buildNotificationRequest(deviceInfo.deviceId, RecordKeys.ecgKey, healthDatabaseModel.reportId), new ResultCallback2() {
                                                @Override
                                                public void onResult(Object object) {
                                                    Boolean isSuccess = (Boolean) object;
                                                    if (isSuccess) {


                                                        healthDatabaseModel.syncStatus = "true";
                                                        healthDatabase.updateHealth(healthDatabaseModel);

                                                        // update device table
                                                        PairedDeviceTable pairedDeviceTable = new PairedDeviceTable(getApplicationContext());
                                                        pairedDeviceTable.updateDevice(response.body().getData().getAttributes().deviceId, response.body().getData().getAttributes().usageCount, response.body().getData().getAttributes().reviewCount, "");

                                                        try {
                                                            AppUtils.progressDialog.dismiss();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        // Unlike syncEcgRecord, only a successful
                                                        // notification counts toward completedCount.
                                                        completedCount++;

                                                        if (completedCount == healthRecords.size()) {
                                                            EventBus.getDefault().post("complete");
                                                        }
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Intent intent = HistoryDetailActivity.this.getIntent();
                                                                overridePendingTransition(0, 0);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                finish();
                                                                overridePendingTransition(0, 0);
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        }, 2000);
                                                    } else {
                                                        healthDatabaseModel.syncStatus = "true";
                                                        healthDatabase.updateHealth(healthDatabaseModel);
                                                        try {
                                                            AppUtils.progressDialog.dismiss();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Intent intent = HistoryDetailActivity.this.getIntent();
                                                                overridePendingTransition(0, 0);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                finish();
                                                                overridePendingTransition(0, 0);
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        }, 2000);
                                                    }
                                                }
                                            });
                                        } else {
                                            healthDatabaseModel.syncStatus = "true";
                                            healthDatabase.updateHealth(healthDatabaseModel);

                                            // update device table
                                            PairedDeviceTable pairedDeviceTable = new PairedDeviceTable(getApplicationContext());
                                            pairedDeviceTable.updateDevice(response.body().getData().getAttributes().deviceId, response.body().getData().getAttributes().usageCount, response.body().getData().getAttributes().reviewCount, "");

                                            try {
                                                AppUtils.progressDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = HistoryDetailActivity.this.getIntent();
                                                    overridePendingTransition(0, 0);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    finish();
                                                    overridePendingTransition(0, 0);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }, 2000);

                                        }

                                    } else {
                                        healthDatabaseModel.syncStatus = "true";
                                        healthDatabase.updateHealth(healthDatabaseModel);

                                        // update device table
                                        PairedDeviceTable pairedDeviceTable = new PairedDeviceTable(getApplicationContext());
                                        pairedDeviceTable.updateDevice(response.body().getData().getAttributes().deviceId, response.body().getData().getAttributes().usageCount, response.body().getData().getAttributes().reviewCount, "");

                                        try {
                                            AppUtils.progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = HistoryDetailActivity.this.getIntent();
                                                overridePendingTransition(0, 0);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                finish();
                                                overridePendingTransition(0, 0);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }, 2000);

                                    }

                                }
                            }
                        }

                        else if (response.code() == 400) {
                            // These codes dismiss the dialog and show a snackbar, and do nothing
                            // else.
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, getApplicationContext(), "Bad request, some field missing");

                        }
                        // check for already registered
                        else if (response.code() == 409) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, getApplicationContext(), getString(R.string.account_already_registered));

                        } else if (response.code() == 203) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, getApplicationContext(), "Non-Authoritative");

                        } else if (response.code() == 204) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, getApplicationContext(), "No content found");

                        } else if (response.code() == 401) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, getApplicationContext(), "Unauthorised");

                        } else if (response.code() == 408) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, getApplicationContext(), "Timeout");

                        } else if (response.code() == 500) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, getApplicationContext(), "Server Internal error");

                        }
                        else if (response.code() == 403) {
                            // A 403 shows a dialog that cannot be cancelled, whose Ok button logs
                            // out, plus a toast with the same text.
                            AppUtils.progressDialog.dismiss();
                            Toast.makeText(HistoryDetailActivity.this, "Authentication Error. You need to login again.", Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder = new AlertDialog.Builder(HistoryDetailActivity.this);
                            builder.setMessage("Authentication Error. You need to login again.");
                            builder.setTitle("SanketLife");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    AppUtils.logout(HistoryDetailActivity.this);
                                }
                            });
                            try {
                                builder.create().show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any code not listed only dismisses the dialog.
                            AppUtils.progressDialog.dismiss();
                        }

                    }
                });
    }

    /**
     * Uploads one rebuilt BP record. No progress dialog is opened here, so the dismiss calls act
     * on AppUtils.progressDialog as earlier calls left it. A 201 with data marks the record
     * "true", saves it and relaunches at once, with no delay.
     */
    private void syncBpRecord(final JsonApiRequestWithListData bpRequest, final HealthDatabaseModel healthDatabaseModel) {
        ApiClient.getInstance(HistoryDetailActivity.this)
                .getSecondaryService()
                .postBpData(healthDatabaseModel.userName, bpRequest)
                .enqueue(new Callback<JsonApiResponse>() {
                    @Override
                    public void onFailure(Call<JsonApiResponse> call, Throwable t) {

                        try {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, getApplicationContext(), "Something went wrong, " +
                                    "please check your internet connection");
                            // A network failure enables the button again immediately.
                            syncButton.setEnabled(true);

                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onResponse(Call<JsonApiResponse> call, final Response<JsonApiResponse> response) {


                        if (response.code() == 201) {
                            // sync is successful
                            if (response.body() != null) {
                                // The reply type here is JsonApiResponse, so its public data field
                                // is checked instead of getData().
                                if (response.body().data != null) {
                                    try {
                                        AppUtils.progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // syncStatus is set on the rebuilt model, which carries the
                                    // stored record's id, before the model is saved.
                                    healthDatabaseModel.syncStatus = "true";
                                    healthDatabase.updateHealth(healthDatabaseModel); // update the database entry


                                    // Recreate current activity
                                    Intent intent = HistoryDetailActivity.this.getIntent();
                                    overridePendingTransition(0, 0);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    finish();
                                    overridePendingTransition(0, 0);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }

                        else if (response.code() == 400) {
                            // The listed error codes dismiss the dialog and show a snackbar. A
                            // code outside this list takes no branch.
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Bad request, some field missing");

                        }
                        // check for already registered
                        else if (response.code() == 409) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, getString(R.string.account_already_registered));

                        } else if (response.code() == 203) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Non-Authoritative");

                        } else if (response.code() == 204) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "No content found");

                        } else if (response.code() == 401) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Unauthorised");

                        } else if (response.code() == 408) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Timeout");

                        } else if (response.code() == 500) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Server Internal error");

                        }
                        else if (response.code() == 403) {
                            // A 403 shows a dialog that cannot be cancelled, whose Ok button logs
                            // out; a toast with the same text follows.
                            AppUtils.progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(HistoryDetailActivity.this);
                            builder.setMessage("Authentication Error. You need to login again.");
                            builder.setTitle("SanketLife");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    AppUtils.logout(HistoryDetailActivity.this);
                                }
                            });
                            try {
                                builder.create().show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(HistoryDetailActivity.this, "Authentication Error. You need to login again.", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Same flow as syncBpRecord, with two differences: a progress dialog is opened first, and a
     * network failure enables the button again after 5000 ms instead of at once.
     */
    private void syncCholesterolRecord(final JsonApiRequestWithListData cholesterolRequest, final HealthDatabaseModel healthDatabaseModel) {
        AppUtils.showProgressDialog(HistoryDetailActivity.this, "Syncing Data, Please wait...");


        ApiClient.getInstance(this)
                .getSecondaryService()
                .postCholesterolData(healthDatabaseModel.userName, cholesterolRequest)
                .enqueue(new Callback<JsonApiResponse>() {
                    @Override
                    public void onFailure(Call<JsonApiResponse> call, Throwable t) {

                        try {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, getApplicationContext(), "Something went wrong, please check your internet connection");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    syncButton.setEnabled(true);
                                }
                            }, 5000);

                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onResponse(Call<JsonApiResponse> call, final Response<JsonApiResponse> response) {


                        if (response.code() == 201) {
                            // sync is successful
                            if (response.body() != null) {
                                if (response.body().data != null) {

                                    try {
                                        AppUtils.progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    healthDatabaseModel.syncStatus = "true";
                                    healthDatabase.updateHealth(healthDatabaseModel); // update the database entry

                                    // Recreate current activity
                                    Intent intent = HistoryDetailActivity.this.getIntent();
                                    overridePendingTransition(0, 0);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    finish();
                                    overridePendingTransition(0, 0);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                        else if (response.code() == 400) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Bad request, some field missing");

                        }
                        // check for already registered
                        else if (response.code() == 409) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, getString(R.string.account_already_registered));

                        } else if (response.code() == 203) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Non-Authoritative");

                        } else if (response.code() == 204) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "No content found");

                        } else if (response.code() == 401) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Unauthorised");

                        } else if (response.code() == 408) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Timeout");

                        } else if (response.code() == 500) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Server Internal error");

                        }
                        else if (response.code() == 403) {
                            AppUtils.progressDialog.dismiss();
                            Toast.makeText(HistoryDetailActivity.this, "Authentication Error. You need to login again.", Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder = new AlertDialog.Builder(HistoryDetailActivity.this);
                            builder.setMessage("Authentication Error. You need to login again.");
                            builder.setTitle("SanketLife");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    AppUtils.logout(HistoryDetailActivity.this);
                                }
                            });
                            try {
                                builder.create().show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                });
    }

    /**
     * Same flow as syncBpRecord, also without a dialog of its own. A network failure enables the
     * button again after 5000 ms.
     */
    private void syncSugarRecord(final JsonApiRequestWithListData sugarRequest, final HealthDatabaseModel healthDatabaseModel) {
        ApiClient.getInstance(this)
                .getSecondaryService()
                .postSugarData(healthDatabaseModel.userName, sugarRequest)
                .enqueue(new Callback<JsonApiResponse>() {
                    @Override
                    public void onFailure(Call<JsonApiResponse> call, Throwable t) {

                        try {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, getApplicationContext(), "Something went wrong, please check your internet connection");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    syncButton.setEnabled(true);
                                }
                            }, 5000);

                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onResponse(Call<JsonApiResponse> call, final Response<JsonApiResponse> response) {


                        if (response.code() == 201) {
                            // sync is successful
                            if (response.body() != null) {
                                if (response.body().data != null) {

                                    try {
                                        AppUtils.progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    healthDatabaseModel.syncStatus = "true";
                                    healthDatabase.updateHealth(healthDatabaseModel); // update the database entry

                                    // Recreate current activity
                                    Intent intent = HistoryDetailActivity.this.getIntent();
                                    overridePendingTransition(0, 0);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    finish();
                                    overridePendingTransition(0, 0);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                        else if (response.code() == 400) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Bad request, some field missing");

                        }
                        // check for already registered
                        else if (response.code() == 409) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, getString(R.string.account_already_registered));

                        } else if (response.code() == 203) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Non-Authoritative");

                        } else if (response.code() == 204) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "No content found");

                        } else if (response.code() == 401) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Unauthorised");

                        } else if (response.code() == 408) {
                            AppUtils.progressDialog.dismiss();
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Timeout");

                        } else if (response.code() == 500) {
                            // For 500, the snackbar is shown before the dialog is dismissed.
                            AppUtils.showSnackbar(syncButton, HistoryDetailActivity.this, "Server Internal error");

                            AppUtils.progressDialog.dismiss();
                        } else if (response.code() == 403) {
                            AppUtils.progressDialog.dismiss();
                            Toast.makeText(HistoryDetailActivity.this, "Authentication Error. You need to login again.", Toast.LENGTH_SHORT).show();
                            AlertDialog.Builder builder = new AlertDialog.Builder(HistoryDetailActivity.this);
                            builder.setMessage("Authentication Error. You need to login again.");
                            builder.setTitle("SanketLife");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    AppUtils.logout(HistoryDetailActivity.this);
                                }
                            });
                            try {
                                builder.create().show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }
}
