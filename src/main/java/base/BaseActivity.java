package base;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.LegacyBleManager;

/**
 * Base of the screens that measure over Bluetooth LE (BP, SpO2, temperature, stress, ECG, device
 * registration). It creates the screen's BLE manager in onCreate, receives the manager's
 * connection callbacks and arms firstReadingPending whenever a device connects. Subclasses scan,
 * pick the device and connect the manager themselves.
 */
public abstract class BaseActivity extends AppCompatActivity implements BleManagerCallbacks {

    /**
     * The manager that initializeManager returned. Subclasses disconnect and close it.
     */
    protected LegacyBleManager<? extends BleManagerCallbacks> manager;
    /**
     * True from a connection until the subclass has handled the first reading of that connection.
     */
    protected boolean firstReadingPending;
    private boolean deviceConnected;
    private String deviceName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = initializeManager();
        onInitialize(savedInstanceState);
    }

    /**
     * The service UUID to scan for, or null to accept every advertiser.
     */
    protected abstract UUID getServiceUuid();

    /**
     * Creates the screen's manager and sets this screen as its callbacks.
     */
    protected abstract LegacyBleManager<? extends BleManagerCallbacks> initializeManager();

    protected abstract boolean isBluetoothEnabled();

    /**
     * Called at the end of onCreate, before the subclass sets its content view.
     */
    protected abstract void onInitialize(Bundle savedInstanceState);

    /**
     * Called when the device disconnects, to put the screen back to its start state.
     */
    protected abstract void setDefaultUi();

    /**
     * The name of the connected device, or null when none is connected.
     */
    protected String getDeviceName() {
        return deviceName;
    }

    protected boolean isDeviceConnected() {
        return deviceConnected;
    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {
        deviceConnected = true;
        deviceName = device.getName();
        firstReadingPending = true;
    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device) {
        deviceConnected = false;
        deviceName = null;
        setDefaultUi();
    }

    @Override
    public void onLinkLossOccurred(@NonNull BluetoothDevice device) {
        deviceConnected = false;
        deviceName = null;
        setDefaultUi();
    }

    @Override
    public void onServicesDiscovered(@NonNull BluetoothDevice device, boolean optionalServicesFound) {
    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onBondingRequired(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onBonded(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onBondingFailed(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onError(@NonNull BluetoothDevice device, @NonNull String message, int errorCode) {
        Toast.makeText(this, message + " (" + errorCode + ")", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeviceNotSupported(@NonNull BluetoothDevice device) {
        Toast.makeText(this, "Device not supported", Toast.LENGTH_SHORT).show();
    }
}
