package app.ble;

import n.BaseCallbacks;
import q.GattCallbacks;
import t.StateCallbacks;
import x.WriteCallbacks;

/**
 * Combines the callback interfaces a connection reports to and adds no methods of its own.
 */
public interface BleDeviceCallbacks extends BaseCallbacks, WriteCallbacks, GattCallbacks, StateCallbacks {

}
