package json.binary;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;

import z8.a_2;
import z8.b_2;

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

        else if (item instanceof a_2) {
            a_2 jsonArray = (a_2) item;

            for (int i = 0, size = jsonArray.i(); i < size; i++) {
                try {
                    // Entries flagged by g(i) are treated as null and are not read with a(i).
                    Object subItem = jsonArray.g(i) ? null : jsonArray.a(i);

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
        } else if (item instanceof b_2) {
            b_2 jsonObject = (b_2) item;

            // Keys come from k(). The same stop-on-first-failure rule applies here as in the
            // indexed branch.
            for (Iterator<String> it = jsonObject.k(); it.hasNext(); ) {
                String key = it.next();

                try {
                    Object subItem = jsonObject.a(key);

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
