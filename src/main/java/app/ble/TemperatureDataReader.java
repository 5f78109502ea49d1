package app.ble;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Parses the thermometer's notifications on FFB2 (one reading per notification), in the same
 * tagged layout as the BP and SpO2 notifications of ble.MultiVitalBleManager:
 * <ul>
 * <li>'T', reading UINT16 LE (3 bytes): onTemperatureData(device, reading, bytes)</li>
 * <li>'R', object count UINT24 LE, ambient count UINT24 LE (7 bytes):
 * onRawTemperature(device, object, ambient, bytes)</li>
 * </ul>
 * Anything else is ignored.
 */
public abstract class TemperatureDataReader implements DataReceivedCallback {
    static final byte TYPE_TEMPERATURE = 'T';
    static final byte TYPE_RAW = 'R';

    @Override
    public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
        byte[] value = data.getValue();
        if (value == null || value.length < 3)
            return;
        if (value[0] == TYPE_TEMPERATURE) {
            onTemperatureData(device, data.getIntValue(Data.FORMAT_UINT16_LE, 1), value);
        } else if (value[0] == TYPE_RAW && value.length >= 7) {
            onRawTemperature(device, data.getIntValue(Data.FORMAT_UINT24_LE, 1), data.getIntValue(Data.FORMAT_UINT24_LE, 4), value);
        }
    }

    public abstract void onTemperatureData(BluetoothDevice device, int value, byte[] data);

    public abstract void onRawTemperature(BluetoothDevice device, int objectValue, int ambientValue, byte[] data);
}
