package util;

/**
 * The plan details of one paired device, as the device server reports them (default count,
 * subscription count, review count, validity). SessionManager keeps one, as JSON, per device id.
 */
public class DeviceInfo {

    public String deviceId = "";
    public String subId = "";
    public String planName = "";

    // The device's own ECG count, counted from its creation date on
    public int defCount;
    public int defUpdatedCount;
    public String defCreationDate = "";
    public long defCreationTime;

    // The ECG count of the subscribed plan, valid up to validUpto
    public int subscriptionCount;
    public int subscriptionUpdatedCount;
    public String subscriptionCreationDate = "";
    public String validUpto = "";

    public int reviewCount;
    public int reviewUpdatedCount;
    public String reviewCreationDate = "";
    public long reviewCreationTime;

    // Kept as they are by ReportOthersActivity when it lowers a count
    public String planId = "";
    public String deviceStatus = "";
    public String accountId = "";
    public String previousSyncTime = "";
    public String lastSyncTime = "";
}
