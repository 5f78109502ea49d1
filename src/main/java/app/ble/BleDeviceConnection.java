/*
 * Manages a BLE connection through the BLE library. getGattCallback lazily creates one
 * ConnectionCallback, which fills the characteristic fields during service discovery and queues
 * the first reads and the notification setup. The three reader objects pass the values they
 * receive on to the registered BleDeviceCallbacks. sendText writes to the command characteristic,
 * so it depends on a session whose service check has found that characteristic.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.UUID;

import no.nordicsemi.android.ble.LegacyBleManager;
import no.nordicsemi.android.ble.ReadRequest;
import no.nordicsemi.android.ble.ValueChangedCallback;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.data.Data;

public class BleDeviceConnection extends LegacyBleManager<BleDeviceCallbacks> {
    /**
     * ConnectionCallback looks up these UUIDs during discovery. The device-info pair is used only
     * when the device-info flag is set, and the OTA-service pair only for certain device flags.
     */
    final UUID deviceInfoServiceUuid = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB");
    final UUID systemIdCharacteristicUuid = UUID.fromString("00002A23-0000-1000-8000-00805F9B34FB");
    final UUID serviceUuid = UUID.fromString("0000FFB1-0000-1000-8000-00805F9B34FB");
    final UUID characteristicUuid = UUID.fromString("0000FFB2-0000-1000-8000-00805F9B34FB");
    final UUID otaServiceUuid = UUID.fromString("00001510-0000-1000-8000-00805f9b34fc");
    final UUID deviceIdCharacteristicUuid = UUID.fromString("0000ffc2-0000-1000-8000-00805f9b34fb");
    final UUID firmwareCharacteristicUuid = UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb");
    /**
     * ConnectionCallback sets these fields in its service check and sets them back to null when
     * services are invalidated, so any of them is null whenever the device lacks that service.
     */
    BluetoothGattCharacteristic deviceIdCharacteristic;
    BluetoothGattCharacteristic firmwareCharacteristic;
    /**
     * commandCharacteristic is the one characteristic whose presence makes the device supported,
     * and it carries both the sendText writes and the incoming notifications.
     */
    BluetoothGattCharacteristic commandCharacteristic;
    private boolean paused;
    /**
     * The three readers only forward results to mCallbacks.
     */
    DeviceIdReader deviceIdReader = new DeviceIdReader() {
        @Override
        public void onDeviceIdRead(BluetoothDevice device, String deviceId) {
            mCallbacks.onDeviceIdRead(device, deviceId);
        }
    };

    FirmwareVersionReader firmwareVersionReader = new FirmwareVersionReader() {
        @Override
        public void onFirmwareVersion(BluetoothDevice device, String version) {
            mCallbacks.onFirmwareVersion(device, version);
        }
    };
    TemperatureDataReader temperatureDataReader = new TemperatureDataReader() {
        @Override
        public void onTemperatureData(BluetoothDevice device, int value, byte[] data) {
            mCallbacks.onTemperatureData(device, value, data);
        }

        @Override
        public void onRawTemperature(BluetoothDevice device, int objectValue, int ambientValue, byte[] data) {
            mCallbacks.onRawTemperature(device, objectValue, ambientValue, data);
        }
    };
    private static final String logTag = BleDeviceConnection.class.getSimpleName();
    /**
     * This field must keep no initializer, because an explicit "= null" would run after the super
     * constructor and discard the callback that getGattCallback created during that constructor.
     */
    private Callback callback;

    public BleDeviceConnection(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        // called from the BleManager constructor, before this class's field initializers run
        if (callback == null) callback = new ConnectionCallback(this);
        // The same instance is returned on every call after the first.
        return callback;
    }

    /**
     * getBytes uses the platform default charset. The write joins the library's request queue, so
     * it runs after any earlier queued requests, and its success, failure and completion are
     * routed to the static hooks below.
     */
    public void sendText(String text) {
        writeCharacteristic(commandCharacteristic, text.getBytes())
                .with((device, data) -> onWriteSuccess(device, data))
                .fail((device, status) -> onWriteFailure(device, status))
                .then(device -> onWriteFinished(device))
                .enqueue();
    }

    private static void onWriteFinished(BluetoothDevice device) {
    }

    private static void onWriteFailure(BluetoothDevice device, int status) {
    }

    private static void onWriteSuccess(BluetoothDevice device, Data data) {
    }

    /**
     * Returns false while paused is true.
     */
    protected boolean canConnect() {
        return !paused;
    }

    /**
     * The library's GATT callback, visible to ConnectionCallback in this package.
     */
    abstract static class Callback extends BleManagerGattCallback {
    }

    // Overridden so that ConnectionCallback, in this package, can queue these requests.
    @Override
    protected ReadRequest readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The returned request does nothing until the caller chains enqueue(), as
        // ConnectionCallback does.
        return super.readCharacteristic(characteristic);
    }

    @Override
    protected ValueChangedCallback setNotificationCallback(BluetoothGattCharacteristic characteristic) {
        // The returned callback is registered with with() and is not enqueued, because it only
        // handles values that arrive later.
        return super.setNotificationCallback(characteristic);
    }

    @Override
    protected WriteRequest enableNotifications(BluetoothGattCharacteristic characteristic) {
        // Like the read, this write request takes effect only once enqueue() is called on it.
        return super.enableNotifications(characteristic);
    }
}
