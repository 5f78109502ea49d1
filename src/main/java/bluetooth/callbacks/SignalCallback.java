package bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

/**
 * <p>Callback reporting an integer value for a {@link BluetoothDevice}.</p>
 */
public interface SignalCallback {
	/**
	 * @param device the value belongs to.
	 * @param rssi   the reported value.
	 */
	void onSignal(@NonNull BluetoothDevice device, int rssi);
}
