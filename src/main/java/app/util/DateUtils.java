package app.util;

import java.util.Date;

/**
 * The date shown at the top of the measuring screens (BP, SpO2, temperature).
 */
public class DateUtils {

    /**
     * Today as "dd-MM-yyyy", the format the reports show a record's date in (AppUtils.formatDate).
     */
    public static String getCurrentDate() {
        return AppUtils.formatDate(new Date(), "dd-MM-yyyy");
    }
}
