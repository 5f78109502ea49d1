package app.ble;

import no.nordicsemi.android.ble.BleManagerCallbacks;
import q.GattCallbacks;
import t.StateCallbacks;
import x.WriteCallbacks;

/**
 * Combines the callback interfaces a connection reports to and adds no methods of its own.
 */
public interface BleDeviceCallbacks extends BleManagerCallbacks, WriteCallbacks, GattCallbacks, StateCallbacks {

}
