/*
 * Shows the user's registered devices with their remaining ECG and review counts. The counts come
 * from the local paired-device table and are listed through OneAdapter, with an empty-state layout
 * when the table has no rows. Each row's refresh button fetches that device's subscription from
 * the server, writes the new counts to the table and reloads the list; its recharge button opens
 * the plans screen. The static syncHealthRecords uploads each unsynced ECG or FITNESS record,
 * counts the answers in a shared static counter and posts a HistoryEvent when all have answered.
 * While started, the activity receives that event and reloads the list through refreshDeviceList,
 * which puts a DeviceAdapter in place of the OneAdapter. Most state is static so these static
 * methods can reach the live screen, and onCreate must run before either is called.
 */
package com.ixviza.sanket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.idanatz.oneadapter.external.modules.EmptinessModule;
import com.idanatz.oneadapter.external.modules.EmptinessModuleConfig;
import com.idanatz.oneadapter.external.modules.ItemModule;
import com.idanatz.oneadapter.external.modules.ItemModuleConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.RegisteredDeviceModel;
import com.ixviza.sanket.model.Subscriptionn.SubscriptionDataModel;
import com.ixviza.sanket.model.Subscriptionn.SubscriptionResponse;
import com.ixviza.sanket.model.ecgPostModel.EcgPostResponse;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import api.ApiCalling;
import app.network.ApiServiceProvider;
import api.SanketApi;

import app.adapter.DeviceAdapter;
import app.database.BlockedDevicesDatabase;
import app.database.HealthDatabase;
import app.database.PairedDeviceTable;
import app.util.AppUtils;
import util.DeviceInfo;
import app.util.RecordKeys;

import app.event.HistoryEvent;

import callback.ResultCallback2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.idanatz.oneadapter.OneAdapter;

import com.idanatz.oneadapter.internal.holders.ViewBinder;

