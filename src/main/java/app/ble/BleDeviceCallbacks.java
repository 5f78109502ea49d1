/*
 * Merges the BLE manager's callbacks and the reading callbacks into one listener type.
 */
package app.ble;

import no.nordicsemi.android.ble.BleManagerCallbacks;

public interface BleDeviceCallbacks extends BleManagerCallbacks, TemperatureCallbacks, DeviceIdCallback, FirmwareVersionCallback {

}
