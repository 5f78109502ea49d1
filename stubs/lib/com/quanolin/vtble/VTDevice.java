package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;

/*
 * Stand-in for the VTrump "vtble" scale SDK (renamed com.quanolin.vtble in this app), which no
 * package registry serves: a device found by the device manager's scan (a_2).
 */
public class VTDevice {

    final BluetoothDevice bluetoothDevice;
    final VTModelIdentifier model;

    VTDevice(BluetoothDevice bluetoothDevice, VTModelIdentifier model) {
        this.bluetoothDevice = bluetoothDevice;
        this.model = model;
    }
}