public class PairedDeviceListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in init and shared by instance and static methods; every reload of the list re-reads
     * all rows from it.
     */
    private static PairedDeviceTable deviceStore;
    /**
     * The rows currently shown; each reload assigns a fresh list from the table rather than
     * editing this one in place.
     */
    private static List<RegisteredDeviceModel> devices;
    /**
     * Names read from the blocked-devices database; only DeviceAdapter uses them.
     */
    private static List<String> deviceNames;
    private static RecyclerView pairedRecycler;

    private TextView addDeviceButton;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private Button knowYourDeviceButton;
    /**
     * Set when the know-your-device flow returns RESULT_OK for request 101; deviceAdded is reset
     * to false on every onCreate.
     */
    public static String newDeviceId;
    public static boolean deviceAdded;
    /**
     * Null until refreshDeviceList replaces the OneAdapter with a DeviceAdapter.
     */
    static DeviceAdapter adapter;
    public static PairedDeviceListActivity instance;
    /**
     * syncedCount counts answered upload requests, and syncCount holds how many records the
     * current sync started with.
     */
    static int syncedCount;
    private static int syncCount;
    /**
     * Context and database for the static sync and refresh methods, captured in onCreate.
     */
    static Activity currentActivity;
    static HealthDatabase healthDatabase;
    List<RegisteredDeviceModel> registeredDevices=new ArrayList<>();
    /**
     * The OneAdapter that shows devices until a DeviceAdapter replaces it.
     */
    private OneAdapter recyclerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first because it creates deviceStore, which is read a few lines below, and
        // finds the views used by setupToolbar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paired_devices);
        init();
        healthDatabase=new HealthDatabase(this);
        // instance and currentActivity let the static methods reach this screen after it is
        // created.
        instance = this;
        setupToolbar();
        currentActivity=this;
        deviceAdded = false;
        devices = deviceStore.getAllDevices();
        BlockedDevicesDatabase t= new BlockedDevicesDatabase(this);
        deviceNames = t.getBlockedDevices();
        pairedRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The emptiness module shows item_empty_view whenever setItems receives an empty list.
        recyclerAdapter = new OneAdapter()
                .attachTo(pairedRecycler)
                .attachEmptinessModule(new EmptyStateConfig())
                .attachItemModule(createDeviceItemBinder());
        recyclerAdapter.setItems(devices);
    }

    /**
     * Binds the views and click listeners and creates the device table. The know-your-device
     * button keeps its listener but is hidden, so its request-101 path starts only if it is shown
     * again.
     */
    private void init() {
        pairedRecycler = findViewById(R.id.recycler_paired);
        knowYourDeviceButton = findViewById(R.id.button_kyd);
        knowYourDeviceButton.setOnClickListener(this);

        deviceStore = new PairedDeviceTable(this);
        toolbar = findViewById(R.id.toolbar);

        addDeviceButton = findViewById(R.id.button_add_device);
        addDeviceButton.setOnClickListener(this);

        toolbarTitle = findViewById(R.id.toolbar_title);

        knowYourDeviceButton.setVisibility(View.GONE);
    }
    @NonNull
    private ItemModule<RegisteredDeviceModel> createDeviceItemBinder() {
        return new ItemModule<RegisteredDeviceModel>() {
            @NonNull
            @Override
            public ItemModuleConfig provideModuleConfig() {
                return new ItemModuleConfig() {
                    @Override
                    public int withLayoutResource() {
                        return R.layout.item_device_plan;
                    }
                };
            }

            @Override
            public void onBind(@NonNull RegisteredDeviceModel item, @NonNull ViewBinder holder) {
                //view
                CardView cardViewRecharge =holder.findViewById(R.id.cardViewRecharge);
                TextView textViewDeviceType =holder.findViewById(R.id.textViewDeviceType);
                TextView textViewDeviceID=holder.findViewById(R.id.textViewDeviceID);
                DonutProgress ECG=holder.findViewById(R.id.remainingECGs);
                DonutProgress Review=holder.findViewById(R.id.remainingReviews);
                AppCompatTextView LastRecharge=holder.findViewById(R.id.textViewLastRechargeDate);
                MaterialButton buttonRecharge=holder.findViewById(R.id.buttonRechargeNow);
                MaterialButton buttonRefresh=holder.findViewById(R.id.buttonRefresh);
                AppCompatImageView imageView=holder.findViewById(R.id.imageViewBack);
                Chip chipactive=  holder.findViewById(R.id.chipActive);
                Chip chipexpire=  holder.findViewById(R.id.chipExpired);
                // RecyclerView reuses row views, so every visibility is written on each bind
                // instead of being left from an earlier item.
                buttonRecharge.setVisibility(View.VISIBLE);
                buttonRefresh.setVisibility(View.VISIBLE);
                LastRecharge.setVisibility(View.VISIBLE);
                RecyclerView recyclerViewPlans=  holder.findViewById(R.id.recyclerViewPlans);
                recyclerViewPlans.setVisibility(View.GONE);
                // The device type code is compared case-insensitively to pick a display name and
                // picture; any code that matches none of the branches, an empty one included, gets
                // the last branch's name and picture.
                if (item.deviceType.equalsIgnoreCase("Sanket3AD")) {
                    textViewDeviceType.setText("SanketLife Pro Plus");
                    imageView.setImageResource(R.drawable.ic_sanket_three);
                } else if (item.deviceType.equalsIgnoreCase("Sanket2AD")) {
                    textViewDeviceType.setText("SanketLife 2.0");
                    imageView.setImageResource(R.drawable.ic_sanket_two);
                } else if (item.deviceType.equalsIgnoreCase("SanketLifeMV")) {
                    textViewDeviceType.setText("SanketLife MultiVital");
                    imageView.setImageResource(R.drawable.ic_sanket_three);
                } else if (item.deviceType.equalsIgnoreCase("SanketLifeMVL")) {
                    textViewDeviceType.setText("SanketLife MultiVital Lite");
                    imageView.setImageResource(R.drawable.ic_sanket_three);
                } else if (item.deviceType.equalsIgnoreCase("SanketLifeMV2")) {
                    textViewDeviceType.setText("SanketLife MultiVital 2");
                    imageView.setImageResource(R.drawable.mvtwo);
                } else if (item.deviceType.equalsIgnoreCase("H360")) {
                    textViewDeviceType.setText("Health 360");
                    System.out.println();
                    imageView.setImageResource(R.drawable.h360);
                } else {
                    textViewDeviceType.setText("SanketLife One");
                    imageView.setImageResource(R.drawable.ic_sanket_two);
                }
                // String.valueOf also turns a null id into the text "null" instead of throwing.
                textViewDeviceID.setText(String.valueOf(item.deviceId));
                int ecgCount = item.ecgCount;

                // -1 means an unlimited ECG count
                if (ecgCount == -1)
                    ECG.setText("\u221e");
                else
                    ECG.setText(String.valueOf(ecgCount));
                Review.setText(String.valueOf(item.reviewCount));
                // An empty recharge date shows a dash in place of the date.
                if (item.lastRechargeDate.equalsIgnoreCase(""))
                    LastRecharge.setText("Last Recharged on: -");
                else
                    LastRecharge.setText("Last Recharged on: " + item.lastRechargeDate);
                //set status chips
                if ((item.ecgCount == 0)) {
                    chipactive.setVisibility(View.GONE);
                    chipexpire.setVisibility(View.VISIBLE);
                } else {
                    chipactive.setVisibility(View.VISIBLE);
                    chipexpire.setVisibility(View.GONE);
                }
                //setonClick
                buttonRecharge.setOnClickListener(v -> onRechargeClicked(item, v));
                buttonRefresh.setOnClickListener(v -> onRefreshClicked(item, v));
            }

            // Passes the device id and type to PlansActivity, which handles the recharge.
            private void onRechargeClicked(RegisteredDeviceModel item, View view) {
                Intent intent = new Intent(getApplicationContext(), PlansActivity.class);
                intent.putExtra("deviceId", item.deviceId);
                intent.putExtra("deviceType", item.deviceType);
                startActivity(intent);
            }

            // Re-reads this row's subscription from the server; loadSubscription reloads the list
            // when the answer matches the device.
            private void onRefreshClicked(RegisteredDeviceModel item, View view) {
                loadSubscription(item.deviceId);
            }
        };
    }

    /**
     * Both built-in titles are blanked so only the custom toolbarTitle text shows; the up arrow is
     * handled in onOptionsItemSelected.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setTitle("");
        toolbarTitle.setText("Registered Devices");
    }

    /**
     * deviceId is used only as the payload of the HistoryEvent; uploads cover every unsynced
     * record. Needs healthDatabase and currentActivity, which onCreate sets.
     */
    public static void syncHealthRecords(String deviceId) {

        List<HealthDatabaseModel> localStoredData = healthDatabase.getUnsyncedEcgRecords();
        // Fitness rows are appended after the ECG rows, so the list returned for ECG records must
        // accept additions.
        localStoredData.addAll(healthDatabase.getUnsyncedFitnessRecords());
        syncCount = localStoredData.size();
        // With nothing to sync, the else branch posts the event at once so the list still
        // refreshes.
        if (syncCount > 0) {
            // The counter is reset before any request starts, so answers left over from an earlier
            // sync cannot complete this one.
            syncedCount = 0;
            // the history event is posted once every record has been answered
            for (final HealthDatabaseModel record : localStoredData) {
                // Records typed neither ECG nor FITNESS send no request and never raise
                // syncedCount.
                if (record.healthType.equalsIgnoreCase("ECG")) {
                    final JsonApiRequestWithListData data = AppUtils.toListRequest(record);
                    ApiCalling.uploadEcgData(currentActivity, data, record, new ResultCallback2() {
                        @Override
                        public void onResult(Object result) {
                            try {
                                // The counter goes up before any branch runs, so failed answers
                                // count too. With 3 records, the callback that brings it to 3
                                // posts the event, unless a notification send is still pending and
                                // posts it later.
                                syncedCount++;
                                // Any other result counts as answered but leaves the row unsynced,
                                // so it is picked up again by the next sync.
                                if (result instanceof EcgPostResponse) {
                                    final EcgPostResponse postResponse = (EcgPostResponse) result;
                                    record.reportId = postResponse.getData().getId();
                                    record.syncStatus = "true";
                                    // The raw JSON is dropped from the stored row only when the
                                    // request carried non-empty avL, avR and avF lead lists;
                                    // otherwise it is kept.
                                    if (data.data.get(0).attributes.avL != null && data.data.get(0).attributes.avR != null
                                            && data.data.get(0).attributes.avF != null
                                            && data.data.get(0).attributes.avL.size() > 0
                                            && data.data.get(0).attributes.avR.size() > 0
                                            && data.data.get(0).attributes.avF.size() > 0)
                                        record.healthJsonDataRaw = "";
                                    // The device is looked up by the id the server returned, not
                                    // by the id passed to this method.
                                    final DeviceInfo deviceInfo = AppUtils.getDeviceInfo(currentActivity, postResponse.getData().getAttributes().deviceId);
                                    if (deviceInfo != null) {
                                        // When full_report_status is 1, the row is written once
                                        // the notification send returns, whatever its result, so a
                                        // failed send does not upload the report again.
                                        if (record.full_report_status == 1) {
                                            // The notification request starts from a new thread;
                                            // its callback writes the row and checks the counter.
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    ApiCalling.sendNotification(currentActivity,
                                                            AppUtils.buildNotification(deviceInfo.deviceId, RecordKeys.ecgKey, postResponse.getData().getId()),
                                                            new ResultCallback2() {
                                                        @Override
                                                        public void onResult(Object sent) {
                                                            // The upload succeeded, so the row is stored as
                                                            // synced whatever the send returned.
                                                            healthDatabase.updateHealth(record);
                                                            // Each path checks the shared counter, so
                                                            // whichever callback finds it equal to the list size
                                                            // posts the event.
                                                            if (syncedCount == localStoredData.size())
                                                                EventBus.getDefault().post(new HistoryEvent(deviceId));
                                                        }
                                                    });
                                                }
                                            }.start();
                                        } else {
                                            healthDatabase.updateHealth(record);
                                            if (syncedCount == localStoredData.size())
                                                EventBus.getDefault().post(new HistoryEvent(deviceId));
                                        }
                                    } else {
                                        healthDatabase.updateHealth(record);
                                        if (syncedCount == localStoredData.size())
                                            EventBus.getDefault().post(new HistoryEvent(deviceId));
                                    }
                                } else if (syncedCount == localStoredData.size()) {
                                    EventBus.getDefault().post(new HistoryEvent(deviceId));
                                }
                            } catch (Exception e) {
                                // The counter was already raised before the exception, so a
                                // failing record can still complete the sync and post the event.
                                e.printStackTrace();
                                if (syncedCount == localStoredData.size())
                                    EventBus.getDefault().post(new HistoryEvent(deviceId));
                            }
                        }
                    });
                } else if (record.healthType.equalsIgnoreCase("FITNESS")) {
                    final JsonApiRequestWithListData data = AppUtils.toListRequest(record);
                    // Fitness records go through updateEcgData and expect the same response type.
                    // This callback has no exception handler and keeps the raw JSON.
                    ApiCalling.updateEcgData(currentActivity, data, record, new ResultCallback2() {
                        @Override
                        public void onResult(Object result) {
                            syncedCount++;
                            if (result instanceof EcgPostResponse) {
                                final EcgPostResponse postResponse = (EcgPostResponse) result;
                                record.reportId = postResponse.getData().getId();
                                record.syncStatus = "true";
                                final DeviceInfo deviceInfo = AppUtils.getDeviceInfo(currentActivity, postResponse.getData().getAttributes().deviceId);
                                if (deviceInfo != null) {
                                    if (record.full_report_status == 1) {
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                ApiCalling.sendNotification(currentActivity,
                                                        AppUtils.buildNotification(deviceInfo.deviceId, RecordKeys.ecgKey, postResponse.getData().getId()),
                                                        new ResultCallback2() {
                                                    @Override
                                                    public void onResult(Object sent) {
                                                        healthDatabase.updateHealth(record);
                                                        if (syncedCount == localStoredData.size())
                                                            EventBus.getDefault().post(new HistoryEvent(deviceId));
                                                    }
                                                });
                                            }
                                        }.start();
                                    } else {
                                        healthDatabase.updateHealth(record);
                                        if (syncedCount == localStoredData.size())
                                            EventBus.getDefault().post(new HistoryEvent(deviceId));
                                    }
                                } else {
                                    healthDatabase.updateHealth(record);
                                    if (syncedCount == localStoredData.size())
                                        EventBus.getDefault().post(new HistoryEvent(deviceId));
                                }
                            } else if (syncedCount == localStoredData.size()) {
                                EventBus.getDefault().post(new HistoryEvent(deviceId));
                            }
                        }
                    });
                }
            }
        } else {
            EventBus.getDefault().post(new HistoryEvent(deviceId));
        }
    }

    public static void refreshDeviceList(final String deviceId) {
        // The callback's result is cast to boolean. False shows a toast. True re-reads the devices
        // and blocked names, but only if the device is known locally.
        ApiCalling.loadSubscription(currentActivity, deviceId, new ResultCallback2() {
            @Override
            public void onResult(Object result) {
                if (!(boolean) result) {
                    Toast.makeText(currentActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                } else {
                    DeviceInfo deviceInfo = AppUtils.getDeviceInfo(currentActivity, deviceId);
                    if (deviceInfo != null) {
                        devices = deviceStore.getAllDevices();
                        BlockedDevicesDatabase t= new BlockedDevicesDatabase(instance);
                        deviceNames = t.getBlockedDevices();
                        // From here on the list is shown by a DeviceAdapter, which onResume
                        // rebuilds instead of the OneAdapter.
                        adapter = new DeviceAdapter(instance, devices, deviceNames);
                        pairedRecycler.setAdapter(adapter);
                    }
                }
            }
        });
    }

    /**
     * Retrofit delivers onResponse and onFailure on the main thread on Android, so the list and
     * table can be touched directly. Only status 200 updates anything; 400, 404 and every other
     * status show the same message.
     */
    public void loadSubscription(final String deviceId) {
        SanketApi service = ApiServiceProvider.getClient().create(SanketApi.class);
        Call<SubscriptionResponse> call = service.getDeviceById(deviceId);

        call.enqueue(new Callback<SubscriptionResponse>() {
            @Override
            public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                if (response.code() == 200) {
                    // The body's data is serialised back to a JSON tree and parsed again as
                    // SubscriptionDataModel.
                    SubscriptionDataModel responseString = new Gson().fromJson(new Gson().toJsonTree(response.body().data).toString(), SubscriptionDataModel.class);

                    // An answer for a different device id is ignored without a message.
                    if (responseString.getAttributes().getDeviceId().equalsIgnoreCase(deviceId)) {
                        int usageCount = responseString.getAttributes().usageCount;
                        int reviewCount = responseString.getAttributes().reviewcount;
                        // Formatted as day-month-year with 12-hour time and an AM/PM marker; this
                        // text is what the row shows after "Last Recharged on:".
                        String lastRechargeDate = AppUtils.formatDate(responseString.getAttributes().lastRecharge, "dd-MM-yyyy hh:mm a");

                        // The table is written first, so the re-read right after returns the new
                        // counts.
                        deviceStore.updateDevice(deviceId, usageCount, reviewCount, lastRechargeDate);
                        // The old list object handed to the adapter is emptied, then replaced by
                        // the fresh list passed to setItems.
                        devices.clear();
                        devices = deviceStore.getAllDevices();
                        recyclerAdapter.setItems(devices);
                    }
                } else if (response.code() == 400) {
                    AppUtils.showMessage(pairedRecycler, getApplicationContext(), "Something went wrong");
                } else if (response.code() == 404) {
                    AppUtils.showMessage(pairedRecycler, getApplicationContext(), "Something went wrong");
                } else {
                    AppUtils.showMessage(pairedRecycler, getApplicationContext(), "Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<SubscriptionResponse> call, Throwable t) {
                // Reached on network errors or when the body cannot be parsed.
                Snackbar.make(pairedRecycler, "Something went wrong", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the know-your-device flow uses request 101; its returned id is kept in newDeviceId
        // before the DeviceAdapter is told to redraw.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            deviceAdded = true;
            newDeviceId = data.getStringExtra("deviceId");
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Adding a device starts registration without waiting for a result. Know-your-device
        // starts the same screen with an extra and request 101, answered in onActivityResult.
        switch (v.getId()) {
            case R.id.button_add_device:
                startActivity(new Intent(this, RegisterMyDeviceActivity.class));
                break;
            case R.id.button_kyd:
                Intent intent = new Intent(this, RegisterMyDeviceActivity.class);
                intent.putExtra("KnowYourDevice", "KnowYourDevice");
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; super still runs for other items.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The list is re-read on every resume, so counts changed elsewhere, such as after a
        // recharge, appear on return.
        super.onResume();
        devices.clear();
        devices = deviceStore.getAllDevices();
        recyclerAdapter.setItems(devices);
        // Checks identity, so the DeviceAdapter is rebuilt only while it is the one attached;
        // otherwise the OneAdapter keeps showing the list.
        if (adapter != null && pairedRecycler.getAdapter() == adapter) {
            adapter = new DeviceAdapter(this, devices, deviceNames);
            pairedRecycler.setAdapter(adapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bus is subscribed only between onStart and onStop, so a HistoryEvent posted while
        // the screen is stopped is not received.
        EventBus.getDefault().register(this);
    }

    /**
     * Supplies only the empty-state layout; it has nothing to bind or unbind.
     */
    class EmptyStateConfig extends EmptinessModule {
        @NonNull
        @Override
        public EmptinessModuleConfig provideModuleConfig() {
            return new EmptinessModuleConfig() {
                @Override
                public int withLayoutResource() {
                    return R.layout.item_empty_view;
                }
            };
        }

        @Override
        public void onUnbind(@NonNull ViewBinder holder) {
        }

        @Override
        public void onBind(@NonNull ViewBinder holder) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HistoryEvent event) {
        refreshDeviceList(event.deviceId);
    }
}
