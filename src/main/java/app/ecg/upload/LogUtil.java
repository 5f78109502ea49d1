package app.ecg.upload;

import android.util.Log;

public class LogUtil {


    /**
     * Logs a long string in chunks of 2000 characters.
     *
     * @param TAG tag of log;
     * @param s string to log;
     */
    public static void logLong(String TAG, String s) {
        int maxLogSize = 2000;
        // Runs length/2000 + 1 times. 4500 characters give 0–2000, 2000–4000 and 4000–4500.
        // Exactly 4000 ends with an empty chunk.
        for (int i = 0; i <= s.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > s.length() ? s.length() : end;
            Log.e(TAG, s.substring(start, end));
        }
    }
}
