package com.ixviza.sanket.devices;

import static com.ixviza.sanket.devices.DevicesTestSupport.getDevice;
import static com.ixviza.sanket.devices.DevicesTestSupport.idleUntil;
import static com.ixviza.sanket.devices.DevicesTestSupport.putDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixviza.sanket.activity.RegisterMyDeviceActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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
        // Registration records this user name on the server, which the first test checks.
        new SessionManager(RuntimeEnvironment.getApplication()).setString("header user name", "dev_alice");
    }

    /**
     * Builds the screen and clears the dialogs shown at start-up, so getLatestDialog finds only
     * the look-up's result, then reports the device with a fixed address.
     */
    private static RegisterMyDeviceActivity deviceSelected(String deviceId) {
        RegisterMyDeviceActivity activity = Robolectric.buildActivity(RegisterMyDeviceActivity.class).setup().get();
        ShadowDialog.reset(); // the screen's Play services notice
        activity.onDeviceSelected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:00:01"), deviceId);
        return activity;
    }

    /**
     * Returns an empty string when no dialog is showing or the dialog has no message view, so
     * idleUntil keeps polling until a message appears.
     */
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
        // An id unknown to both the server and the phone is registered; the success text starts
        // with Congratulations! and names the id.
        idleUntil(() -> dialogMessage().startsWith("Congratulations!"));

        assertTrue(dialogMessage().contains("SL2AD1001"));
        assertTrue(getDevice("SL2AD1001").contains("dev_alice"));
        assertNotNull(new PairedDeviceTable(RuntimeEnvironment.getApplication()).getDeviceById("SL2AD1001"));
        // The id is also saved under devId in the Device_Id preferences.
        assertEquals("SL2AD1001", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Device_Id", Context.MODE_PRIVATE).getString("devId", null));
    }

    @Test
    public void aDeviceStillOnboardingIsStoredAsNotOnboardedAndOffersTraining() throws Exception {
        // With onboarding true on the server, the device is stored with isOnboarded 0 and the
        // dialog offers training.
        putDevice("{\"deviceId\":\"SL2AD1008\",\"isb2b\":false,\"onboarding\":true}");
        deviceSelected("SL2AD1008");
        idleUntil(() -> dialogMessage().contains("Schedule Training"));

        assertEquals(0, new PairedDeviceTable(RuntimeEnvironment.getApplication()).getDeviceById("SL2AD1008").isOnboarded);
    }

    @Test
    public void aDeviceBlockedOnTheServerGetsTheBlockedMessage() throws Exception {
        putDevice("{\"deviceId\":\"SL2AD1002\",\"blocked\":true,\"isb2b\":false}");
        deviceSelected("SL2AD1002");
        idleUntil(() -> dialogMessage().length() > 0);

        assertEquals("Your device has been blocked. Kindly contact customer care.", dialogMessage());
        // A blocked device is not stored on the phone.
        assertEquals(null, new PairedDeviceTable(RuntimeEnvironment.getApplication()).getDeviceById("SL2AD1002"));
    }

    @Test
    public void aDeviceRegisteredOnThisPhoneGetsTheAlreadyRegisteredMessage() throws Exception {
        // The device is already in the local table, so no server record is set up for this
        // message.
        new PairedDeviceTable(RuntimeEnvironment.getApplication())
                .insertDevice("SL2AD1003", "2026-01-01T10:00:00.000Z", 4, 1, "Sanket2AD", "", 1);
        deviceSelected("SL2AD1003");
        idleUntil(() -> dialogMessage().length() > 0);

        assertEquals("Device already registered", dialogMessage());
    }

    @Test
    public void aStoredDeviceNotYetOnboardedGetsTheCustomerCareMessage() throws Exception {
        // Same as the previous case except that the last argument is 0 instead of 1, which
        // switches the reply to the customer-care message.
        new PairedDeviceTable(RuntimeEnvironment.getApplication())
                .insertDevice("SL2AD1004", "2026-01-01T10:00:00.000Z", 4, 1, "Sanket2AD", "", 0);
        deviceSelected("SL2AD1004");
        idleUntil(() -> dialogMessage().length() > 0);

        assertEquals("Device already registered. Our customer care executives will call you up in order to get you started with ECG.",
                dialogMessage());
    }

    private static RegisterMyDeviceActivity deviceSelectedIn(String mode, String deviceId) {
        // The mode name is both the extra's key and its value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterMyDeviceActivity.class).putExtra(mode, mode);
        RegisterMyDeviceActivity activity = Robolectric.buildActivity(RegisterMyDeviceActivity.class, intent).setup().get();
        activity.onDeviceSelected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:00:02"), deviceId);
        return activity;
    }

    @Test
    public void pricingAndKnowYourDeviceModesReturnTheId() throws Exception {
        RegisterMyDeviceActivity pricingPlan = deviceSelectedIn("PricingPlanActivity", "SL2AD1005");
        // Asserted without idling, so in pricing mode the result is set during onDeviceSelected
        // itself.
        assertTrue(pricingPlan.isFinishing());
        ShadowActivity pricing = shadowOf(pricingPlan);
        assertEquals(Activity.RESULT_OK, pricing.getResultCode());
        assertEquals("SL2AD1005", pricing.getResultIntent().getStringExtra("deviceId"));

        new PairedDeviceTable(RuntimeEnvironment.getApplication())
                .insertDevice("SL2AD1006", "2026-01-01T10:00:00.000Z", 4, 1, "Sanket2AD", "", 1);
        // In know-your-device mode, a device found in the local table is returned as RESULT_OK
        // with its id.
        ShadowActivity known = shadowOf(deviceSelectedIn("KnowYourDevice", "SL2AD1006"));
        assertEquals(Activity.RESULT_OK, known.getResultCode());
        assertEquals("SL2AD1006", known.getResultIntent().getStringExtra("deviceId"));

        RegisterMyDeviceActivity unknown = deviceSelectedIn("KnowYourDevice", "SL2AD1007");
        // An id not in the table gets this notice instead, and confirming it finishes the screen
        // as cancelled.
        assertEquals("This device is not registered yet. Click on \"+\" button to register device.", dialogMessage());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog button before checking that the screen finishes.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(unknown.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unknown).getResultCode());
    }
}
