/*
 * Drives a BleDeviceConnection through the library's GATT lifecycle, with the connection's
 * package-visible fields as the shared state. isRequiredServiceSupported looks up the
 * characteristics into those fields and accepts the device only if the command characteristic was
 * found. initialize then uses those fields to queue the device-id and firmware reads and to turn
 * on command notifications routed to the temperature reader. onServicesInvalidated clears the
 * fields again.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import androidx.annotation.NonNull;

import device.DeviceFlags;

class ConnectionCallback extends BleDeviceConnection.Callback {

    final BleDeviceConnection connection;

    ConnectionCallback(BleDeviceConnection connection) {
        this.connection = connection;
    }

    @Override
    protected void onServicesInvalidated() {
        // Characteristics are cleared so stale handles from an earlier GATT session are not
        // reused.

        connection.commandCharacteristic = null;
        connection.deviceIdCharacteristic = null;
        connection.firmwareCharacteristic = null;
    }

    @Override
    protected void initialize() {
        super.initialize();

        // Queued requests run in the order they were enqueued here: the device-id read, then the
        // firmware read, then enabling notifications.
        connection.readCharacteristic(connection.deviceIdCharacteristic)
                .with(connection.deviceIdReader)
                .enqueue();

        connection.readCharacteristic(connection.firmwareCharacteristic)
                .with(connection.firmwareVersionReader)
                .enqueue();

        // The handler is registered before notifications are enabled, so that the first
        // notification after the enable already reaches the temperature reader.
        connection.setNotificationCallback(connection.commandCharacteristic)
                .with(connection.temperatureDataReader);

        connection.enableNotifications(connection.commandCharacteristic)
                .enqueue();
    }

    @Override
    protected boolean isRequiredServiceSupported(@NonNull final BluetoothGatt gatt) {

        // If the command service is absent, commandCharacteristic stays null, either from its
        // initial value or from the last invalidation, and the check fails.
        BluetoothGattService service = gatt.getService(connection.serviceUuid);
        if (service != null) {
            connection.commandCharacteristic = service.getCharacteristic(connection.characteristicUuid);
        }

        //optional
        if (DeviceFlags.sanket3Ad || DeviceFlags.sanketLifeMv || DeviceFlags.sanketLifeMvLite
                || DeviceFlags.sanketLifeMv2 || DeviceFlags.h360) {
            try {
                service = gatt.getService(connection.otaServiceUuid);
                if (service != null) {
                    if (!DeviceFlags.sanketLifeMv2 || !DeviceFlags.h360) {
                        connection.deviceIdCharacteristic = service.getCharacteristic(connection.deviceIdCharacteristicUuid);
                    }
                    // The firmware characteristic is looked up only in the OTA service, and only
                    // under the device flags tested above.
                    connection.firmwareCharacteristic = service.getCharacteristic(connection.firmwareCharacteristicUuid);
                }
            } catch (Exception ex) {
                // Errors in the optional lookups are printed and ignored, so they never make a
                // device unsupported.
                ex.printStackTrace();
            }
        }

        //optional
        if (DeviceFlags.usesDeviceInfoService) {
            // This branch runs after the OTA branch, so when both apply the System ID
            // characteristic from the device-info service replaces any device-id characteristic
            // found there.
            try {
                service = gatt.getService(connection.deviceInfoServiceUuid);
                if (service != null) {
                    connection.deviceIdCharacteristic = service.getCharacteristic(connection.systemIdCharacteristicUuid);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Only the command characteristic decides acceptance, and missing optional characteristics
        // simply leave their fields null.
        return connection.commandCharacteristic != null;
    }
}
