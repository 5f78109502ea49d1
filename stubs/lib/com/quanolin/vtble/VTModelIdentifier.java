/* Stand-in for members of the body-composition scale SDK (com.quanolin.vtble) that the repo lacks and no registry serves; see the class comment. */
package com.quanolin.vtble;

/*
 * Stand-in for the VTrump "vtble" scale SDK (renamed com.quanolin.vtble in this app), which no
 * package registry serves: the model identifier a scan is filtered by (protocol version, device
 * type, sub type, vendor). See VTDeviceManager for how a scale's advertisement is matched against it.
 */
public class VTModelIdentifier {

    final byte protocolVersion;
    final byte deviceType;
    final byte deviceSubType;
    final byte vendor;

    public VTModelIdentifier(byte protocolVersion, byte deviceType, byte deviceSubType, byte vendor) {
        this.protocolVersion = protocolVersion;
        this.deviceType = deviceType;
        this.deviceSubType = deviceSubType;
        this.vendor = vendor;
    }

    /** Manufacturer id under which a scale of this model advertises: vendor byte, then sub type byte. */
    int manufacturerId() {
        return ((vendor & 0xFF) << 8) | (deviceSubType & 0xFF);
    }
}
