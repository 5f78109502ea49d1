package x;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Parses the thermometer's notifications on FFB2 (one reading per notification), in the same
 * tagged layout as the BP and SpO2 notifications of ble.ScaleTypeFifteen:
 * <ul>
 * <li>'T', reading UINT16 LE (3 bytes): onData(device, reading, bytes)</li>
 * <li>'R', object count UINT24 LE, ambient count UINT24 LE (7 bytes): onDataPart(device, object,
 * ambient, bytes)</li>
 * </ul>
 * Anything else is ignored.
 */
public abstract class DataListener implements DataReceivedCallback {
    static final byte TYPE_TEMPERATURE = 'T';
    static final byte TYPE_RAW = 'R';

    @Override
    public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
        byte[] value = data.getValue();
        if (value == null || value.length < 3)
            return;
        if (value[0] == TYPE_TEMPERATURE) {
            onData(device, data.getIntValue(Data.FORMAT_UINT16_LE, 1), value);
        } else if (value[0] == TYPE_RAW && value.length >= 7) {
            onDataPart(device, data.getIntValue(Data.FORMAT_UINT24_LE, 1), data.getIntValue(Data.FORMAT_UINT24_LE, 4), value);
        }
    }

    public abstract void onData(BluetoothDevice device, int id, byte[] data);

    public abstract void onDataPart(BluetoothDevice device, int id, int part, byte[] data);
}
