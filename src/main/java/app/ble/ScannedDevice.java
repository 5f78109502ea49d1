package app.ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * One device seen in a scan: the device, its address, the name it advertises and the last signal
 * strength.
 */
public class ScannedDevice {
    public BluetoothDevice device;
    public String address;
    public String name;
    public int rssi;
    public String deviceId;

    public ScannedDevice(ScanResult scanResult) {
        device = scanResult.getDevice();
        address = device.getAddress();
        name = scanResult.getScanRecord() != null ? scanResult.getScanRecord().getDeviceName() : null;
        rssi = scanResult.getRssi();
    }

    /** Whether the result is from this device. */
    public boolean matches(ScanResult scanResult) {
        return device.getAddress().equals(scanResult.getDevice().getAddress());
    }
}
