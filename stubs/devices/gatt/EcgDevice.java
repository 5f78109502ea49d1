package gatt;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * An ECG device (Sanket One, Sanket3AD, SanketLife MV ...) answering through Robolectric's
 * Bluetooth shadows in the GATT layout that app.ble.EcgBleManager reads: it advertises its name, accepts
 * the connection, offers the ECG service FFB1 (characteristic FFB2: notify + write), the Battery
 * service and the OTA service (FFC1 firmware, FFC2 device id, ASCII), and once notifications are
 * on streams the test's signal as signed 16-bit little-endian samples, 10 per notification every
 * 50 ms at 200 Hz (or fewer per second at a lower rate). Text written to FFB2 is kept as commands;
 * "b".."h" switch the lead (V1..V6, Lead II), as the connector cable does.
 */
public final class EcgDevice {

    /** The samples the device sends: lead name ("I", "V1" ... "II") and sample index. */
    public interface Signal {
        int sample(String lead, int index);
    }

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String[] LEADS_BY_COMMAND = {"V1", "V2", "V3", "V4", "V5", "V6", "II"};

    final BluetoothDevice device;
    final String name;
    public final List<String> commands = new ArrayList<>();
    String lead = "I";
    public int rate = 200;
    private Signal signal;
    private int index;
    private int battery = 87;
    private String firmware = "2.1";
    private String hardwareId = "SL-2207";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShadowBluetoothGatt link;
    private BluetoothGattDescriptor linkCccd;

    public EcgDevice(String name, String address, Signal signal) {
        this.name = name;
        this.signal = signal;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    public void setSignal(Signal signal) {
        this.signal = signal;
    }

    /** One advertisement with the name, to every running scan. */
    public void advertise(int rssi) {
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] adv = new byte[nameBytes.length + 2];
        adv[0] = (byte) (nameBytes.length + 1);
        adv[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, adv, 2, nameBytes.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), rssi, System.nanoTime());
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            callback.onScanResult(1, result);
        }
    }

    /**
     * True from the connection until notifications are on: the BLE library is then working on its
     * real-time timers (service discovery), which a test waits for before it lets the screen's
     * clock run on.
     */
    public boolean linking() {
        return link != null && !link.isClosed()
                && !Arrays.equals(linkCccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt peer = shadowOf(gatt);
        link = peer;
        peer.setGattCallback(new Radio(peer.getGattCallback()));
        BluetoothGattService ecg = new BluetoothGattService(UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic stream = new BluetoothGattCharacteristic(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE);
        stream.addDescriptor(cccd);
        linkCccd = cccd;
        ecg.addCharacteristic(stream);
        BluetoothGattService batteryService = new BluetoothGattService(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        level.setValue(new byte[]{(byte) battery});
        batteryService.addCharacteristic(level);
        BluetoothGattService ota = new BluetoothGattService(UUID.fromString("00001510-0000-1000-8000-00805f9b34fc"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic version = new BluetoothGattCharacteristic(UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        version.setValue(firmware.getBytes(StandardCharsets.US_ASCII));
        BluetoothGattCharacteristic id = new BluetoothGattCharacteristic(UUID.fromString("0000ffc2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        id.setValue(hardwareId.getBytes(StandardCharsets.US_ASCII));
        ota.addCharacteristic(version);
        ota.addCharacteristic(id);
        peer.addDiscoverableService(ecg);
        peer.addDiscoverableService(batteryService);
        peer.addDiscoverableService(ota);
        peer.allowCharacteristicNotification(stream);
        handler.post(() -> peer.notifyConnection(device.getAddress()));
        handler.postDelayed(new Runnable() {
            private byte[] lastWritten;

            @Override
            public void run() {
                if (peer.isClosed() || !peer.isConnected()) {
                    return;
                }
                byte[] written = peer.getLatestWrittenBytes();
                if (written != null && written != lastWritten && written != cccd.getValue()) {
                    lastWritten = written;
                    onCommand(new String(written, StandardCharsets.US_ASCII));
                }
                if (Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    int count = rate / 20;
                    byte[] packet = new byte[2 * count];
                    for (int i = 0; i < count; i++) {
                        int value = signal.sample(lead, index++);
                        packet[2 * i] = (byte) value;
                        packet[2 * i + 1] = (byte) (value >> 8);
                    }
                    peer.getGattCallback().onCharacteristicChanged(gatt, stream, packet);
                }
                handler.postDelayed(this, 50);
            }
        }, 50);
    }

    /**
     * The shadow answers inside the app's own call; over the air the answer comes later, on the
     * stack's thread. This hands every callback to the main looper, as the phone does.
     */
    private final class Radio extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Radio(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            handler.post(() -> app.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            handler.post(() -> app.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            handler.post(() -> app.onCharacteristicRead(gatt, characteristic, value, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> app.onCharacteristicWrite(gatt, characteristic, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> app.onDescriptorWrite(gatt, descriptor, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            handler.post(() -> app.onCharacteristicChanged(gatt, characteristic, value));
        }
    }

    private void onCommand(String command) {
        commands.add(command);
        if (command.length() == 1 && command.charAt(0) >= 'b' && command.charAt(0) <= 'h') {
            lead = LEADS_BY_COMMAND[command.charAt(0) - 'b'];
        }
    }

    /**
     * A synthetic ECG at 200 Hz: P, Q, R, S and T waves as Gaussians around each beat (R of the
     * given amplitude), on the given baseline.
     */
    public static int ecg(int index, int beatsPerMinute, double amplitude, double baseline) {
        double t = index / 200.0;
        double period = 60.0 / beatsPerMinute;
        double phase = t % period;
        double v = 0;
        for (double beat = -period; beat <= period; beat += period) {
            v += wave(phase - 0.4 - beat); // R at 0.4 s into each beat
        }
        return (int) Math.round(baseline + amplitude * v);
    }

    /** As ecg, with the beat-to-beat interval alternating between the two given (ms). */
    public static int ecgAlternating(int index, int firstMs, int secondMs, double amplitude, double baseline) {
        double t = index / 200.0;
        double pair = (firstMs + secondMs) / 1000.0;
        double phase = t % pair;
        double v = 0;
        for (double start = -pair; start <= pair; start += pair) {
            v += wave(phase - 0.4 - start) + wave(phase - 0.4 - firstMs / 1000.0 - start);
        }
        return (int) Math.round(baseline + amplitude * v);
    }

    /** One beat, s seconds from its R peak. */
    private static double wave(double s) {
        return 0.15 * g(s + 0.16, 0.025) - 0.1 * g(s + 0.04, 0.01) + g(s, 0.012)
                - 0.25 * g(s - 0.04, 0.01) + 0.3 * g(s - 0.3, 0.045);
    }

    private static double g(double s, double width) {
        return Math.exp(-s * s / (2 * width * width));
    }
}
