/*
 * Connects to one chosen device and reads a single text characteristic, handing its value to the
 * DeviceListener set through setDeviceListener. Service discovery stores the characteristic,
 * initialize queues the read once the link is ready, and invalidation clears the stored reference.
 */
package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.UUID;

import no.nordicsemi.android.ble.LegacyBleManager;

/**
 * The link that device registration opens to the chosen device: it connects, and reads the
 * device's own id (ASCII text, characteristic FFC2 of the OTA service, as on the app's other Sanket
 * devices), which it reports as the selected device.
 */
public class BleManager extends LegacyBleManager<DeviceListener> {

    public static final UUID OTA_SERVICE_UUID = UUID.fromString("00001510-0000-1000-8000-00805f9b34fc");
    public static final UUID DEVICE_ID_UUID = UUID.fromString("0000ffc2-0000-1000-8000-00805f9b34fb");

    private BluetoothGattCharacteristic deviceIdCharacteristic;

    public BleManager(@NonNull Context context) {
        super(context);
    }

    /**
     * Sets mCallbacks, which the read in initialize reports to, so call it before connecting.
     */
    public void setDeviceListener(DeviceListener listener) {
        setGattCallbacks(listener);
    }

    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new BleManagerGattCallback() {
            @Override
            protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
                // Returning true lets the connection proceed whatever services the device has.
                return true;
            }

            @Override
            protected boolean isOptionalServiceSupported(@NonNull BluetoothGatt gatt) {
                BluetoothGattService ota = gatt.getService(OTA_SERVICE_UUID);
                if (ota != null) {
                    deviceIdCharacteristic = ota.getCharacteristic(DEVICE_ID_UUID);
                }
                // The result is true only when the id characteristic was found.
                return deviceIdCharacteristic != null;
            }

            @Override
            protected void initialize() {
                // Without the characteristic no read is queued and onDeviceSelected is not called.
                if (deviceIdCharacteristic != null) {
                    readCharacteristic(deviceIdCharacteristic).with((device, data) ->
                            mCallbacks.onDeviceSelected(device, data.getStringValue(0))).enqueue();
                }
            }

            @Override
            protected void onServicesInvalidated() {
                // Cleared so that a later connection cannot read through a characteristic of an
                // earlier one.
                deviceIdCharacteristic = null;
            }
        };
    }
}
