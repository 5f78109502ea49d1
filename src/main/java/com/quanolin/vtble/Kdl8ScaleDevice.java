/*
 * Decodes notification packets from a body scale into a weight and several four-byte readings,
 * then computes and reports body metrics once a measurement is complete and user settings arrive.
 * parseNotification fills the fields according to the packet code. A 0x03 packet sets dataReady,
 * and onUserInfo reports only while isReadyToSend holds and sent is false, then calls reset and
 * sets sent. A 0x01 (unsettled weight) packet clears sent so the next weighing can report again,
 * and 0x0F clears the readings. The last value packet sets packetType, which picks the layout that
 * buildPayload writes.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.quanolin.vtble.Scale.ScaleUserInfo;

import java.nio.ByteBuffer;

import t6.ByteUtil;
import t6.NotifyPacket;
import t6.ScaleListener;
import body.metrics.BodyMetricsCalc;
import org.json.JSONException;
import org.json.JSONObject;

public class Kdl8ScaleDevice extends BaseScaleDevice {
    private double weight;
    private int primaryValue;
    private int secondaryValue;
    private int auxPrimary;
    private int auxSecondary;
    private int extraValue;

    private boolean stable;
    private boolean dataReady;
    private byte[] rawPacket;

    /**
     * buildPayload stores the weight times this factor as an int, so 72.5 becomes 7250.
     */
    private double weightFactor = 100.0;
    private byte[] auxBytesA = new byte[4];
    private byte[] auxBytesB = new byte[4];
    private byte[] primaryBytesA = new byte[4];
    private byte[] primaryBytesB = new byte[4];
    private byte[] extraBytes = new byte[4];
    private int decimalPlaces = 0;
    private boolean hasExtraValue = false;
    private boolean sent = false;
    private int packetType = -1;

    Kdl8ScaleDevice(BluetoothDevice device, Context context, ScaleListener listener) {
        super(device, context);
        super.setListener(listener);
    }

    private void parseWeight(byte rawHigh, byte rawLow, byte flags) {
        // The low nibble of the flags byte encodes the number of decimal places
        byte unit = (byte) (flags & 0x0F);
        // Any other nibble keeps the count from the previous packet, or the 0 that reset sets.
        if (unit == 0x02) {
            decimalPlaces = 1;
        }
        if (unit == 0x04) {
            decimalPlaces = 2;
        }
        if (unit == 0x08) {
            decimalPlaces = 3;
        }
        // Unsigned big-endian 16-bit value: rawHigh 0x1C and rawLow 0x52 give 7250, and with
        // nibble 0x02 the weight is 725.0.
        int raw = ((rawHigh & 0xFF) << 8) | (rawLow & 0xFF);
        weight = raw / Math.pow(10, decimalPlaces);
    }

    /**
     * Clears the readings and dataReady, so isReadyToSend stays false until another 0x03 packet.
     * It leaves sent, packetType and hasExtraValue unchanged. The byte buffers are replaced with
     * new arrays rather than zeroed.
     */
    private void reset() {
        primaryValue = 0;
        secondaryValue = 0;
        auxPrimary = 0;
        auxSecondary = 0;
        extraValue = 0;
        primaryBytesA = new byte[4];
        primaryBytesB = new byte[4];
        auxBytesA = new byte[4];
        auxBytesB = new byte[4];
        extraBytes = new byte[4];
        weight = 0.0;
        decimalPlaces = 0;
        rawPacket = null;
        dataReady = false;
        stable = false;
    }

    private byte[] buildPayload() {
        // Bytes that are not written stay zero, because array() returns the whole backing array.
        ByteBuffer buffer = ByteBuffer.allocate(packetType == 2 ? 37 : 35);
        // Fixed header, then the device MAC address
        buffer.put((byte) 0xFF);
        buffer.put((byte) 0xFE);
        buffer.put((byte) 0x37);
        buffer.put((byte) 0x5D);
        byte[] mac = ByteUtil.macToBytes(getDevice().getAddress());
        for (int i = 0; i < mac.length; i++) {
            buffer.put(mac[i]);
        }
        buffer.put((byte) 0xAA);
        buffer.put((byte) 0x20);
        buffer.put(ByteUtil.toBytes((int) (weight * weightFactor)));
        // A packetType of -1, set by an unsettled-weight packet, writes nothing after the weight.
        if (packetType == 1) {
            buffer.put((byte) 0x01);
            buffer.put(primaryBytesA);
            buffer.put(primaryBytesB);
        } else if (packetType == 2) {
            buffer.put((byte) 0x02);
            buffer.put(extraBytes);
            buffer.put(primaryBytesA);
            buffer.put(primaryBytesB);
            buffer.put(auxBytesA);
            buffer.put(auxBytesB);
        }
        return buffer.array();
    }

    @Override
    public void onUserInfo(JSONObject settings) {
        super.onUserInfo(settings);
        if (settings == null) {
            return;
        }
        int heightCm;
        double age;
        int gender;
        try {
            heightCm = settings.getInt("height");
            age = settings.getDouble("age");
            gender = settings.getInt("gender");
        } catch (JSONException e) {
            return;
        }
        ScaleUserInfo info = new ScaleUserInfo();
        info.setAge(age).setGender(gender).setHeight(heightCm);

        // Settings that arrive before the measurement is ready, or after it was reported, are
        // parsed and then dropped.
        if (isReadyToSend() && !sent) {
            int sysId = DeviceManager.getInstance().getProtocolType(this);
            // -10000 means no type is known; fall back to the default one
            if (sysId == -10000) {
                sysId = 1004;
            }
            BodyMetricsCalc calc = BodyMetricsCalc.forType(sysId);
            reportBodyData(calc.withImpedance(info, weight, extraValue, extraValue, primaryValue, secondaryValue, auxPrimary, auxSecondary, hasExtraValue).calculate(info, weight, 100.0, "kdl8"),
                    new ScaleUserInfo().setAge(age).setGender(gender).setHeight(heightCm), buildPayload(), rawPacket, decimalPlaces, sysId, "kdl8", "");
            // Runs before sent is set. Clearing dataReady, together with sent, keeps later
            // settings from reporting the same weighing again.
            reset();
            sent = true;
        }
    }

    public void parseNotification(NotifyPacket notification) {
        rawPacket = notification.getData();
        byte[] data = new byte[14];
        // The copy sits outside the try, so a packet shorter than 16 bytes throws to the caller.
        System.arraycopy(rawPacket, 2, data, 0, 14);
        // Only the 0x02 and 0x05/0x08 branches reach the assignment of currentType at the end.
        // Because of this, aux (0x04) followed by primary (0x05) leaves packetType at 1, not 2.
        int currentType = 1;
        try {
            if (data[1] == 0x01) {
                sent = false;
                stable = false;
                parseWeight(data[3], data[4], data[2]);
                currentType = -1;
            } else if (data[1] == 0x02) {
                stable = true;
                parseWeight(data[3], data[4], data[2]);
            } else if (data[1] == 0x04 || data[1] == 0x07) {
                // Four bytes are read big-endian, so a first byte of 0x80 or more gives a negative
                // int. The raw bytes are also kept for buildPayload.
                auxPrimary = ((data[2] & 0xFF) << 24) | ((data[3] & 0xFF) << 16) | ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
                auxBytesA[0] = data[2];
                auxBytesA[1] = data[3];
                auxBytesA[2] = data[4];
                auxBytesA[3] = data[5];
                auxSecondary = ((data[6] & 0xFF) << 24) | ((data[7] & 0xFF) << 16) | ((data[8] & 0xFF) << 8) | (data[9] & 0xFF);
                auxBytesB[0] = data[6];
                auxBytesB[1] = data[7];
                auxBytesB[2] = data[8];
                auxBytesB[3] = data[9];
                packetType = 2;
                return;
            } else if (data[1] == 0x05 || data[1] == 0x08) {
                primaryValue = ((data[2] & 0xFF) << 24) | ((data[3] & 0xFF) << 16) | ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
                primaryBytesA[0] = data[2];
                primaryBytesA[1] = data[3];
                primaryBytesA[2] = data[4];
                primaryBytesA[3] = data[5];
                secondaryValue = ((data[6] & 0xFF) << 24) | ((data[7] & 0xFF) << 16) | ((data[8] & 0xFF) << 8) | (data[9] & 0xFF);
                primaryBytesB[0] = data[6];
                primaryBytesB[1] = data[7];
                primaryBytesB[2] = data[8];
                primaryBytesB[3] = data[9];
            } else if (data[1] == 0x06 || data[1] == 0x09) {
                extraValue = ((data[2] & 0xFF) << 24) | ((data[3] & 0xFF) << 16) | ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
                extraBytes[0] = data[2];
                extraBytes[1] = data[3];
                extraBytes[2] = data[4];
                extraBytes[3] = data[5];
                hasExtraValue = true;
                return;
            } else if (data[1] == 0x03) {
                // A 0x03 packet whose next byte is 0x01 does not mark the data ready.
                if (data[2] == 0x01) {
                    return;
                }
                dataReady = true;
                return;
            } else if (data[1] == 0x0F) {
                reset();
                return;
            } else {
                return;
            }
            // Reached only by packets with codes 0x01, 0x02, 0x05 and 0x08.
            packetType = currentType;
        } catch (Exception ignored) {
        }
    }

    /**
     * connected comes from BaseScaleDevice. Both this check and isComplete need a finished
     * measurement on a live connection.
     */
    public boolean isReadyToSend() {
        return dataReady && connected;
    }

    public boolean isComplete() {
        return dataReady && connected;
    }

    void publishResult() {
        // Detailed mode passes extraValue as both metric3 and metric4. The other mode reports only
        // the weight and extraValue.
        if (DeviceManager.getInstance().isDetailedMode()) {
            double metric3 = extraValue;
            double metric4 = extraValue;
            dispatchDetailedResult(weight, metric3, metric4, primaryValue, secondaryValue, auxPrimary, auxSecondary, decimalPlaces, isComplete());
        } else {
            dispatchResult(new ScaleResult(weight, extraValue, decimalPlaces, isComplete()));
        }
    }
}
