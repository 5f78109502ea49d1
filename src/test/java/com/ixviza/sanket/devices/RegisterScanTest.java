package com.ixviza.sanket.devices;

import static com.ixviza.sanket.devices.DevicesTestSupport.getDevice;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.RegisterMyDeviceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.PairedDeviceTable;
import backend.BackendServer;
import gatt.EcgDevice;
import util.SessionManager;

/** Registration from the scan: the screen finds the advertising device, connects and registers it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterScanTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("sanket.server.host", "127.0.0.1");
        BackendServer.start();
    }

    @Test
    public void aScannedDeviceIsRegisteredAndStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new SessionManager(app).setString("header user name", "dev_alice");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Sanket3AD: the id is the decimal value of the last three MAC bytes, 0x0A1122.
        EcgDevice device = new EcgDevice("Sanket3AD", "AA:BB:CC:0A:11:22", (lead, i) -> 0);

        RegisterMyDeviceActivity screen = Robolectric.buildActivity(RegisterMyDeviceActivity.class).setup().get();
        screen.findViewById(R.id.btn_pair_device).performClick();
        PairedDeviceTable stored = new PairedDeviceTable(app);
        // The screen takes the scan result on the timer tick that reads 8 s left, which a phone's
        // looper reaches a little late; the clock here moves in 30 ms steps before the due tasks run.
        for (int t = 0; t < 20000 && stored.getDeviceById("659746") == null; t += 30) {
            if (t % 510 == 0 && t < 5000) {
                device.advertise(-55);
            }
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 30);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(stored.getDeviceById("659746"));
        assertTrue(getDevice("659746").contains("dev_alice"));
    }
}
