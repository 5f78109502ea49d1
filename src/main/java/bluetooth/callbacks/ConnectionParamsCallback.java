package bluetooth.callbacks;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * <p>Callback for updated connection parameters of a {@link BluetoothDevice}.</p>
 */
public interface ConnectionParamsCallback {
    /**
     * @param device       whose parameters were updated.
     * @param connInterval The new connection interval for the {@param device}.
     * @param slaveLatency The new slave latency for the {@param device}.
     * @param supTimeout   The new supervision timeout for the {@param device}.
     */

    void onConnectionParamsUpdated(@NonNull BluetoothDevice device, @IntRange(from = 6, to = 3200) int connInterval, @IntRange(from = 0, to = 499) int slaveLatency, @IntRange(from = 10, to = 3200) int supTimeout);
}
