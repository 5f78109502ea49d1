/*
 * Runs one Bluetooth LE temperature reading from scan to result. onCreate checks Bluetooth and
 * permissions, then starts a batched scan and a 15-second timer in mode 0. Batch results collect
 * in scannedDevices, and on a later tick selectDevice stops the scan, picks the strongest device,
 * sets the shared DeviceFlags model flags and either connects or shows a dialog.
 * BleDeviceConnection then reports firmware version, id and readings back through the callbacks.
 * The first reading restarts the timer in mode 1, and each reading is converted and stored in the
 * ScanSession singleton until a mode 1 timer ends with readings and UserListActivity opens.
 */
package com.ixviza.sanket.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixviza.sanket.R;
import com.google.android.material.textview.MaterialTextView;

import callback.ResultCallback2;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.ScanSession;
import util.SessionManager;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;

import base.BaseActivity;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.LegacyBleManager;
import device.DeviceFlags;

import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import app.ble.ScannedDevice;

import app.ble.BleDeviceCallbacks;
import app.ble.BleDeviceConnection;

/**
 * Implements BleDeviceCallbacks because initializeManager registers this activity as the
 * connection's callback target, so every device event below arrives here.
 */
public class TemperatureActivity extends BaseActivity implements BleDeviceCallbacks {
    /**
     * Set by isBluetoothEnabled, together with bluetoothAdapter; both stay null until it first
     * runs.
     */
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    @BindView(R.id.text_title_report)
    TextView text_title_report;
    @BindView(R.id.tv_date)
    MaterialTextView tv_date;
    @BindView(R.id.button_history_detail_back)
    AppCompatButton button_history_detail_back;
    @BindView(R.id.button_save)
    AppCompatButton button_save;
    @BindView(R.id.tvTempValue)
    TextView tvTempValue;
    @BindView(R.id.tvTempValueCelsius)
    TextView tvTempValueCelsius;
    @BindView(R.id.tvInstructions)
    MaterialTextView tvInstructions;
    private DecimalFormat decimalFormat;
    /**
     * Requested with request code 2 and only enforced on API 31 or later, where these runtime
     * permissions exist.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    private BleDeviceConnection deviceManager;
    /**
     * The object from ScanSession.getInstance(), reset in onCreate; bmiValue holds the latest
     * temperature and heightValues the list of published temperatures.
     */
    private ScanSession measurements;
    private SessionManager sessionManager;
    private ParcelUuid serviceUuid;

