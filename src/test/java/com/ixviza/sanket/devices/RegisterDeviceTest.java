package com.ixviza.sanket.devices;

import static com.ixviza.sanket.devices.DevicesTestSupport.getDevice;
import static com.ixviza.sanket.devices.DevicesTestSupport.idleUntil;
import static com.ixviza.sanket.devices.DevicesTestSupport.putDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.widget.TextView;

import com.ixviza.sanket.activity.RegisterMyDeviceActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.database.PairedDeviceTable;
import backend.BackendServer;
import util.SessionManager;

/**
 * The server look-up after the BLE manager reports the chosen device with its id: a new device is
 * registered and stored, a blocked or already registered one gets its message.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterDeviceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Before
    public void signIn() {
        new SessionManager(RuntimeEnvironment.getApplication()).setString("header user name", "dev_alice");
    }

    private static RegisterMyDeviceActivity deviceSelected(String deviceId) {
        RegisterMyDeviceActivity activity = Robolectric.buildActivity(RegisterMyDeviceActivity.class).setup().get();
        activity.onDeviceSelected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:00:01"), deviceId);
        return activity;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void aNewDeviceIsRegisteredAndStored() throws Exception {
        deviceSelected("SL2AD1001");
        idleUntil(() -> dialogMessage().startsWith("Congratulations!"));

        assertTrue(dialogMessage().contains("SL2AD1001"));
        assertTrue(getDevice("SL2AD1001").contains("dev_alice"));
        assertNotNull(new PairedDeviceTable(RuntimeEnvironment.getApplication()).getDeviceById("SL2AD1001"));
        assertEquals("SL2AD1001", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Device_Id", Context.MODE_PRIVATE).getString("devId", null));
    }

    @Test
    public void aDeviceBlockedOnTheServerGetsTheBlockedMessage() throws Exception {
        putDevice("{\"deviceId\":\"SL2AD1002\",\"blocked\":true,\"isb2b\":false}");
        deviceSelected("SL2AD1002");
        idleUntil(() -> dialogMessage().length() > 0);

        assertEquals("Your device has been blocked. Kindly contact customer care.", dialogMessage());
        assertEquals(null, new PairedDeviceTable(RuntimeEnvironment.getApplication()).getDeviceById("SL2AD1002"));
    }

    @Test
    public void aDeviceRegisteredOnThisPhoneGetsTheAlreadyRegisteredMessage() throws Exception {
        new PairedDeviceTable(RuntimeEnvironment.getApplication())
                .insertDevice("SL2AD1003", "2026-01-01T10:00:00.000Z", 4, 1, "Sanket2AD", "", 1);
        deviceSelected("SL2AD1003");
        idleUntil(() -> dialogMessage().length() > 0);

        assertEquals("Device already registered", dialogMessage());
    }
}
