package bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

/**
 * <p>Callback receiving data for a {@link BluetoothDevice}.</p>
 */
public interface NotifyCallback {
	/**
	 * @param device the value belongs to.
	 * @param value  the received data.
	 */
	void onNotify(@NonNull BluetoothDevice device, @NonNull no.nordicsemi.android.ble.data.Data value);
}
