package app.ble;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Receives the device id characteristic read by app.ble.BleDeviceConnection and hands it on as
 * ASCII text.
 */
public abstract class DeviceIdReader implements DataReceivedCallback {

    @Override
    public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
        onDeviceIdRead(device, data.getStringValue(0));
    }

    public abstract void onDeviceIdRead(BluetoothDevice device, String deviceId);
}