    /**
     * Holds one entry per advertised device that passed the name check in onScanResults; startScan
     * empties it, so each cycle starts with no candidates.
     */
    private final ArrayList<ScannedDevice> scannedDevices = new ArrayList<>();
    /**
     * True from startScan until a stopScan; checked so the scan is stopped only once and so
     * retryConnection knows whether a selection is still pending.
     */
    private boolean scanning = false;
    /**
     * Replaced rather than reused: every restart cancels the old timer and builds a new
     * TemperatureTimer from timerMode, timeoutMillis and tickMillis.
     */
    private TemperatureTimer timer;
    /**
     * Counts down once per tick; in mode 0 its values 10 and 0 trigger device selection and retry.
     */
    private int countdown = 15;
    private long timeoutMillis = 15000;
    private long tickMillis = 1000;
    /**
     * 0 is the scan-and-select phase, 1 is the measuring phase; only read when a new timer is
     * built.
     */
    private int timerMode = 0;
    private boolean connected = false;
    /**
     * Because startScan sets a 1000 ms report delay, results arrive in batches through
     * onBatchScanResults; the single-result and failure callbacks do nothing.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(final int i, final ScanResult scanResult) {
        }

        @Override
        public void onScanFailed(int i) {
        }

        @Override
        public void onBatchScanResults(final List<ScanResult> scanResults) {
            // A null batch is ignored instead of being passed on to onScanResults.
            if (scanResults == null) {
                return;
            }
            TemperatureActivity.this.onScanResults(scanResults);
        }
    };
    /**
     * Last row index of lookupTable: one key row plus 22 data rows gives 23 rows, indices 0 to 22.
     */
    int maxRowIndex = 22;
    /**
     * Last column index: each row has 22 entries, indices 0 to 21.
     */
    int maxColIndex = 21;
    /**
     * Row 0 holds the value returned for each column, and column 0 holds the Ta key for each row;
     * the other cells are compared with Vx0. The row search in computeTemperature needs the keys
     * in column 0 to ascend.
     */
    int[][] lookupTable = {
            {      0,     0,  5,    10,    15,    20,    25,    30,    35,    40,    45,    50,    55,    60,    65,    70,    75,    80,    85,    90,    95,   100},
            {    -20, 935975, 1202135, 1482033, 1776117, 2084843, 2408670, 2748065, 3103501, 3475458, 3864419, 4270880, 4695336, 5138293, 5600262, 6081756, 6583301, 7105426, 7648664, 8213558, 8800655, 9410506},
            {    -15, 706695, 967783, 1242348, 1530828, 1833670, 2151327, 2484255, 2832918, 3197786, 3579336, 3978052, 4394420, 4828936, 5282101, 5754421, 6246409, 6758583, 7291471, 7845600, 8421509, 9019740},
            {    -10, 474076, 730091, 999323, 1282199, 1579159, 1890644, 2217105, 2558995, 2916776, 3290914, 3681884, 4090164, 4516239, 4960601, 5423746, 5906177, 6408402, 6930938, 7474302, 8039024, 8625634},
            {     -5, 238406, 489349, 753247, 1030519, 1321597, 1626911, 1946904, 2282021, 2632714, 2999441, 3382665, 3782858, 4200492, 4636050, 5090020, 5562893, 6055169, 6567354, 7099955, 7653488, 8228477},
            {      0,  0, 245872,  504435,  776105, 1061298, 1360443, 1673967, 2002311, 2345917, 2705232, 3080712, 3472815, 3882009, 4308764, 4753558, 5216875, 5699202, 6201033, 6722870, 7265216, 7828584},
            {      5, -240800, 0, 25323, 519295, 798606, 1091580, 1398638, 1720208, 2056726, 2408629, 2776363, 3160378, 3561131, 3979083, 4414703, 4868463, 5340840, 5832320, 6343392, 6874552, 7426298},
            {     10, -483624, -247897, 0, 260461, 533890, 820692, 1121283, 1436081, 1765510, 2110002, 2469990, 2845917, 3238230, 3647379, 4073823, 4518025, 4980453, 5461582, 5961890, 6481861, 7021987},
            {     15, -728077, -497420, -254857, 0, 267545, 548177, 842301, 1150326, 1472668, 1809746, 2161990, 2529828, 2913700, 3314047, 3731315, 4165961, 4618439, 5089216, 5578759, 6087544, 6616048},
            {     20, -973729, -748144, -510916, -261662, 0, 274462, 562117, 863369, 1178623, 1508291, 1852789, 2212539, 2587970, 2979513, 3387607, 3812695, 4255225, 4715649, 5194429, 5692026, 6208909},
            {     25, -1220128, -999615, -767719, -524070, -268291, 0, 281189, 575668, 883834, 1206089, 1542842, 1894504, 2261494, 2644235, 3043154, 3458684, 3891264, 4341338, 4809352, 5295762, 5801025},
            {     30, -1466786, -1251346, -1024783, -786738, -536841, -274722, 0, 287706, 588784, 903628, 1232635, 1576210, 1934759, 2308696, 2698440, 3104413, 3527043, 3966766, 4424016, 4899238, 5392880},
            {     45, -2203005, -2002779, -1792219, -1570984, -1338737, -1095129, -839810, -572423, -292608, 0, 305772, 625081, 958308, 1305836, 1668054, 2045356, 2438139, 2846805, 3271763, 3713423, 4172201},
            {     45, -2203005, -2002779, -1792219, -1570984, -1338737, -1095129, -839810, -572423, -292608, 0, 305772, 625081, 958308, 1305836, 1668054, 2045356, 2438139, 2846805, 3271763, 3713423, 4172201},
            {     45, -2203005, -2002779, -1792219, -1570984, -1338737, -1095129, -839810, -572423, -292608, 0, 305772, 625081, 958308, 1305836, 1668054, 2045356, 2438139, 2846805, 3271763, 3713423, 4172201},
            {     50, -2445228, -2250074, -2044846, -1829217, -1602853, -1365415, -1116563, -855949, -583222, -298026, 0, 311221, 636007, 974733, 1327775, 1695520, 2078353, 2476669, 2890861, 3321334, 3768491},
            {     55, -2684813, -2494731, -2294837, -2084811, -1864329, -1633062, -1390678, -1136837, -871198, -593414, -303133, 0, 316345, 646267, 990135, 1348323, 1721207, 2109170, 2512599, 2931884, 3367420},
            {     60, -2921081, -2736070, -2541511, -2337088, -2122490, -1897393, -1661477, -1414409, -1155858, -885485, -602949, -307905, 0, 321119, 655812, 1004442, 1367377, 1744988, 2137653, 2545751, 2969666},
            {     65, -3153319, -2973381, -2784154, -2585337, -2376620, -2157696, -1928246, -1687951, -1436487, -1173526, -898737, -611780, -312316, 0, 325518, 664590, 1017576, 1384836, 1766736, 2163646, 2575941},
            {     70, -3380782, -3205915, -3022022, -2828808, -2625975, -2413221, -2190238, -1956716, -1712341, -1456792, -1189747, -910879, -619856, -316343, 0, 329515, 672552, 1029460, 1400596, 1786318, 2186992},
            {     75, -3602685, -3432890, -3254330, -3066721, -2869771, -2663187, -2446671, -2219922, -1982635, -1734498, -1475198, -1204419, -921836, -627126, -319958, 0, 333087, 679644, 1040014, 1414550, 1803603},
            {     80, -3818210, -3653487, -3480260, -3298254, -3107188, -2906774, -2696726, -2476751, -2246551, -2005826, -1754271, -1491580, -1217438, -931531, -633539, -323137, 0, 336205, 685812, 1049160, 1426591},
            {     85, -4026501, -3866849, -3698957, -3522555, -3337371, -3143129, -2939548, -2726345, -2503233, -2269920, -2026111, -1771507, -1505806, -1228703, -939885, -639041, -325853, 0, 338843, 691003, 1056813}
    };

