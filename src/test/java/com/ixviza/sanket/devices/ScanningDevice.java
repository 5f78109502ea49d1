package com.ixviza.sanket.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A SanketLife device as registration meets it, through Robolectric's Bluetooth shadows: it
 * advertises its name, accepts the connection and offers the OTA service (FFC1 firmware, FFC2
 * device id, ASCII). Its GATT answers reach the app on the main looper, as on a phone.
 */
final class ScanningDevice {

    final BluetoothDevice device;
    private final String name;
    private final String hardwareId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ScanningDevice(String name, String address, String hardwareId) {
        this.name = name;
        this.hardwareId = hardwareId;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** One advertisement with the name, to every running scan. */
    void advertise(int rssi) {
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] adv = new byte[nameBytes.length + 2];
        adv[0] = (byte) (nameBytes.length + 1);
        adv[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, adv, 2, nameBytes.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), rssi, System.nanoTime());
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            callback.onScanResult(1, result);
        }
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt peer = shadowOf(gatt);
        BluetoothGattCallback app = peer.getGattCallback();
        peer.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                handler.post(() -> app.onConnectionStateChange(g, status, newState));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                handler.post(() -> app.onServicesDiscovered(g, status));
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                handler.post(() -> app.onCharacteristicRead(g, c, value, status));
            }
        });
        BluetoothGattService ota = new BluetoothGattService(UUID.fromString("00001510-0000-1000-8000-00805f9b34fc"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic firmware = new BluetoothGattCharacteristic(UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        firmware.setValue("2.1".getBytes(StandardCharsets.US_ASCII));
        BluetoothGattCharacteristic id = new BluetoothGattCharacteristic(UUID.fromString("0000ffc2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        id.setValue(hardwareId.getBytes(StandardCharsets.US_ASCII));
        ota.addCharacteristic(firmware);
        ota.addCharacteristic(id);
        peer.addDiscoverableService(ota);
        handler.post(() -> peer.notifyConnection(device.getAddress()));
    }
}
