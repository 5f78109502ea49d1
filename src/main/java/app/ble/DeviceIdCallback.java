package app.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Part of app.ble.BleDeviceCallbacks: the device id read from the device (the OTA service's FFC2
 * characteristic, or the System ID of the Device Information service).
 */
public interface DeviceIdCallback {

    void onDeviceIdRead(BluetoothDevice device, String deviceId);
}
