package bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

/**
 * <p>General callback-interface for reporting an event for a specific {@link BluetoothDevice}.</p>
 */
public interface DeviceCallback {
    /**
     * @param device involved in the event.
     */
    void onDeviceEvent(@NonNull final BluetoothDevice device);
}
