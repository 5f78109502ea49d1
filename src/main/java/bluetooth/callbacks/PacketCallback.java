package bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

/**
 * <p>Callback receiving data for a {@link BluetoothDevice}.</p>
 */
public interface PacketCallback {
    /**
     * @param device the data belongs to.
     * @param data   of the packet.
     */
    void onPacket(@NonNull BluetoothDevice device, @NonNull no.nordicsemi.android.ble.data.Data data);
}
