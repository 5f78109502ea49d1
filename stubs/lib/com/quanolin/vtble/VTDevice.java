/* Stand-in for members of the body-composition scale SDK (com.quanolin.vtble) that the repo lacks and no registry serves; see the class comment. */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;

/*
 * Stand-in for the VTrump "vtble" scale SDK (renamed com.quanolin.vtble in this app), which no
 * package registry serves: a device found by the device manager's scan (VTDeviceManager).
 */
public class VTDevice {

    final BluetoothDevice bluetoothDevice;
    final VTModelIdentifier model;

    VTDevice(BluetoothDevice bluetoothDevice, VTModelIdentifier model) {
        this.bluetoothDevice = bluetoothDevice;
        this.model = model;
    }
}
