package ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * Callbacks of MultiVitalBleManager for the blood pressure screens. The battery level arrives through
 * BleManagerCallbacks.onBatteryValueReceived.
 */
public interface BloodPressureListener extends BleManagerCallbacks {

    /**
     * One reading in mmHg; values holds the notification as received.
     */
    void onBloodPressureReceived(BluetoothDevice device, int sys, int dia, byte[] values);

    void onFirmwareVersion(BluetoothDevice device, String version);

    void onDeviceIdReceived(BluetoothDevice device, String deviceId);
}
