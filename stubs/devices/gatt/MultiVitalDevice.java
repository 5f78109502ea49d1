package gatt;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.UUID;

import org.junit.Assert;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for a MultiVital measuring device (BP cuff, SpO2 sensor, thermometer) on Robolectric's
 * Bluetooth shadows. It advertises under its name, answers the GATT layout that ble.MultiVitalBleManager
 * and app.ble.BleDeviceConnection use (service FFB1 with the command/notify characteristic FFB2, the
 * OTA service 1510 with the device id FFC2 and the firmware version FFC1 as ASCII), records the ASCII
 * commands written to FFB2 and notifies the readings a test gives it in the managers' layout:
 * 'B' sys dia (UINT16 LE), 'S' spo2 (UINT8), 'T' reading (UINT16 LE), 'R' object ambient (raw
 * thermopile values, UINT24 LE). The shadows answer GATT calls
 * at once; the stand-in hands the answers to the app's callback through the main looper, as a phone
 * delivers them after the call has returned.
 */
public final class MultiVitalDevice {
    static final UUID SERVICE = UUID.fromString("0000FFB1-0000-1000-8000-00805F9B34FB");
    static final UUID COMMAND = UUID.fromString("0000FFB2-0000-1000-8000-00805F9B34FB");
    static final UUID OTA_SERVICE = UUID.fromString("00001510-0000-1000-8000-00805f9b34fc");
    static final UUID DEVICE_ID = UUID.fromString("0000ffc2-0000-1000-8000-00805f9b34fb");
    static final UUID FIRMWARE = UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final BluetoothDevice device;
    private final String name;
    private final String firmware;
    private final String deviceId;
    private final List<String> commands = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic command;

    public MultiVitalDevice(String name, String address, String firmware, String deviceId) {
        earlierTimers = timerThreads();
        this.name = name;
        this.firmware = firmware;
        this.deviceId = deviceId;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
    }

    /** Sends one advertisement (flags and complete local name) to every scan that runs. */
    public void advertise() {
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] adv = new byte[3 + 2 + nameBytes.length];
        adv[0] = 2;
        adv[1] = 0x01;
        adv[2] = 0x06;
        adv[3] = (byte) (nameBytes.length + 1);
        adv[4] = 0x09;
        System.arraycopy(nameBytes, 0, adv, 5, nameBytes.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), -45, 0L);
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** The ASCII commands the app wrote to FFB2, in order. */
    public List<String> commands() {
        return commands;
    }

    /** Idles the main looper until the app has written the command; fails after maxSeconds. */
    public void awaitCommand(String expected, int maxSeconds) {
        for (int i = 0; i < maxSeconds * 10 && !commands.contains(expected); i++) {
            step(100);
        }
        Assert.assertTrue("no \"" + expected + "\": commands " + commands + ", connected " + connected(),
                commands.contains(expected));
    }

    public boolean connected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    public void sendBloodPressure(int sys, int dia) {
        notifyReading(new byte[]{'B', (byte) sys, (byte) (sys >> 8), (byte) dia, (byte) (dia >> 8)});
    }

    public void sendSpo2(int percent) {
        notifyReading(new byte[]{'S', (byte) percent});
    }

    public void sendTemperature(int reading) {
        notifyReading(new byte[]{'T', (byte) reading, (byte) (reading >> 8)});
    }

    public void sendRawTemperature(int object, int ambient) {
        notifyReading(new byte[]{'R', (byte) object, (byte) (object >> 8), (byte) (object >> 16),
                (byte) ambient, (byte) (ambient >> 8), (byte) (ambient >> 16)});
    }

    private void notifyReading(byte[] value) {
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, command, value);
        settle();
    }

    private void onConnect(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        shadow.setGattCallback(new Deferred(shadow.getGattCallback()));

        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        command = new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                // the app's writes land here (the shadow sets the written bytes as the value)
                commands.add(new String(value, StandardCharsets.US_ASCII));
                return super.setValue(value);
            }
        };
        command.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(command);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(command);

        BluetoothGattService ota = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ota.addCharacteristic(readable(DEVICE_ID, deviceId));
        ota.addCharacteristic(readable(FIRMWARE, firmware));
        shadow.addDiscoverableService(ota);

        // the link comes up a moment later, as on a phone
        new Handler(Looper.getMainLooper()).post(newGatt::connect);
    }

    private static BluetoothGattCharacteristic readable(UUID uuid, String text) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(text.getBytes(StandardCharsets.US_ASCII));
        return characteristic;
    }

    /** Passes each GATT callback on to the app's callback from the main looper. */
    private static final class Deferred extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final Handler handler = new Handler(Looper.getMainLooper());

        private boolean linkUp;

        Deferred(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // a connect() on a link that is already up changes no state, so nothing is reported
            if (newState == BluetoothProfile.STATE_CONNECTED && linkUp)
                return;
            linkUp = newState == BluetoothProfile.STATE_CONNECTED;
            handler.post(() -> app.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            handler.post(() -> app.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value, int status) {
            handler.post(() -> app.onCharacteristicRead(gatt, c, value, status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            handler.post(() -> app.onCharacteristicRead(gatt, c, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            handler.post(() -> app.onCharacteristicWrite(gatt, c, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            handler.post(() -> app.onDescriptorWrite(gatt, d, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
            handler.post(() -> app.onCharacteristicChanged(gatt, c, value));
        }
    }

    /**
     * Advances the main looper's clock by millis, then waits until the BLE library's timers have
     * fired. The library delays some steps (service discovery after connecting) on a
     * java.util.Timer in real time, which then posts to the main looper; waiting for those timers
     * keeps the looper clock from running ahead of them however busy the machine is. Only timers
     * started since the last device was created count (other tests may leave theirs behind), and
     * only for their first two seconds: for the library's longer delays each step gives 15 ms of
     * real time.
     */
    public static void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        long end = System.currentTimeMillis() + 2000;
        do {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (libraryTimerPending() && System.currentTimeMillis() < end);
    }

    private static Set<Thread> earlierTimers = new HashSet<>();
    private static final Map<Thread, Long> firstSeen = new WeakHashMap<>();

    /** Timer threads that wait for a time (TIMED_WAITING) or run a task; idle timers just WAIT. */
    private static boolean libraryTimerPending() {
        long now = System.currentTimeMillis();
        for (Thread thread : timerThreads()) {
            Thread.State state = thread.getState();
            if (earlierTimers.contains(thread) || state == Thread.State.WAITING || state == Thread.State.TERMINATED)
                continue;
            Long seen = firstSeen.get(thread);
            if (seen == null)
                firstSeen.put(thread, now);
            if (seen == null || now - seen < 2000)
                return true;
        }
        return false;
    }

    private static Set<Thread> timerThreads() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Thread[] threads = new Thread[root.activeCount() + 32];
        int count = root.enumerate(threads, true);
        Set<Thread> timers = new HashSet<>();
        for (int i = 0; i < count; i++) {
            if (threads[i].getName().startsWith("Timer-"))
                timers.add(threads[i]);
        }
        return timers;
    }

    /** Lets the delivered callbacks run without moving the clock. */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            step(0);
        }
    }

}