    /**
     * Does nothing unless a scan is running. Stops it, takes the strongest candidate and sets
     * exactly one model flag from its name. Three models connect; any other named device gets the
     * purchase dialog and the link is closed. With no candidate, or a nameless one, it falls back
     * to retryConnection.
     */
    private void selectDevice() {
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
            // scanning is already false here, so the retryConnection calls below do not re-enter
            // selectDevice.
            if (scannedDevices.size() != 0) {
                ScannedDevice selectedDevice = findStrongestDevice();
                if (selectedDevice != null && selectedDevice.name != null) {
                    // All model flags are cleared first, so a name that matches none gets the
                    // purchase dialog instead of an earlier run's connection.
                    DeviceFlags.sanketOne = false;
                    DeviceFlags.sanket2Ad = false;
                    DeviceFlags.sanket3Ad = false;
                    DeviceFlags.sanketLifeMv = false;
                    DeviceFlags.sanketLifeMvl = false;
                    DeviceFlags.sanketLifeMv2 = false;
                    DeviceFlags.h360 = false;
                    // Matching ignores case. Each branch stores a model label in reportId and the
                    // device address in patientId, which onDeviceIdRead may replace later.
                    if (selectedDevice.name.toLowerCase().equalsIgnoreCase("sanket one")) {
                        DeviceFlags.sanketOne = true;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMv2 = false;
                        DeviceFlags.sanketLifeMvl = false;
                        measurements.reportId = "SanketOne";
                        measurements.patientId = selectedDevice.address;
                    } else if (selectedDevice.name.toLowerCase().equalsIgnoreCase("sanket 2ad")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = true;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMv2 = false;
                        DeviceFlags.sanketLifeMvl = false;
                        measurements.reportId = "Sanket2AD";
                        measurements.patientId = selectedDevice.address;
                    } else if (selectedDevice.name.toLowerCase().equalsIgnoreCase("sanket3ad")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = true;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMv2 = false;
                        DeviceFlags.sanketLifeMvl = false;
                        measurements.patientId = selectedDevice.address;
                        measurements.reportId = "Sanket3AD";
                    } else if (selectedDevice.name.toLowerCase().equalsIgnoreCase("sanketlife mv")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanketLifeMv2 = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = true;
                        DeviceFlags.sanketLifeMvl = false;
                        measurements.patientId = selectedDevice.address;
                        measurements.reportId = "SanketLifeMV";
                    } else if (selectedDevice.name.toLowerCase().equalsIgnoreCase(getResources().getString(R.string.device_sanket_multivital_lite))) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvl = true;
                        DeviceFlags.sanketLifeMv2 = false;
                        measurements.patientId = selectedDevice.address;
                        measurements.reportId = "SanketLifeMVL";
                    } else if (selectedDevice.name.toLowerCase().equalsIgnoreCase("SanketLife MV2")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvl = false;
                        DeviceFlags.sanketLifeMv2 = true;
                        measurements.patientId = selectedDevice.address;
                        measurements.reportId = "SanketLife MV2";
                    } else if (selectedDevice.name.toLowerCase().equalsIgnoreCase("H360")) {
                        DeviceFlags.sanketOne = false;
                        DeviceFlags.sanket2Ad = false;
                        DeviceFlags.sanket3Ad = false;
                        DeviceFlags.sanketLifeMv = false;
                        DeviceFlags.sanketLifeMvl = false;
                        DeviceFlags.sanketLifeMv2 = false;
                        DeviceFlags.h360 = true;
                        measurements.patientId = selectedDevice.address;
                        measurements.reportId = "H360";
                    }
                    // Connection uses auto-connect with up to 3 retries 100 ms apart. The return
                    // leaves the mode 0 timer running; the first reading then moves it to mode 1.
                    if (DeviceFlags.sanketLifeMv || DeviceFlags.sanketLifeMvl || DeviceFlags.sanketLifeMv2) {
                        manager.connect(selectedDevice.device).useAutoConnect(true).retry(3, 100).enqueue();
                        return;
                    }
                    // Either button clears the reading and finishes the activity; the positive one
                    // also opens a store page in a Custom Tab.
                    AppUtils.showDialog(this, "SanketLife", getString(R.string.text_use_multivital), true, false, "Buy MultiVital", "Cancel", new ResultCallback2() {
                        @Override
                        public void onResult(Object sender) {
                            if ((Boolean) sender) {
                                resetReading();
                                finish();
                                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                                String url = "https://store.example/shop.html";
                                customTabsIntent.launchUrl(TemperatureActivity.this, Uri.parse(url));
                                return;
                            }
                            resetReading();
                            finish();
                        }
                    });
                    // The link is closed and the timer cancelled so no later tick calls
                    // retryConnection behind the dialog.
                    manager.disconnect().enqueue();
                    manager.close();
                    CountDownTimer countDownTimer = timer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        return;
                    }
                    return;
                }
                retryConnection();
                return;
            }
            retryConnection();
        }
    }


    /**
     * Gives a pending scan one last selection, then cancels the timer and closes the link either
     * way, leaving the user to restart by tapping the instructions text.
     */
    private void retryConnection() {
        if (scanning) {
            selectDevice();
        }
        if (timer != null) {
            timer.cancel();
        }
        manager.disconnect().enqueue();
        manager.close();
        tvInstructions.setText("Retry... press again");
    }

    @SuppressLint("SetTextI18n")
    private void publishTemperature(double temperature) {
        double ft = temperature / 100;

        if (ft == 0) {
            ft = ft * 100;
        }
        // Results below 1 are scaled back up: an input of 50 gives 0.5 and is stored as 50. A zero
        // result stays zero.
        if (ft < 1) {
            ft = ft * 100;

        }
        // onFinish in mode 1 checks whether this list is empty to decide between finishing and
        // prompting again.
        measurements.heightValues.add(ft);
        tvTempValue.setText(decimalFormat.format(ft) + " " + '\u00B0' + "F");
        // 0.5556 stands for 5/9 in the usual Fahrenheit-to-Celsius formula.
        double celsius1 = (ft - 32) * 0.5556;
        tvTempValueCelsius.setText(decimalFormat.format(celsius1) + " " + '\u00B0' + "C");
        measurements.bmiValue = ft;
    }

    /**
     * Maps ambRaw to Ta, maps objRaw to Vx0, then does a bilinear interpolation in lookupTable and
     * converts the result. It returns 0 when Ta falls outside the table's key range; callers treat
     * 0 as no reading.
     */
    private double computeTemperature(final int objRaw, final int ambRaw) {
        final double T_REF = 26.93;
        // Scales a 24-bit raw value (1.6777216E07 is 2^24) onto −20 to 85, the first and last row
        // keys. Example: 8388608 gives 0.5 × 105 − 20 = 32.5.
        final double Ta = ambRaw / 1.6777216E07F * 105.0F - 20.0F;
        final double Vo = 1 + (-0.0046) * ((Ta - T_REF));
        final double Vx = (5.161 * Math.pow(10, -4) * Math.pow(Ta, 4) + 0.5639 * Math.pow(Ta, 3) + 231.10 * Math.pow(Ta, 2) + 42070 * Ta + (-1.312) * Math.pow(10, 6));
        final double T0 = (Vx * Vo + objRaw - 8.388608E06) / Vo;
        // Evaluated but not used in the result
        Math.pow(T0, 4);
        Math.pow(10, -26);
        Math.pow(10, -19);
        Math.pow(T0, 3);
        Math.pow(10, -12);
        Math.pow(T0, 2);
        Math.pow(10, -5);
        final int HalfVal = 0x800000;
        int FactAmp = 32;
        // Subtraction, multiply and divide run in int, so the division truncates before the value
        // becomes a double. Example: objRaw 8488608 gives 100000 × 32 / 1000 = 3200.
        double Vx0 = (objRaw - HalfVal) * FactAmp / 1000;
        double k_Vc = 1;
        // The bounds are the Ta keys of rows 1 and 22, so only Ta from −20 to 85 is interpolated.
        if (Ta >= lookupValue(1, 0) && Ta <= lookupValue(maxRowIndex, 0)) {
            //Locate the row
            int i = 1;
            // Stops at the first row whose key is at least Ta, so rows m = i − 1 and i bracket Ta.
            // Example: Ta 32.5 passes key 30 (row 11) and stops at key 45 (row 12).
            while (Ta > lookupValue(i, 0) && i <= maxRowIndex + 1) {
                i++;
            }
            int j = 1;


            int m = i - 1;//Define matrix index i-1

            // In row m, j stops at the first cell at least Vx0, so columns j − 1 and j bracket it.
            // With Vx0 3200 in row 11 this gives j = 8, between cells 0 and 287706.
            while (Vx0 > lookupValue(m, j) && j <= maxColIndex + 1) {
                j++;
            }

            //Locate the column
            int n = 1;

            // The same search in row i. With Vx0 3200 in row 12, n = 11, between cells 0 and
            // 305772.
            while (Vx0 > lookupValue(i, n) && n <= maxColIndex + 1) {
                n++;
            }
            double A1 = lookupValue((m), 0);
            double A2 = lookupValue((i), 0);
            double A3 = 0;
            double A4 = 0;
            double A5 = 0;
            double A6 = 0;
            double B1 = 0;
            double B2 = 0;
            double B3 = 0;
            double B4 = 0;

            A3 = lookupValue((m), (j - 1));
            A4 = lookupValue((m), (j));
            A5 = lookupValue((i), (n - 1));
            A6 = lookupValue((i), (n));
            B1 = lookupValue(0, (j - 1));
            B2 = lookupValue(0, (j));
            B3 = lookupValue(0, (n - 1));
            B4 = lookupValue(0, (n));

            // Interpolates a row-0 value within each bracketing row. Example: C1 = 30 + 3200 /
            // 287706 × 5 ≈ 30.056, and C2 = 45 + 3200 / 305772 × 5 ≈ 45.052.
            double C1 = B1 + (Vx0 - A3) * 1.0 / (A4 - A3) * (B2 - B1);
            double C2 = B3 + (Vx0 - A5) / (A6 - A5) * (B4 - B3);
            // Interpolates between C1 and C2 by where Ta lies between the two row keys, converts
            // Celsius to Fahrenheit and adds 7. Example: 30.056 + 2.5 / 15 × 14.996 ≈ 32.555,
            // which gives 32.555 × 1.8 + 32 + 7 ≈ 97.6.
            k_Vc = (1 * C1 + (Ta - A1) * 1.0 / (A2 - A1) * (C2 - C1)) * 9 / 5 + 32 + 7;
            measurements.bmiValue = k_Vc;

            return k_Vc;
        } else {

            return 0;
        }


    }

    /**
     * Reads row first; row 0 and column 0 hold the keys, the other cells the table values.
     */
    private double lookupValue(int row, int col) {
        return lookupTable[row][col];
    }

    @Override
    protected void onInitialize(Bundle nullable) {


    }


    /**
     * Closes the link, clears readings, cancels the timer and stops any scan before finishing, so
     * no tick or scan batch arrives after the activity is gone.
     */
    @Override
    public void onBackPressed() {
        manager.disconnect().enqueue();
        manager.close();
        resetReading();
        if (timer != null) {
            timer.cancel();
        }
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
        }
        super.onBackPressed();


    }

    /**
     * Clears only the temperature value and the reading list; reportId, patientId and
     * protocolVersion keep their values.
     */
    private void resetReading() {
        measurements.bmiValue = 0;
        measurements.heightValues.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView and before any bound view is used below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature);
        ButterKnife.bind(this);
        // Shared session state and protocol flags return to their defaults before any device data
        // arrives; both protocol flags stay true until onFirmwareVersion picks one.
        AppUtils.resetSession();
        DeviceFlags.sessionActive = false;
        DeviceFlags.legacyProtocol = true;
        DeviceFlags.newProtocol = true;
        DeviceFlags.resultSaved = false;
        text_title_report.setText("Temperature");
        tv_date.setText(DateUtils.getCurrentDate());
        // Shows at most two decimals and drops trailing zeros, so 98.60 appears as "98.6".
        decimalFormat = new DecimalFormat("#.##");
        measurements = ScanSession.getInstance();
        measurements.reset();
        sessionManager = new SessionManager(getApplicationContext());
        tvInstructions.setText("Connecting...");
        button_history_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), HistoryActivity.class));
            }
        });
        // Tapping the instructions text runs startConnecting, the only way to restart after a
        // retry or after granting permissions.
        tvInstructions.setOnClickListener(this::startConnecting);
        checkBluetoothFeature();
        // When Bluetooth is off, no scan or timer starts here. Permissions are requested when
        // either is missing on API 31 or later; otherwise the adapter is enabled. The user restarts
        // by tapping tvInstructions.
        if (!isBluetoothEnabled()) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 2);
                return;
            } else {
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.enable();
                }
                return;
            }
        }
        // When scan permission is missing on API 31 or later, onCreate returns with timer still
        // null; startConnecting handles the null timer when the user restarts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 2);
            return;
        }
        // The timer is built before the scan starts and started after it, so ticks count down
        // while batches arrive.
        timer = new TemperatureTimer(timerMode, timeoutMillis, tickMillis);
        startScan();
        timer.start();

    }

    /**
     * Restarts a full 15-second mode 0 cycle. It cancels the old timer and stops any running scan
     * first, so only one timer and one scan run at a time.
     */
    private void startConnecting(View view) {
        tvInstructions.setText("Connecting...");
        countdown = 15;
        resetReading();
        if (timer != null) {
            timer.cancel();
        }
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
        }
        timerMode = 0;
        timeoutMillis = 15000;
        timer = new TemperatureActivity.TemperatureTimer(timerMode, timeoutMillis, tickMillis);
        startScan();
        timer.start();
    }

    @Override
    protected boolean isBluetoothEnabled() {
        // Refreshes the cached manager and adapter on every call; if the system service is null,
        // the previous adapter value is kept.
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Returns the candidate with the highest RSSI, or null when the list is empty. The start value
     * of −20000 lies below any reported RSSI, and the strict comparison lets the earliest-added
     * device win a tie.
     */
    public ScannedDevice findStrongestDevice() {
        ScannedDevice result = null;
        int maxRss = -20000;

        if (scannedDevices.size() != 0) {
            for (ScannedDevice curDev : scannedDevices) {
                if (curDev.rssi > maxRss) {
                    result = curDev;
                    maxRss = curDev.rssi;
                }
            }
        }

        if (result != null) {
            return result;
        }

        return null;
    }


    public void clearDevices() {
        scannedDevices.clear();
    }

    @Override
    protected void setDefaultUi() {

    }

    /**
     * Finds the first stored entry matching this result. If that entry's name lacks the keyword,
     * it returns null without checking later entries.
     */
    private ScannedDevice findSanketDevice(ScanResult result) {
        for (ScannedDevice curDevice : scannedDevices) {
            if (curDevice.matches(result)) {
                String name = curDevice.name;

                if (name != null && name.toLowerCase().contains("sanket")) {
                    return curDevice;
                }

                break;
            }
        }

        return null;
    }

    /**
     * Each result either refreshes a known device's name and RSSI or, if its name contains the
     * keyword (any case), adds a new candidate. Missing permissions on API 31 or later trigger a
     * request and drop the rest of the batch.
     */
    public void onScanResults(List<ScanResult> scanResults) {
        for (ScanResult result : scanResults) {
            ScannedDevice device = findSanketDevice(result);
            if (device == null) {
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, 2);
                    return;
                }
                if (result.getDevice().getName() != null && result.getDevice().getName().toLowerCase().contains("sanket")) {
                    scannedDevices.add(new ScannedDevice(result));
                }
            } else {
                // The scan record name replaces the stored one only when present, so a record
                // without a name keeps the earlier name.
                if (result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null) {
                    device.name = result.getScanRecord().getDeviceName();
                }
                device.rssi = result.getRssi();
            }
        }
    }

    /**
     * Empties the candidates and starts a filtered, batched scan. Scan mode 2 is low latency, and
     * the 1000 ms report delay makes results arrive in roughly one-second batches through
     * onBatchScanResults.
     */
    protected void startScan() {
        clearDevices();

        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        ScanSettings settings = new ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(2)
                .setReportDelay(1000L)
                .setUseHardwareBatchingIfSupported(false)
                .build();
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder().setServiceUuid(serviceUuid).build());
        scanner.startScan(filters, settings, scanCallback);
        scanning = true;
    }

    protected void checkBluetoothFeature() {

        // Devices without Bluetooth LE finish the activity at once.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
    }

    @Override
    public void onLinkLossOccurred(@NonNull BluetoothDevice device) {
        super.onLinkLossOccurred(device);
    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {
        super.onDeviceConnecting(device);
        tvInstructions.setText("Connecting...");
    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {
        super.onDeviceDisconnecting(device);
    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {
        super.onDeviceConnected(device);
        // Only the status text changes on connect; the timer keeps its current mode until the
        // first reading arrives.
        tvInstructions.setText("Measuring...");
        boolean isDeviceMultivital = DeviceFlags.sanketOne;
    }

    @Override
    public void onDeviceIdRead(BluetoothDevice device, String deviceId) {
        // Uses the id as reported unless one of the two flagged models is connected. For those,
        // the last six hex digits of the address become a decimal string: AA:BB:CC:DD:EE:FF gives
        // DDEEFF, which is 14544639.
        String newdeviceId = deviceId;
        if (DeviceFlags.sanketLifeMv2 || DeviceFlags.h360) {
            String str = device.getAddress().replace(":", "");
            BigInteger hexValue = new BigInteger(str.substring(6, 12), 16);
            System.out.println(hexValue.toString());
            newdeviceId = hexValue.toString();

        }
        // Replaces the address that selectDevice stored in patientId.
        measurements.patientId = newdeviceId;

    }

    @Override
    public void onRawTemperature(BluetoothDevice device, int referenceValue, int temperatureValue, byte[] deviceData) {
        // The first reading ends the scan phase. While the old timer is in mode 0, its onFinish
        // does nothing; it is cancelled and replaced by a 15-second mode 1 timer. timer must
        // already be non-null here.
        if (firstReadingPending) {
            firstReadingPending = false;
            countdown = 15;
            timeoutMillis = 15000;
            timerMode = 1;
            timer.onFinish();
            timer.cancel();
            timer = new TemperatureTimer(timerMode, timeoutMillis, tickMillis);
            timer.start();
        }
        double temperature = 0;

        // temperatureValue is passed as ambRaw; values of 10000000 or more leave the result at 0,
        // so nothing is published.
        if (temperatureValue < 10000000) {
            temperature = computeTemperature(referenceValue, temperatureValue);
        }

        // A 0 result (a skipped ambient value, or one outside computeTemperature's table) is no
        // reading and is not published. publishTemperature takes hundredths, as the device sends them.
        if (temperature != 0 && temperature > -10) {
            publishTemperature(temperature * 100);
        }

    }

    @Override
    public void onTemperatureData(final BluetoothDevice device, final int celsiusData, final byte[] deviceData) {
        // Same switch from scan phase to a 15-second measuring timer as in onRawTemperature.
        if (firstReadingPending) {
            firstReadingPending = false;
            countdown = 15;
            timeoutMillis = 15000;
            timerMode = 1;
            timer.onFinish();
            timer.cancel();
            timer = new TemperatureTimer(timerMode, timeoutMillis, tickMillis);
            timer.start();
        }
        if (measurements.protocolVersion.equalsIgnoreCase("6.1") || measurements.protocolVersion.equalsIgnoreCase("6.0")) {


            double cel = celsiusData;

            // Scales the raw value by 0.02, subtracts 273.15 to get Celsius, converts to
            // Fahrenheit and adds 2.5. Example: 15500 gives 310 − 273.15 = 36.85 °C, 98.33 °F,
            // then 100.83 °F.
            double fahrenheitMeasure = ((cel * 0.02) - 273.15) * 9 / 5 + 32;
            fahrenheitMeasure = fahrenheitMeasure + 2.5;
            double celsius = cel;
            publishTemperature(celsius);
            if (fahrenheitMeasure > -10) {
                // publishTemperature takes hundredths of a degree, like the other firmware sends.
                publishTemperature(fahrenheitMeasure * 100);
            }

        } else if (celsiusData > -10) {
            // Other protocol versions, including 6.2, send hundredths of a degree Fahrenheit
            // directly; 9860 shows as 98.6 °F.
            double temperature = celsiusData;
            publishTemperature(temperature);
        }

    }

    @Override
    public void onBatteryValueReceived(@NonNull BluetoothDevice device, int rssi) {
        // Stores the value passed in as measurementCount in the session.
        measurements.measurementCount = rssi;
    }


    @Override
    public void onFirmwareVersion(BluetoothDevice bluetoothDevice, final String s1) {

        // A null version is stored as "test", which matches none of the version checks and so
        // selects the legacy protocol.
        if (s1 != null) {
            measurements.protocolVersion = s1;
        } else {
            measurements.protocolVersion = "test";
        }
        // The two commands are sent 500 ms apart, and a further 250 ms passes before the flags are
        // set; both sleeps block the calling thread.
        deviceManager.sendText("l");
        try {
            Thread.sleep(500);
        } catch (Exception e) {
        }
        deviceManager.sendText("j");

        try {
            Thread.sleep(250);
        } catch (Exception e) {
        }
        // Only "6.0", "6.1" and "6.2" (any case) select the new protocol, clearing the defaults
        // set in onCreate.
        if (measurements.protocolVersion.equalsIgnoreCase("6.0") || measurements.protocolVersion.equalsIgnoreCase("6.1") || measurements.protocolVersion.equalsIgnoreCase("6.2")) {
            DeviceFlags.legacyProtocol = false;
            DeviceFlags.newProtocol = true;
        } else {
            DeviceFlags.legacyProtocol = true;
            DeviceFlags.newProtocol = false;
        }

    }

    @Override
    protected UUID getServiceUuid() {
        return null;
    }

    @Override
    protected LegacyBleManager<? extends BleManagerCallbacks> initializeManager() {
        // The connection is created here and this activity is registered as its callback, so
        // deviceManager exists once the base class has called this method.
        deviceManager = new BleDeviceConnection(getApplicationContext());
        deviceManager.setGattCallbacks(this);
        return deviceManager;
    }

    /**
     * Holds its mode for its whole life; the activity changes phase by replacing the timer, not by
     * changing its mode.
     */
    private class TemperatureTimer extends CountDownTimer {
        private int mode;

        public TemperatureTimer(int mode, long timeoutMillis, long tickMillis) {
            super(timeoutMillis, tickMillis);
            this.mode = mode;
        }

        @Override
        public void onFinish() {
            // A mode 0 timeout does nothing here; scan-phase handling happens in onTick.
            if (mode == 0) {

            } else if (mode == 1) {
                // With at least one published reading, the device gets the "l" command, the link
                // is closed and the user list opens.
                if (measurements.heightValues.size() > 0) {
                    deviceManager.sendText("l");
                    manager.disconnect().enqueue();
                    manager.close();
                    openUserList();
                } else {
                    // With no reading yet, both commands are sent again 250 ms apart and a fresh
                    // 10-second mode 1 timer starts. This repeats until a reading arrives or the
                    // user leaves.
                    deviceManager.sendText("l");
                    try {
                        Thread.sleep(250);
                    } catch (Exception e) {
                    }
                    deviceManager.sendText("j");
                    countdown = 10;
                    timeoutMillis = 10000;
                    timerMode = 1;
                    timer.cancel();
                    timer = new TemperatureTimer(timerMode, timeoutMillis, tickMillis);
                    timer.start();
                }

            }
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            // Posts to the UI thread because selectDevice and retryConnection update views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mode == 0) {
                        // Starting from 15, the fifth tick brings countdown to 10 and selectDevice
                        // runs; if countdown later reaches 0, retryConnection runs.
                        countdown--;

                        // Check if device is available
                        if (countdown == 10) {
                            selectDevice();
                        }

                        if (countdown == 0) {
                            retryConnection();
                        }
                    } else if (mode == 1) {
                        countdown--;
                    }
                }
            });
        }
    }

    /**
     * Passes the source tag and the current patientId on, then finishes so that Back does not
     * return to this screen.
     */
    private void openUserList() {

        Intent intent = new Intent(this, UserListActivity.class);
        intent.putExtra("class", "from_temperature");
        intent.putExtra("deviceId", measurements.patientId);
        startActivity(intent);
        finish();
    }

}
