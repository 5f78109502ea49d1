package device;

/**
 * Process-wide state of the connected measuring device: which model it is, which protocol and
 * services it uses, and the values a measurement screen hands to the next one.
 */
public class DeviceFlags {

    // Device model, as set by ConnectorECGActivity, EcgGraphPlottingActivity, SpO2Activity,
    // StressGraphPlottingActivity
    public static boolean isSanketOne;
    public static boolean isSanket2Ad;
    public static boolean isSanket3Ad;
    public static boolean isSanketLifeMv;
    public static boolean isSanketLifeMv2;
    public static boolean isSanketLifeMvLite;
    public static boolean isMultivitalLite;
    public static boolean isH360;

    // Device model, as set by BPNewActivity
    public static boolean isSanket2AD;
    public static boolean isSanket3AD;
    public static boolean isSanketLifeMV;
    public static boolean isSanketLifeMV2;
    public static boolean isSanketLifeMVLite;
    public static boolean isCuffEsp32;

    // Device model, as set by BpActivity, RegisterMyDeviceActivity, TemperatureActivity
    public static boolean sanketOne;
    public static boolean sanket2Ad;
    public static boolean sanket3Ad;
    public static boolean sanketLifeMv;
    public static boolean sanketLifeMv2;
    public static boolean sanketLifeMvLite;
    public static boolean sanketLifeMvl;
    public static boolean h360;
    public static boolean cuffEsp32;

    // BLE services and notifications of the connected device (ConnectionCallback)
    public static boolean usesOtaService;
    public static boolean usesOtaServiceAlt;
    public static boolean usesOtaServiceExtended;
    public static boolean usesDeviceInfoService;
    public static boolean notifyOnlyPrimary;
    public static boolean notifyOnlySecondary;

    // Temperature device protocol and state
    public static boolean legacyProtocol;
    public static boolean newProtocol;
    public static boolean sessionActive;
    public static boolean resultSaved;

    // Blood pressure measurement state
    public static boolean bpMode;
    public static boolean bpMeasurementDone;
    public static boolean otherModeActive;
    public static boolean otherModePending;
    public static boolean flagI;
    public static boolean flagJ;
    public static boolean flagL;
    public static boolean flagM;

    // SpO2 measurement state
    public static boolean isTestMode;
    public static boolean isSimulated;
    public static boolean isSecondaryMode;
    public static boolean isSpo2Locked;

    // Latest BP reading entered on the question screen, sent to the cuff as calibration values
    // and with each BP record as its manual calibration; reset to "0" by ScanSession
    public static String systolic = "0";
    public static String diastolic = "0";
}
