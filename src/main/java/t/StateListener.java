package t;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Receives the firmware version characteristic read by app.ble.BleDeviceConnection and hands it
 * on as ASCII text.
 */
public abstract class StateListener implements DataReceivedCallback {

    @Override
    public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
        onStateChanged(device, data.getStringValue(0));
    }

    public abstract void onStateChanged(BluetoothDevice device, String data);
}
