package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import androidx.annotation.NonNull;

import device.DeviceFlags;
import n.BaseConnection;

class ConnectionCallback extends BaseConnection<BleDeviceCallbacks>.Callback {

    final BleDeviceConnection connection;

    /**
     * Callback is an inner class of BaseConnection, so the qualified super call binds this
     * connection as its enclosing instance.
     */
    ConnectionCallback(BleDeviceConnection connection) {
        connection.super();
        this.connection = connection;
    }

    @Override
    protected void onDisconnected() {
        // Characteristics are cleared after the base handling so stale handles from an earlier
        // GATT session are not reused.
        super.onDisconnected();

        connection.commandCharacteristic = null;
        connection.readCharacteristic = null;
    }

    @Override
    protected void onConnected() {
        super.onConnected();

        // Requests run in the order they are enqueued: the two reads first, then the listener,
        // then enabling notifications.
        connection.readCharacteristic(connection.readCharacteristic)
                .setListener(connection.connectionListener)
                .enqueue();

        connection.readCharacteristic(connection.notifyCharacteristic)
                .setListener(connection.stateListener)
                .enqueue();

        connection.setNotificationListener(connection.commandCharacteristic)
                .enqueue(connection.dataListener);

        connection.enableNotifications(connection.commandCharacteristic)
                .enqueue();
    }

    /**
     * Only the command characteristic is required. The OTA and device information lookups are
     * optional, and any exception they throw is printed rather than failing discovery.
     */
    @Override
    protected boolean isRequiredServiceSupported(@NonNull final BluetoothGatt gatt) {

        BluetoothGattService service = gatt.getService(connection.serviceUuid);
        if (service != null) {
            connection.commandCharacteristic = service.getCharacteristic(connection.characteristicUuid);
        }

        //optional
        if (DeviceFlags.usesOtaService || DeviceFlags.usesOtaServiceAlt || DeviceFlags.usesOtaServiceExtended
                || DeviceFlags.notifyOnlyPrimary || DeviceFlags.notifyOnlySecondary) {
            try {
                service = gatt.getService(connection.otaServiceUuid);
                if (service != null) {
                    if (!DeviceFlags.notifyOnlyPrimary || !DeviceFlags.notifyOnlySecondary) {
                        connection.readCharacteristic = service.getCharacteristic(connection.otaCharacteristicUuid);
                    }
                    connection.notifyCharacteristic = service.getCharacteristic(connection.notifyCharacteristicUuid);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //optional
        if (DeviceFlags.usesDeviceInfoService) {
            try {
                // When both optional blocks run, this system ID characteristic replaces the read
                // characteristic taken from the OTA service.
                service = gatt.getService(connection.deviceInfoServiceUuid);
                if (service != null) {
                    connection.readCharacteristic = service.getCharacteristic(connection.systemIdCharacteristicUuid);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Discovery succeeds only if the main service exposed the command characteristic.
        return connection.commandCharacteristic != null;
    }
}
