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
 * package registry serves: its device manager, with the members that the app calls.
 *
 * The scan runs on the platform BluetoothLeScanner (Robolectric's Bluetooth shadows here). An
 * advertising-only scale of a requested model (VTModelIdentifier) is one whose advertisement holds
 * manufacturer data under id (vendor << 8 | sub type), in the scale's advertising layout:
 *   [0..5] MAC, [6] unused, [7] 0xAA once the weight is stable, [8..9] raw weight (big endian),
 *   [10..11] impedance in ohm (big endian, 0 = none), [12] bit 5 mode (1 = with impedance),
 *   bits 4-3 unit (1 = raw / 2 with two decimals), bits 2-1 decimals (0 -> 1, 1 -> 0, 2 -> 2).
 * Such a scale is reported through onDeviceAdvDiscovered as a VTDeviceScale; it delivers its data
 * to the VTDeviceScaleListener set on it. Once it has delivered the body composition the scan stops
 * (onScanStop). Nothing found within the scan time gives onScanTimeOut. Callbacks arrive on the
 * main thread.
 */
public class VTDeviceManager {

    public interface VTDeviceManagerListener {
        void onInited();

        void onBleStatusChange(boolean enabled);

        void onDeviceDiscovered(VTDevice device, int rssi);

        void onDeviceAdvDiscovered(VTDevice device);

        void onDeviceConnected(VTDevice device);

        void onDeviceServiceDiscovered(VTDevice device);

        void onDeviceDisconnected(VTDevice device);

        void onScanTimeOut();

        void onScanStop();

        void onOperationFailed(String error);
    }

    private static VTDeviceManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, VTDeviceScale> found = new HashMap<>();
    private final List<VTModelIdentifier> models = new ArrayList<>();
    private VTDeviceManagerListener listener;
    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
            if (listener != null) {
                listener.onScanTimeOut();
            }
        }
    };

    public static synchronized VTDeviceManager getInstance() {
        if (instance == null) {
            instance = new VTDeviceManager();
        }
        return instance;
    }

    /** Initialises the SDK; true when Bluetooth is present and on. */
    public boolean init(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean ready = adapter != null && adapter.isEnabled();
        if (ready && listener != null) {
            listener.onInited();
        }
        return ready;
    }

    public void setDeviceManagerListener(VTDeviceManagerListener listener) {
        this.listener = listener;
    }

    /** Stops a running scan and forgets the devices it found. */
    public void stopScan() {
        handler.removeCallbacks(timeout);
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
        found.clear();
    }

    /** Scans for timeoutSeconds for scales of the given models. */
    public void startScan(int timeoutSeconds, ArrayList<VTModelIdentifier> modelList) {
        stopScan();
        models.clear();
        models.addAll(modelList);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onOperationFailed("Bluetooth is off");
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
                stopScan();
                if (listener != null) {
                    listener.onOperationFailed("scan failed: " + errorCode);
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
            VTDeviceScale scale = found.get(address);
            boolean isNew = scale == null;
            if (isNew) {
                scale = new VTDeviceScale(result.getDevice(), model, this);
                found.put(address, scale);
            }
            scale.onAdvertisement(adv, result.getRssi());
            if (isNew) {
                final VTDeviceScale device = scale;
                handler.post(() -> {
                    // The scale may have finished before this runs, when the scan was stopped.
                    if (listener != null && found.get(address) == device) {
                        listener.onDeviceAdvDiscovered(device);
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
            listener.onScanStop();
        }
    }
}
