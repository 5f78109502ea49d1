package manager;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * Callbacks of ble.MultiVitalBleManager for the SpO2 screen. The battery level arrives through
 * BleManagerCallbacks.onBatteryValueReceived, the start of measuring through onDeviceReady.
 */
public interface BleEventListener extends BleManagerCallbacks {

    /**
     * One SpO2 reading in percent.
     */
    void onSpo2Received(BluetoothDevice device, long value);

    void onFirmwareVersion(BluetoothDevice device, String version);

    void onDeviceIdReceived(BluetoothDevice device, String deviceId);
}
