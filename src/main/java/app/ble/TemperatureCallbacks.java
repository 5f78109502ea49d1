package app.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Part of app.ble.BleDeviceCallbacks: the temperature readings that TemperatureDataReader parses
 * from the FFB2 notifications.
 */
public interface TemperatureCallbacks {

    /**
     * A finished reading: in 0.02 K units (firmware 6.0 and 6.1) or in °F × 100 (other firmware).
     */
    void onTemperatureData(BluetoothDevice device, int value, byte[] data);

    /**
     * The sensor's raw 24-bit object and ambient counts, for the app to convert.
     */
    void onRawTemperature(BluetoothDevice device, int objectValue, int ambientValue, byte[] data);
}
