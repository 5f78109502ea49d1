/*
 * Parses a type-14 scale advertisement into weight, resistance, decimal places and mode, then,
 * once user data arrives, computes body metrics and reports them with a rebuilt 18-byte packet.
 * The constructor fills all state from the advertisement bytes. isAdvMatched gates both the metric
 * path in onScaleDataReady and the registry reset in reportResult. A device built from any other
 * packet type keeps flag at 0, so it never matches and never reaches buildPacket, which reads
 * advData.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.quanolin.vtble.Scale.ScaleInfo;
import com.quanolin.vtble.Scale.ScaleUserInfo;
import org.json.JSONException;
import org.json.JSONObject;
import body.metrics.BodyMetricsCalc;
import util.ByteUtil;
import util.Logger2;
import util.NotifyPacket;
import util.ScaleRegistry;

public class LenovoAdvScale extends BaseScaleDevice {
    /**
     * Scaled weight: the raw count divided by 10 to the power decimalPlaces, and halved first when
     * the unit is 1.
     */
    private double weight;
    private int resistance = 0, decimalPlaces = 0, mode;
    /**
     * Raw advertisement bytes, null unless the packet type was 14.
     */
    byte[] advData;
    int flag;


    public LenovoAdvScale(BluetoothDevice bd, Context ctx, NotifyPacket n) {
        super(bd, ctx);
        if (n.getType() == 14) {
            this.advData = n.getData();
            Logger2.debug("VTDeviceScaleLenovo","VTDeviceScaleAdvHS: " +  ByteUtil.toHexString( this.advData));
            // isAdvMatched accepts only 170 (0xAA) in this byte.
            flag = advData[7];
            // Bytes 8 and 9 form a big-endian unsigned count, so 0x1F 0x40 gives 8000.
            weight = (((advData[8] & 255) << 8) | (advData[9] & 255));
            int r = (((advData[10] & 255) << 8) | (advData[11] & 255));
            // a zero resistance falls back to a default of 500
            if (r == 0) {
                resistance = 500;
            } else {
                resistance = r;
            }
            Logger2.debug("VTDeviceScaleLenovo","VTDeviceScaleAdvLenovo:r " + r + " mRvalue:" + resistance);
            // byte 12: bit 5 = mode, bits 3-4 = unit, bits 1-2 = decimal places
            int modeDecimals = advData[12];
            mode = (modeDecimals >> 5) & 1;
            Logger2.debug("VTDeviceScaleLenovo","VTDeviceScaleAdvLenovo: " + mode);
            int decimals = (modeDecimals >> 1) & 3;
            int unit = (modeDecimals >> 3) & 3;
            // Unit 1 forces two decimals and halves the count, so raw 1000 becomes 500 and then
            // 5.00. Otherwise codes 0, 1 and 2 map to 1, 0 and 2 places, and code 3 keeps the
            // initial 0.
            if (unit == 1) {
                decimalPlaces = 2;
                weight /= 2;
            } else {
                if (decimals == 0) {
                    decimalPlaces = 1;
                }
                if (decimals == 1) {
                    decimalPlaces = 0;
                }
                if (decimals == 2) {
                    decimalPlaces = 2;
                }
            }
            // With decimal code 0, a raw 8000 becomes 800.0.
            this.weight /= Math.pow(10, decimalPlaces);
        }
    }

    private byte[] buildPacket() {
        int typeint = getModel().getTypeCode();
        byte type = (byte) typeint;
        // Undoes the scaling to get the integer weight back, e.g. 800.0 with one decimal gives
        // 8000; the result is rounded to the nearest half and a remaining half is dropped.
        byte[] dataBytes = ByteUtil.intToBytes((int) (Math.round(weight * (Math.pow(10, decimalPlaces)) * 2) / 2));
        byte[] resistBytes = ByteUtil.intToBytes( resistance);
        byte[] data = new byte[18];
        // The packet is a fixed 0xff 0xfe header, then the model type code and 0x3a, then the
        // first six advertisement bytes copied unchanged.
        data[0] = (byte) 0xff;
        data[1] = (byte) 0xfe;
        data[2] = type;
        data[3] = (byte) 0x3a;
        data[4] = advData[0];
        data[5] = advData[1];
        data[6] = advData[2];
        data[7] = advData[3];
        data[8] = advData[4];
        data[9] = advData[5];
        // 0xbb marks mode 0 and 0xaa mode 1, and the decimal count goes in the high nibble of the
        // next byte.
        data[10] = (mode == 0 ? (byte) 0xbb : (byte)  0xaa);
        data[11] = (byte) (decimalPlaces << 4);
        data[12] = dataBytes[0];
        data[13] = dataBytes[1];
        data[14] = 0;
        data[15] = 0;
        data[16] = resistBytes[0];
        data[17] = resistBytes[1];
        return data;
    }

    @Override
    public void onScaleDataReady(JSONObject scaleUserInfo) {
        super.onScaleDataReady(scaleUserInfo);
        // The parent call runs first, even for null input; a missing or non-numeric height, age or
        // gender is logged and ends the call without reporting.
        if (scaleUserInfo == null) return;
        int height;
        double age;
        int gender;
        try {
            height = scaleUserInfo.getInt("height");
            age = scaleUserInfo.getDouble("age");
            gender = scaleUserInfo.getInt("gender");
        } catch (JSONException e) {
            Logger2.debug("VTDeviceScaleLenovo", "VTDeviceScaleAdvLenovo: " + e.getMessage());
            return;
        }
        if (isAdvMatched()) {
            // A reading the registry flags as a duplicate for this address and weight is dropped
            // without reporting.
            if(ScaleRegistry.getInstance().isDuplicate(getDevice().getAddress(), weight)){
                return;
            }
            int mDeviceType = DeviceManager.getInstance().getDeviceType(this);
            int busiId = mDeviceType;
            // A device type of -10000 is replaced by calculator 1002, the same one mode 0 always
            // uses.
            if(busiId==-10000) busiId= 1002;
            ScaleInfo info = null;
            // mode holds only bit 5, so exactly one of these two lines sets info, and only mode 1
            // passes resistance.
            if(mode == 0) info = BodyMetricsCalc.getInstance(1002).calculate(new ScaleUserInfo().setAge(age).setGender(gender).setHeight(height), weight, "adv lenovo");
            if(mode == 1) info = BodyMetricsCalc.getInstance(busiId).calculateWithResistance(new ScaleUserInfo().setAge(age).setGender(gender).setHeight(height), weight, resistance, "adv lenovo");
            notifyScaleData(info,new ScaleUserInfo().setAge(age).setGender(gender).setHeight(height),this.buildPacket(), this.advData, decimalPlaces, busiId, "adv lenovo", "");

        }
    }

    public boolean isAdvMatched() {
        return ((flag & 255) == 170) && advEnabled;
    }

    void reportResult() {
        // A non-matching reading clears this address in the registry before the result is posted.
        if (!isAdvMatched()) {
            ScaleRegistry.getInstance().reset(getDevice().getAddress());
        }
        postResult(new ScaleResult(weight, resistance, decimalPlaces, isAdvMatched()));
    }


}
