package bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

/**
 * <p>Callback for updated Physical Layer options of a {@link BluetoothDevice}.</p>
 */
public interface PhyCallback {
	/**
	 * @param device was updated.
	 * @param txPhy  The new transmitter PHY for the {@param device}.
	 * @param rxPhy  The new receiver PHY for the {@param device}.
	 */
	void onPhyUpdated(@NonNull BluetoothDevice device, int txPhy, int rxPhy);
}
