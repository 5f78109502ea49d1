package app.event;

/**
 * The event of the history bus. type: 1 = a deletion started, 2 = reports were deleted (history
 * lists reload), 3 = selection mode left without deleting, 10 = selection mode entered (tabs
 * locked). The deviceId form asks PairedDeviceListActivity to refresh that device after its
 * records were uploaded.
 */
public class HistoryEvent {

    public int type;
    public String deviceId;

    public HistoryEvent(int type) {
        this.type = type;
    }

    public HistoryEvent(String deviceId) {
        this.deviceId = deviceId;
    }
}
