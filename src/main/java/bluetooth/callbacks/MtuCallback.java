package bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * <p>Callback for updated Maximum Transmission Unit (mtu) of a {@link BluetoothDevice}.</p>
 */
public interface MtuCallback {
	/**
	 * @param device was updated.
	 * @param mtu     The new mtu for the {@param device}.
	 */
	void onMtuChanged(@NonNull BluetoothDevice device, @IntRange(from = 23, to = 517) int mtu);
}
