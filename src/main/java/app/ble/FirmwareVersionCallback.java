package app.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Part of app.ble.BleDeviceCallbacks: the firmware version read from the OTA service's FFC1
 * characteristic, such as "6.1".
 */
public interface FirmwareVersionCallback {

    void onFirmwareVersion(BluetoothDevice device, String version);
}
