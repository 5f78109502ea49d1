package q;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Receives the device id characteristic read by app.ble.BleDeviceConnection and hands it on as
 * ASCII text.
 */
public abstract class ConnectionListener implements DataReceivedCallback {

    @Override
    public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
        onConnectionChanged(device, data.getStringValue(0));
    }

    public abstract void onConnectionChanged(BluetoothDevice device, String data);
}
