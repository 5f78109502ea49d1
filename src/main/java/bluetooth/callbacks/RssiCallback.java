package bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * <p>Callback for RSSI values read for a {@link BluetoothDevice}.</p>
 */
public interface RssiCallback {
	/**
	 * @param device the value belongs to.
	 * @param rssi   the signal strength, between -128 and 20.
	 */
	void onRssiRead(@NonNull BluetoothDevice device, @IntRange(from = -128, to = 20) int rssi);
}
