/*
 * Holds four string key constants and one int counter, all public static and not final, so any
 * code can reassign them.
 */
package app.util;

public class RecordKeys {
    public static String commentKey = "comment";
    public static String mobileNumKey = "mobile_num";
    public static String leadCountKey = "lead_count";
    public static String ecgKey = "ecg";
    public static int counter = 0;
}
