/*
 * Checks each incoming data packet as a level reading after the parent class has handled it. A
 * single byte from 0 to 100 goes to onLevelReceived, and anything else goes to
 * onInvalidDataReceived.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;

import ble.callback.LevelCallback;
import ble.data.DataPacket;
import ble.response.DataResponse;

public abstract class BleDataHandler extends DataResponse implements LevelCallback {

	@Override
	public void onDataReceived(
			@NonNull final BluetoothDevice device, @NonNull final DataPacket data) {
		super.onDataReceived(device, data);
		// a single unsigned byte holding a value from 0 to 100
		if (data.size() == 1) {
			int percent = data.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			// FORMAT_UINT8 reads the byte as 0 to 255, so a byte of 101 to 255 fails here and is
			// treated as invalid data.
			if (percent >= 0 && percent <= 100) {
				onLevelReceived(device, percent);
				return;
			}
		}

		onInvalidDataReceived(device, data);
	}
}
