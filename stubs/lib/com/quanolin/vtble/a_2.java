/* Stand-in for members of the body-composition scale SDK (com.quanolin.vtble) that the repo lacks and no registry serves; see the class comment. */
package com.quanolin.vtble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the VTrump "vtble" scale SDK (renamed com.quanolin.vtble in this app), which no
 * package registry serves: its device manager (VTDeviceManager), under the obfuscated member names
 * that the app calls. H0 = BLE ready check, D0 = set listener, M = stop scan, J0 = start scan.
 *
 * The scan runs on the platform BluetoothLeScanner (Robolectric's Bluetooth shadows here). An
 * advertising-only scale of a requested model (VTModelIdentifier) is one whose advertisement holds
 * manufacturer data under id (vendor << 8 | sub type), in the scale's advertising layout:
 *   [0..5] MAC, [6] unused, [7] 0xAA once the weight is stable, [8..9] raw weight (big endian),
 *   [10..11] impedance in ohm (big endian, 0 = none), [12] bit 5 mode (1 = with impedance),
 *   bits 4-3 unit (1 = raw / 2 with two decimals), bits 2-1 decimals (0 -> 1, 1 -> 0, 2 -> 2).
 * Such a scale is reported through J (adv discovered) as a b_2; it delivers its data to the
 * b_2.c_2 listener set on it. Once it has delivered the body composition the scan stops (o).
 * Nothing found within the scan time gives g (scan timeout). Callbacks arrive on the main thread.
 */
public class a_2 {

    /** VTDeviceManagerListener. */
    public interface a_3 {
        /** onInited */
        void D();

        /** onBleStatusChange */
        void q(boolean enabled);

        /** onDeviceDiscovered */
        void R(VTDevice device, int rssi);

        /** onDeviceAdvDiscovered */
        void J(VTDevice device);

        /** onDeviceConnected */
        void n(VTDevice device);

        /** onDeviceServiceDiscovered */
        void x(VTDevice device);

        /** onDeviceDisconnected */
        void v(VTDevice device);

        /** onScanTimeOut */
        void g();

        /** onScanStop */
        void o();

        /** operation failed */
        void U(String error);
    }

    private static a_2 instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, b_2> found = new HashMap<>();
    private final List<VTModelIdentifier> models = new ArrayList<>();
    private a_3 listener;
    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            M();
            if (listener != null) {
                listener.g();
            }
        }
    };

    public static synchronized a_2 getInstance() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Initialises the SDK; true when Bluetooth is present and on. */
    public boolean H0(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean ready = adapter != null && adapter.isEnabled();
        if (ready && listener != null) {
            listener.D();
        }
        return ready;
    }

    public void D0(a_3 listener) {
        this.listener = listener;
    }

    /** Stops a running scan and forgets the devices it found. */
    public void M() {
        handler.removeCallbacks(timeout);
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
        found.clear();
    }

    /** Scans for timeoutSeconds for scales of the given models. */
    public void J0(int timeoutSeconds, ArrayList<VTModelIdentifier> modelList) {
        M();
        models.clear();
        models.addAll(modelList);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            handler.post(() -> {
                if (listener != null) {
                    listener.U("Bluetooth is off");
                }
            });
            return;
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                onAdvertisement(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    onAdvertisement(result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                M();
                if (listener != null) {
                    listener.U("scan failed: " + errorCode);
                }
            }
        };
        handler.postDelayed(timeout, timeoutSeconds * 1000L);
        scanner.startScan(null, null, scanCallback);
    }

    private void onAdvertisement(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        if (record == null) {
            return;
        }
        for (VTModelIdentifier model : models) {
            byte[] adv = record.getManufacturerSpecificData(model.manufacturerId());
            if (adv == null || adv.length < 13) {
                continue;
            }
            String address = result.getDevice().getAddress();
            b_2 scale = found.get(address);
            boolean isNew = scale == null;
            if (isNew) {
                scale = new b_2(result.getDevice(), model, this);
                found.put(address, scale);
            }
            scale.onAdvertisement(adv, result.getRssi());
            if (isNew) {
                final b_2 device = scale;
                handler.post(() -> {
                    // The scale may have finished before this runs, when the scan was stopped.
                    if (listener != null && found.get(address) == device) {
                        listener.J(device);
                    }
                });
            }
            return;
        }
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** The scale has delivered its body composition: the scan ends. */
    void measurementDone() {
        handler.removeCallbacks(timeout);
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
        if (listener != null) {
            listener.o();
        }
    }
}
