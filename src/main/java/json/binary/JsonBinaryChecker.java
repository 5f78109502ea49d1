package json.binary;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports whether any byte[] sits anywhere in the payload tree. Null and every other leaf type
 * count as no binary data.
 */
public class JsonBinaryChecker {
    private static final Logger logger = Logger.getLogger(JsonBinaryChecker.class.getName());

    // Walks JSON arrays and objects recursively, looking for a byte array value.
    private static boolean containsBinaryData(Object item) {
        if (item == null)
            return false;

        else if (item instanceof byte[])
            return true;

        else if (item instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) item;

            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                try {
                    // Entries flagged by isNull(i) are treated as null and are not read with get(i).
                    Object subItem = jsonArray.isNull(i) ? null : jsonArray.get(i);

                    if (containsBinaryData(subItem))
                        return true;

                } catch (JSONException e) {
                    logger.log(Level.WARNING, "An error occured while retrieving data from JSONArray", e);
                    // The first read failure ends the scan of this container. Entries after it are
                    // never checked, so this branch reports false unless a byte[] was already
                    // found.
                    break;
                }
            }
        } else if (item instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) item;

            // Keys come from keys(). The same stop-on-first-failure rule applies here as in the
            // indexed branch.
            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                String key = it.next();

                try {
                    Object subItem = jsonObject.get(key);

                    if (containsBinaryData(subItem))
                        return true;

                } catch (JSONException e) {
                    logger.log(Level.WARNING, "An error occured while retrieving data from JSONObject", e);
                    break;
                }
            }
        }

        return false;
    }

    public static boolean hasBinaryData(Object payload) {
        return containsBinaryData(payload);
    }

    private JsonBinaryChecker() {
    }
}
