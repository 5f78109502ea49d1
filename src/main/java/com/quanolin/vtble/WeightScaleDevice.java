/*
 * Decodes notifications from a Bluetooth body-weight scale into live readings, a one-time
 * stable-weight report, serial-number command results and a batch of history records.
 * onDataChanged is the entry point. It routes each frame by its first bytes and length to one of
 * the serial-number replies, to a short time or history acknowledgement, or to a measurement
 * frame. Among measurement frames, a 13-byte length marks a history record. A stable reading waits
 * in stableData until user info arrives through onUserInfoReceived, and notifyStableWeight then
 * reports it with a reply frame from buildResponseFrame. writeTime and readHistory each post a
 * retry Runnable on the shared handler, and the time acknowledgement starts the history read.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quanolin.vtble.Scale.ScaleInfo;
import com.quanolin.vtble.Scale.ScaleUserInfo;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import org.json.JSONException;

import utils.ByteUtil;
import utils.Logger2;
import utils.MathUtils;

public class WeightScaleDevice extends BaseScaleDevice {

    private static final String TAG = "";
    /**
     * Unit code passed to every report: 2 for kg, 1 for lb, rewritten from bit 0 of each
     * measurement frame.
     */
    private int unit = 2; // 默认是 kg
    /**
     * notifyStableWeight reports only while this is 0 and then raises it, so each stable period is
     * reported once; a non-stable frame, or a stable frame arriving before user info, resets it.
     */
    private int stableSentCount;

    /**
     * Most recent notification of any kind, stored even when parsing returns early;
     * buildResponseFrame copies its resistance bytes.
     */
    private byte[] lastData;
    /**
     * Last stable live frame (status bits equal to 3); cleared by any non-stable live frame.
     */
    private byte[] stableData;
    private double weight; // 稳定体重
    private ScaleUserInfo userInfo;// 记录稳定体重等待后用户信息传输完成后才返回给app
    /**
     * Delay in milliseconds before a posted retry task runs.
     */
    private int retryIntervalMs = 500;
    private int writeTimeRetries;
    private boolean timeWritten = false;
    private int readHistoryRetries;
    private boolean historyEnded = false;
    /**
     * historyList collects accepted history records; historyResult wraps it under "result" when
     * the scale signals the end, after which both are set back to null.
     */
    private JSONObject historyResult;
    private JSONArray historyList;

    /**
     * Retry tasks for time and history commands are posted here; a no-argument Handler is bound to
     * the looper of the thread that constructs this object.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public WeightScaleDevice(BluetoothDevice device, Context context) {
        super(device, context);
    }

    // 0xFF 0xFE, 子类型, 厂商, MAC地址（6）, 0xAA 0x20, 体重（2）, 0x00 0x00, 最近数据的电阻字节（2）
    private byte[] buildResponseFrame() {
        // Weight is scaled by 100 and split into two bytes; the layout follows the comment above.
        byte[] frame = new byte[18];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFE;
        frame[2] = (byte) getDeviceModel().getSubType();
        frame[3] = (byte) getDeviceModel().getVendor();

        // Assumes macToBytes yields at least six bytes, copied in order into bytes 4 to 9.
        byte[] MacRawAddress = ByteUtil.macToBytes(getBluetoothDevice().getAddress());
        frame[4] = MacRawAddress[0];
        frame[5] = MacRawAddress[1];
        frame[6] = MacRawAddress[2];
        frame[7] = MacRawAddress[3];
        frame[8] = MacRawAddress[4];
        frame[9] = MacRawAddress[5];

        frame[10] = (byte) 0xAA;
        frame[11] = (byte) 0x20;
        final byte[] weightByte = ByteUtil.toTwoBytes(ByteUtil.scaleValue(weight, 100));
        frame[12] = weightByte[0];
        frame[13] = weightByte[1];
        frame[14] = 0x00;
        frame[15] = 0x00;

        // Resistance comes from lastData when it has more than six bytes, otherwise from
        // stableData; byte 6 is written before byte 5, so the little-endian resistance appears
        // high byte first.
        byte[] source = lastData != null && lastData.length > 6 ? lastData : stableData;
        frame[16] = source[6];
        frame[17] = source[5];
        return frame;
    }

    private void notifyStableWeight() {
        // Only a 17-byte stable frame is reported; other live frame lengths never produce a stable
        // report.
        if (stableData == null || stableData.length != 17)
            return;
        // Timestamp is little-endian in bytes 1 to 4, e.g. 0x10 0x20 0x30 0x40 gives 0x40302010.
        long time = (stableData[4] & 0xFF) << 24 | (stableData[3] & 0xFF) << 16 | (stableData[2] & 0xFF) << 8 | stableData[1] & 0xFF;
        double rValue = (stableData[6] & 0xff) << 8 | stableData[5] & 0xff;

        // Bits 4 and 5 of byte 0 hold the status, and 3 means stable; e.g. byte 0 = 0x31 gives
        // status 3 with the lb flag set.
        int ret = (stableData[0] & 0x30) >> 4;
        if (ret != 0x03)
            return;
        if (stableSentCount != 0)
            return;
        stableSentCount++;
        // User info captured at report time; it is the object built by the latest
        // onUserInfoReceived call.
        ScaleUserInfo user = userInfo;

        ScaleInfo info = new ScaleInfo();
        info.setStatus(0);
        info.setResistance(rValue);
        info.setWeight(weight);

        info.setTime(time);

        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("deviceMac", getBluetoothDevice().getAddress());
            deviceInfo.put("deviceSubType", getDeviceModel().getSubType());
            deviceInfo.put("deviceVendor", getDeviceModel().getVendor());
            deviceInfo.put("deviceSN", getSerialNumber());
            info.setDeviceInfo(deviceInfo);
        } catch (JSONException e) {
            // JSON errors become unchecked, so a failure here aborts the stable report.
            throw new RuntimeException(e);
        }

        Log.d("vtble.log ", "receive stable weight： " + weight + " ,name: " + getDeviceName() + " ,address: " + getMacAddress());
        // The reply frame, raw stable frame and current unit code go out with the report; the
        // remaining arguments are passed through unchanged.
        reportStableWeight(info, user, buildResponseFrame(),
                stableData, unit, 1002, "", "");
    }

    /**
     * Builds user info from the "height", "age" and "gender" keys, then retries notifyStableWeight
     * so a stable reading held before the user info arrived is reported now.
     */
    @Override
    public void onUserInfoReceived(JSONObject userInfo) {
        super.onUserInfoReceived(userInfo);
        this.userInfo = new ScaleUserInfo();
        this.userInfo.setHeight(userInfo.getString("height"));
        this.userInfo.setAge(userInfo.getInt("age"));
        this.userInfo.setGender(userInfo.getString("gender"));
        this.notifyStableWeight();
    }

    /**
     * Turns notifications on the service's notify characteristic on or off.
     */
    void enableNotify(boolean enabled) {
        setCharacteristicNotification(GattUuids.SERVICE_UUID, GattUuids.NOTIFY_UUID, enabled);
    }

    /**
     * After the base behaviour, writes an empty payload to the write characteristic; a
     * serial-number reply is parsed in the 0xCC branch of onDataChanged.
     */
    @Override
    public void readSerialNumber() {
        super.readSerialNumber();
        Logger2.debug(TAG, "read sn");
        writeCharacteristic(GattUuids.SERVICE_UUID, GattUuids.WRITE_UUID, new byte[]{}, false);
    }

    /**
     * Branches are tested in order, and the first match wins: byte 1 equal to 0xCA or 0xCB, byte 0
     * equal to 0xCC, byte 1 equal to 0xCE, then 2- or 3-byte acknowledgements, then measurement
     * frames.
     */
    @Override
    public void onDataChanged(String serviceUuid, String characteristicUuid, byte[] data) {
        super.onDataChanged(serviceUuid, characteristicUuid, data);
        if (data == null || data.length < 2)
            return;
        Logger2.debug(TAG, "dataChangedNotify:" + ByteUtil.formatBytes(data));
        this.lastData = data;
        try {
            JSONObject json = new JSONObject();
            // Serial-write reply: byte 2 of 1 reports success and 0 reports failure; any other
            // value is ignored.
            if ((data[1] & 0xFF) == 0xCA) {
                if (data.length < 3)
                    return;
                if ((data[2] & 0xFF) == 0x00) {
                    Log.d("vtble.log ", "write sn: failed");
                    json.put("result", false);
                    reportCommandResult("", json);
                }
                if ((data[2] & 0xFF) != 0x01)
                    return;
                Log.d("vtble.log ", "write sn: ok");
                json.put("result", true);
                reportCommandResult("", json);
            } else if ((data[1] & 0xFF) == 0xCB) {
                if (data.length < 3)
                    return;
                if ((data[2] & 0xFF) == 0x00) {
                    Log.d("vtble.log ", "modify sn: failed");
                    json.put("result", false);
                    reportCommandResult("vt_sn_modify", json);
                }
                if ((data[2] & 0xFF) != 0x01)
                    return;
                Log.d("vtble.log ", "modify sn: ok");
                json.put("result", true);
                reportCommandResult("vt_sn_modify", json);
            } else if ((data[0] & 0xFF) == 0xCC) {
                // A zero in byte 1 or a frame shorter than 18 bytes counts as failure; otherwise
                // bytes 2 to 17 hold the serial, turned into hex and then text, and stored so
                // later reports carry it.
                if ((data[1] & 0xFF) == 0x00 || data.length < 18) {
                    Log.d("vtble.log ", "read sn: failed");
                    json.put("result", false);
                } else {
                    byte[] sn_byte = new byte[16]; // 16个字节长蓝牙SN数据
                    System.arraycopy(data, 2, sn_byte, 0, 16);
                    Logger2.debug(TAG, "snByte: " + ByteUtil.bytesToHex(sn_byte));
                    String snHex = ByteUtil.bytesToHex(sn_byte);
                    Logger2.debug(TAG, "snHex: " + snHex);
                    String sn = ByteUtil.hexToString(snHex);
                    Logger2.debug(TAG, "read sn: ok: " + sn);
                    setSerialNumber(sn);
                    json.put("result", true);
                }
                reportCommandResult("", json);
            } else if ((data[1] & 0xFF) == 0xCE) {
                if (data.length < 3)
                    return;
                if ((data[2] & 0xFF) == 0x00) {
                    Logger2.debug(TAG, "clear sn:failed ");
                    json.put("result", false);
                    reportCommandResult("", json);
                }
                if ((data[2] & 0xFF) != 0x01)
                    return;
                Logger2.debug(TAG, "clear sn:success ");
                json.put("result", true);
                reportCommandResult("", json);
            } else if (data.length == 2 || data.length == 3) {
                Logger2.debug(TAG,"dataChangedNotify:: time|history" + ByteUtil.formatBytes(data));

                if (data[0] == 1){
                    if (data[1] == 0){
                        // 忽略
                    }
                }else if (data[0] == 5){
                    // 忽略
                }else if (data[0] == 2 && (data[1] & 0xFF) == 0xB6){
                    // Marking the time as written and cancelling the task stops further resends
                    // before the history read starts.
                    timeWritten = true;
                    writeTimeRetries = 0;
                    handler.removeCallbacks(writeTimeTask);
                    Logger2.debug("vtble.log ","write time end");
                    readHistory();
                }else if (data[0] == 3){
                    // Status 1 means more records follow, so the next one is requested at once.
                    if ((data[1] & 0xFF) == 0xB7 && data.length == 3 && data[2] == 1){
                        // The scale answered, so only unanswered requests count as retries.
                        readHistoryRetries = 0;
                        readHistory();
                    }else if((data[1] & 0xFF) == 0xB7 && data.length == 3 && data[2] == 0){
                        // Status 0 ends the history session: the retry is cancelled, and the list
                        // is reported through reportData only when it holds at least one record.
                        historyEnded = true;
                        readingHistory = false;
                        readHistoryRetries = 0;
                        handler.removeCallbacks(readHistoryTask);
                        try {
                            if (historyResult == null){
                                historyResult = new JSONObject();
                            }
                            historyResult.put("result",historyList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("vtble.log ","History end ");
                        if (historyList != null && historyList.length() > 0){
                            for (int i =0;i < historyList.length();i++){
                                Log.d("vtble.log ","history, "+ i +" , weight: "+((JSONObject) historyList.get(i)).get("weight"));
                            }
                            reportData(3,historyResult.toString());
                        }else{
                            Log.d("vtble.log ","History is null ");
                        }
                        // Resetting the duplicate-check time lets the next session accept a record
                        // with the same timestamp.
                        lastHistoryTime = 0;
                        Logger2.debug(TAG,"history end: "+ historyResult.toString());
                        historyResult = null;
                        historyList = null;
                    }
                }
            } else {
                // A measurement frame needs nine bytes: status, four time bytes, two resistance
                // bytes and two weight bytes.
                if (data.length < 9)
                    return;
                int ret = (data[0] & 0x30) >> 4;
                // This local unit shadows the field; the field gets code 2 or 1 just below.
                int unit = data[0] & 0x01;//1为lb，0为kg
                //时间戳：data[1..4]，小端
                long time = (data[4] & 0xFF) << 24
                        | (data[3] & 0xFF) << 16
                        | (data[2] & 0xFF) << 8
                        | data[1] & 0xFF;
                //电阻 左移八位加一个二进制1111 1111（十六进制0xFF，十进制255）
                double rValue = (data[6] & 0xff) << 8 | data[5] & 0xff;
                //体重原始值
                double weight = (data[8] & 0xff) << 8 | data[7] & 0xff;
                this.weight = weight;
                // Worked example: weight bytes 0x44 then 0x1C give 7236, which is 72.36 kg; with
                // the lb flag, 7236 / 10 = 723.6 exceeds the lb cap and becomes 403.4.
                if (unit == 0) {
                    this.unit = 2;// kg
                    this.weight = weight / 100.0;
                } else {
                    this.unit = 1;// lb
                    this.weight = MathUtils.round(weight / 10.0, 1);
                }

                Logger2.debug(TAG, "dataChangedNotify: weight:" +this.weight+",rValue:" +rValue + ",unit: "+ unit);


                // The scale reads up to 183 kg, which is 403.4 lb.
                double maxWeight = this.unit == 2 ? 183 : 403.4;
                // The cap is applied to both live and history readings.
                if (this.weight >= maxWeight){
                    this.weight = maxWeight;
                }

                // History records are collected rather than reported one by one; the list is sent
                // when the end acknowledgement arrives.
                if (data.length == 13){ // history
                    Logger2.debug(TAG, "dataChangedNotify history！！::"+ ByteUtil.formatBytes(data));
                    JSONObject result = new JSONObject();
                    try {
                        result.put("time",time);
                        result.put("rValue",rValue);
                        result.put("weight",this.weight);

                        JSONObject customInfo = new JSONObject();
                        customInfo.put("dataScale", this.unit);
                        customInfo.put("deviceName", getDeviceName());
                        customInfo.put("deviceSN", getSerialNumber());
                        customInfo.put("deviceMac", getMacAddress());
                        customInfo.put("deviceSubType", "" + getDeviceModel().getSubType());
                        customInfo.put("deviceType", "" + getDeviceModel().getType());
                        customInfo.put("deviceVendor", "" + getDeviceModel().getVendor());

                        result.put("deviceInfo",customInfo);

                        // Only a record whose timestamp differs from the previous record's is
                        // considered, so consecutive repeats are dropped; the time is updated even
                        // when the record is rejected for age.
                        if (lastHistoryTime != time){
                            lastHistoryTime = time;
                            if (historyList == null){
                                historyList = new JSONArray();
                            }
                            // Age is counted in whole days: a difference of 31 × 86400 seconds
                            // gives 31 and is dropped, while 30 days and 23 hours gives 30 and is
                            // kept.
                            long currentDateTime = System.currentTimeMillis() / 1000;
                            long diff = currentDateTime - time;
                            int result_day = (int)(diff / (60*60*24));
                            if (result_day <= 30){
                                historyList.put(result);
                            }else {
                                Log.d("vtble.log ","receive history data:time is  "+time+", > 1 month ,data is invalid ,weight is "+ this.weight);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }


                ScaleResult realtime;

                // With user info already known, a stable frame goes straight to notifyStableWeight
                // and no live reading is sent; without it, the count is reset and a live reading
                // is sent instead.
                if (ret == 3) {
                    this.stableData = data;
                    if (this.userInfo != null) {
                        this.notifyStableWeight();
                        return;
                    }
                    this.stableSentCount = 0;
                    realtime = new ScaleResult(this.weight, rValue, this.unit, false);
                } else {
                    // A non-stable frame ends the stable period, so the next stable frame can be
                    // reported again.
                    this.stableSentCount = 0;
                    this.stableData = null;
                    realtime = new ScaleResult(this.weight, rValue, this.unit, false);
                }
                // The live reading carries the frame's own timestamp.
                reportRealtimeData(realtime.build(time));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void onDataNotify(String serviceUuid, String characteristicUuid, byte[] data) {
        super.onDataNotify(serviceUuid, characteristicUuid, data);
    }

    /**
     * Issues a read, not a write, of the notify characteristic.
     */
    void readUnit() {
        Logger2.debug(TAG, "read unit ");
        readCharacteristic(GattUuids.SERVICE_UUID, GattUuids.NOTIFY_UUID);

    }

    /**
     * Builds a 7-byte command: 0xB6, 4, the four bytes from longToBytes written in reverse order,
     * and a checksum from ByteUtil.checksum with bounds 2 and 5.
     */
    void writeTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        byte[] bytes = new byte[7];
        bytes[0] = (byte) 0xB6;
        bytes[1] = (byte) 4;

        // 获取当前时间的秒级别时间戳
        long unixTimestamp = System.currentTimeMillis() / 1000;
        byte[] u = ByteUtil.longToBytes(unixTimestamp,4);
        bytes[2] = u[3];
        bytes[3] = u[2];
        bytes[4] = u[1];
        bytes[5] = u[0];
        bytes[6] = ByteUtil.checksum(bytes, 2, 5);

        Logger2.debug(TAG, "writeTime: "  + ByteUtil.bytesToHex(bytes) +" , currentTime: " + unixTimestamp);
        // The count rises before the retry is posted; the task resends while unacknowledged and
        // the count is at most 5, so the command is sent at most six times.
        writeTimeRetries++;
        handler.postDelayed(this.writeTimeTask, (long) retryIntervalMs);

        writeCharacteristic(GattUuids.SERVICE_UUID, GattUuids.WRITE_UUID, bytes, false);
    }

    /**
     * readingHistory is true from the first request until the end acknowledgement; lastHistoryTime
     * is the timestamp of the last history record seen.
     */
    private boolean readingHistory = false;
    private long lastHistoryTime = 0;
    /**
     * Removing any pending task before posting keeps a single retry in flight; the empty payload
     * requests the next record.
     */
    public void readHistory() {
        readingHistory = true;
        readHistoryRetries++;
        handler.removeCallbacks(this.readHistoryTask);
        handler.postDelayed(this.readHistoryTask, (long) retryIntervalMs);
        Logger2.debug(TAG, "readHistoryRecord:" + readHistoryRetries);
        Log.d("vtble.log ","read History");
        writeCharacteristic(GattUuids.SERVICE_UUID, GattUuids.WRITE_UUID, new byte[]{}, false);
    }

    /**
     * Resends the history request while the session has not ended and no more than five unanswered
     * requests have gone out.
     */
    private Runnable readHistoryTask = new Runnable() {
        @Override
        public void run() {
            if (!historyEnded && readHistoryRetries <= 5) {
                Logger2.debug(TAG, "mReadHistoryTask");
                readHistory();
            }
        }
    };

    /**
     * Resends the time while it has not been acknowledged and the retry count is at most 5.
     */
    private Runnable writeTimeTask = new Runnable() {
        @Override
        public void run() {
            if (!timeWritten && writeTimeRetries <= 5) {
                Logger2.debug(TAG, "mWriteTimeTask");
                writeTime();
            }
        }
    };
}
