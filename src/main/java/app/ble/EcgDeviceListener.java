package app.ble;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * What the ECG device manager reports to its screen besides the connection: one ECG sample at a
 * time, the battery level, the firmware version and the device's own id.
 */
public interface EcgDeviceListener extends BleManagerCallbacks {

    void onEcgValueReceived(BluetoothDevice device, long value);

    void onBatteryLevelChanged(@NonNull BluetoothDevice device, int batteryLevel);

    void onDeviceVersionReceived(BluetoothDevice device, String deviceVersion);

    void onDeviceIdReceived(BluetoothDevice device, String deviceId);
}
