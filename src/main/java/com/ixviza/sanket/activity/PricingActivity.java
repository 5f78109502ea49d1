/*
 * Opens the pricing layout and copies the id of every device in the paired-device table into the
 * session preferences. init must run first, because it creates the table and SessionManager
 * instances that onCreate then uses.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.DeviceIdModel;
import com.ixviza.sanket.model.RegisteredDeviceModel;

import app.database.PairedDeviceTable;
import app.database.ReviewTable;

import util.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class PricingActivity extends BaseActivity {

    private ReviewTable reviewTable;
    private PairedDeviceTable registeredDeviceStore;
    private List<RegisteredDeviceModel> registeredDevices;
    private SessionManager preferences;
    private ExpandableListView expandableListView;
    private DeviceIdModel deviceIdModel;
    private List<DeviceIdModel> deviceIds;


    /**
     * Looks up the expandable list and creates the paired-device and review tables, the session
     * manager and an empty device-id list.
     */
    private void init() {
        expandableListView = findViewById(R.id.lvExp);
        registeredDeviceStore = new PairedDeviceTable(this);
        reviewTable = new ReviewTable(this);
        preferences = new SessionManager(this);
        deviceIdModel = new DeviceIdModel();
        deviceIds = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing);
        init();
        registeredDevices = registeredDeviceStore.getAllDevices();
        // Each device id is passed to storeDeviceId in the order the table returns them; an empty
        // table stores nothing.
        for (RegisteredDeviceModel registeredDeviceModel : registeredDevices) {
            preferences.storeDeviceId(registeredDeviceModel.deviceId);
        }
    }



}
