package ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * What the registration manager reports to its screen besides the connection: a device seen by a
 * scan, its signal, the device chosen with the id it reports, and a failed connection.
 */
public interface DeviceListener extends BleManagerCallbacks {

    void onDeviceDiscovered(BluetoothDevice device, String advertisement);

    void onDeviceSeen(BluetoothDevice device, long rssi);

    void onDeviceSelected(BluetoothDevice device, String lastScanned);

    void onConnectionError(BluetoothDevice device, int errorCode);
}
