package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.UUID;

import no.nordicsemi.android.ble.LegacyBleManager;
import no.nordicsemi.android.ble.data.Data;

/**
 * Talks to the ECG devices (Sanket One/2AD/3AD, SanketLife MV/MV Lite/MV2, H360). The device
 * streams its samples on its own once notifications are on: each notification of the ECG
 * characteristic carries one or more samples, signed 16-bit little-endian, which reach the
 * listener one at a time. Commands (lead switches, end of recording) are written as ASCII text to
 * the same characteristic. The GATT layout is the one of the app's other Sanket devices
 * (app.ble.BleDeviceConnection): service FFB1 with characteristic FFB2, the OTA service with the
 * device id (FFC2) and the firmware version (FFC1) as ASCII text, and the standard Battery
 * service.
 */
public class EcgBleManager extends LegacyBleManager<EcgDeviceListener> {

    /** ECG service and its notify/write characteristic. */
    public static final UUID ECG_SERVICE_UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    public static final UUID ECG_CHARACTERISTIC_UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public static final UUID OTA_SERVICE_UUID = UUID.fromString("00001510-0000-1000-8000-00805f9b34fc");
    public static final UUID FIRMWARE_UUID = UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_ID_UUID = UUID.fromString("0000ffc2-0000-1000-8000-00805f9b34fb");

    private BluetoothGattCharacteristic ecgCharacteristic;
    private BluetoothGattCharacteristic batteryCharacteristic;
    private BluetoothGattCharacteristic firmwareCharacteristic;
    private BluetoothGattCharacteristic serialCharacteristic;

    public EcgBleManager(@NonNull Context context) {
        super(context);
    }

    /** Writes a command, such as "b" (switch to V1) or "ED" (end of recording), as ASCII text. */
    public void sendData(String text) {
        if (ecgCharacteristic != null) {
            writeCharacteristic(ecgCharacteristic, text.getBytes()).enqueue();
        }
    }

    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new EcgGattCallback();
    }

    private class EcgGattCallback extends BleManagerGattCallback {

        @Override
        protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
            BluetoothGattService service = gatt.getService(ECG_SERVICE_UUID);
            if (service != null) {
                ecgCharacteristic = service.getCharacteristic(ECG_CHARACTERISTIC_UUID);
            }
            return ecgCharacteristic != null;
        }

        @Override
        protected boolean isOptionalServiceSupported(@NonNull BluetoothGatt gatt) {
            BluetoothGattService battery = gatt.getService(BATTERY_SERVICE_UUID);
            if (battery != null) {
                batteryCharacteristic = battery.getCharacteristic(BATTERY_LEVEL_UUID);
            }
            BluetoothGattService ota = gatt.getService(OTA_SERVICE_UUID);
            if (ota != null) {
                firmwareCharacteristic = ota.getCharacteristic(FIRMWARE_UUID);
                serialCharacteristic = ota.getCharacteristic(DEVICE_ID_UUID);
            }
            return batteryCharacteristic != null || firmwareCharacteristic != null;
        }

        @Override
        protected void initialize() {
            setNotificationCallback(ecgCharacteristic).with((device, data) -> {
                for (int offset = 0; offset + 1 < data.size(); offset += 2) {
                    mCallbacks.onEcgValueReceived(device, data.getIntValue(Data.FORMAT_SINT16, offset));
                }
            });
            enableNotifications(ecgCharacteristic).enqueue();
            if (batteryCharacteristic != null) {
                setNotificationCallback(batteryCharacteristic).with((device, data) -> onBattery(device, data));
                readCharacteristic(batteryCharacteristic).with((device, data) -> onBattery(device, data)).enqueue();
                enableNotifications(batteryCharacteristic).enqueue();
            }
            if (firmwareCharacteristic != null) {
                readCharacteristic(firmwareCharacteristic).with((device, data) ->
                        mCallbacks.onDeviceVersionReceived(device, data.getStringValue(0))).enqueue();
            }
            if (serialCharacteristic != null) {
                readCharacteristic(serialCharacteristic).with((device, data) ->
                        mCallbacks.onDeviceIdReceived(device, data.getStringValue(0))).enqueue();
            }
        }

        @Override
        protected void onServicesInvalidated() {
            ecgCharacteristic = null;
            batteryCharacteristic = null;
            firmwareCharacteristic = null;
            serialCharacteristic = null;
        }
    }

    /** One byte, 0 to 100; anything else is not a battery level. */
    private void onBattery(BluetoothDevice device, Data data) {
        Integer level = data.size() == 1 ? data.getIntValue(Data.FORMAT_UINT8, 0) : null;
        if (level != null && level <= 100) {
            mCallbacks.onBatteryLevelChanged(device, level);
        }
    }
}
