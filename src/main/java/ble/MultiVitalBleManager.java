package ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.UUID;

import manager.BleEventListener;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.LegacyBleManager;
import no.nordicsemi.android.ble.data.Data;

/**
 * BLE manager of the MultiVital devices for blood pressure (callbacks BloodPressureListener) and SpO2
 * (callbacks BleEventListener). Same GATT layout as app.ble.BleDeviceConnection: ASCII commands
 * are written to FFB2 of service FFB1 and the readings come back as notifications on FFB2; the
 * optional OTA service holds the device id (FFC2) and the firmware version (FFC1) as ASCII text;
 * the optional Battery Service gives the battery level.
 * <p>
 * Notification layout on FFB2 (one reading per notification):
 * <ul>
 * <li>blood pressure: 'B', systolic UINT16 LE, diastolic UINT16 LE (5 bytes)</li>
 * <li>SpO2: 'S', SpO2 in percent UINT8 (2 bytes)</li>
 * </ul>
 * Other notifications are ignored. For the SpO2 screen the manager starts the measurement itself
 * by writing "i" once the device is set up.
 */
public class MultiVitalBleManager extends LegacyBleManager<BleManagerCallbacks> {
    static final UUID SERVICE_UUID = UUID.fromString("0000FFB1-0000-1000-8000-00805F9B34FB");
    static final UUID COMMAND_CHARACTERISTIC_UUID = UUID.fromString("0000FFB2-0000-1000-8000-00805F9B34FB");
    static final UUID OTA_SERVICE_UUID = UUID.fromString("00001510-0000-1000-8000-00805f9b34fc");
    static final UUID DEVICE_ID_CHARACTERISTIC_UUID = UUID.fromString("0000ffc2-0000-1000-8000-00805f9b34fb");
    static final UUID FIRMWARE_CHARACTERISTIC_UUID = UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    static final byte TYPE_BLOOD_PRESSURE = 'B';
    static final byte TYPE_SPO2 = 'S';

    private BluetoothGattCharacteristic commandCharacteristic;
    private BluetoothGattCharacteristic deviceIdCharacteristic;
    private BluetoothGattCharacteristic firmwareCharacteristic;
    private boolean batterySupported;

    public MultiVitalBleManager(@NonNull Context context) {
        super(context);
    }

    /**
     * Writes one ASCII command to FFB2. Ignored while no device is set up.
     */
    public void sendCommand(String command) {
        if (commandCharacteristic == null)
            return;
        writeCharacteristic(commandCharacteristic, command.getBytes()).enqueue();
    }

    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new GattCallback();
    }

    private void onReading(@NonNull BluetoothDevice device, @NonNull Data data) {
        byte[] value = data.getValue();
        if (value == null || value.length < 2)
            return;
        if (value[0] == TYPE_BLOOD_PRESSURE && value.length >= 5 && mCallbacks instanceof BloodPressureListener) {
            int sys = data.getIntValue(Data.FORMAT_UINT16_LE, 1);
            int dia = data.getIntValue(Data.FORMAT_UINT16_LE, 3);
            ((BloodPressureListener) mCallbacks).onBloodPressureReceived(device, sys, dia, value);
        } else if (value[0] == TYPE_SPO2 && mCallbacks instanceof BleEventListener) {
            ((BleEventListener) mCallbacks).onSpo2Received(device, data.getIntValue(Data.FORMAT_UINT8, 1));
        }
    }

    private void onDeviceId(@NonNull BluetoothDevice device, @NonNull Data data) {
        String deviceId = data.getStringValue(0);
        if (mCallbacks instanceof BloodPressureListener)
            ((BloodPressureListener) mCallbacks).onDeviceIdReceived(device, deviceId);
        else if (mCallbacks instanceof BleEventListener)
            ((BleEventListener) mCallbacks).onDeviceIdReceived(device, deviceId);
    }

    private void onFirmware(@NonNull BluetoothDevice device, @NonNull Data data) {
        String version = data.getStringValue(0);
        if (mCallbacks instanceof BloodPressureListener)
            ((BloodPressureListener) mCallbacks).onFirmwareVersion(device, version);
        else if (mCallbacks instanceof BleEventListener)
            ((BleEventListener) mCallbacks).onFirmwareVersion(device, version);
    }

    private class GattCallback extends BleManagerGattCallback {

        @Override
        protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (service != null)
                commandCharacteristic = service.getCharacteristic(COMMAND_CHARACTERISTIC_UUID);
            return commandCharacteristic != null;
        }

        @Override
        protected boolean isOptionalServiceSupported(@NonNull BluetoothGatt gatt) {
            BluetoothGattService otaService = gatt.getService(OTA_SERVICE_UUID);
            if (otaService != null) {
                deviceIdCharacteristic = otaService.getCharacteristic(DEVICE_ID_CHARACTERISTIC_UUID);
                firmwareCharacteristic = otaService.getCharacteristic(FIRMWARE_CHARACTERISTIC_UUID);
            }
            batterySupported = gatt.getService(BATTERY_SERVICE_UUID) != null;
            return deviceIdCharacteristic != null || firmwareCharacteristic != null;
        }

        @Override
        protected void initialize() {
            setNotificationCallback(commandCharacteristic).with((device, data) -> onReading(device, data));
            enableNotifications(commandCharacteristic).enqueue();
            if (batterySupported) {
                readBatteryLevel();
                enableBatteryLevelNotifications();
            }
            if (deviceIdCharacteristic != null)
                readCharacteristic(deviceIdCharacteristic).with((device, data) -> onDeviceId(device, data)).enqueue();
            if (firmwareCharacteristic != null)
                readCharacteristic(firmwareCharacteristic).with((device, data) -> onFirmware(device, data)).enqueue();
            if (mCallbacks instanceof BleEventListener)
                writeCharacteristic(commandCharacteristic, "i".getBytes()).enqueue();
        }

        @Override
        protected void onServicesInvalidated() {
            commandCharacteristic = null;
            deviceIdCharacteristic = null;
            firmwareCharacteristic = null;
            batterySupported = false;
        }
    }
}
