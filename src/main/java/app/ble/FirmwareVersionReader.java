package app.ble;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Receives the firmware version characteristic read by app.ble.BleDeviceConnection and hands it
 * on as ASCII text.
 */
public abstract class FirmwareVersionReader implements DataReceivedCallback {

    @Override
    public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
        onFirmwareVersion(device, data.getStringValue(0));
    }

    public abstract void onFirmwareVersion(BluetoothDevice device, String version);
}
