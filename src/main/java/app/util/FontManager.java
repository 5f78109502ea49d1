/*
 * Loads a font list from a bundled JSON asset into two shared static collections, and can replace
 * the platform's serif typeface with a bundled font. Only the first getInstance call stores the
 * context and fills the collections, so it must run before they are read. readJsonAsset supplies
 * the parsed JSON that loadFontList walks.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import org.json.JSONArray;
import org.json.JSONObject;

public class FontManager {
    /**
     * Keyed by font name, so with duplicate names the last entry read wins, while fontList keeps
     * every entry in file order.
     */
    public static final HashMap<String, FontEntry> fontsByName = new HashMap<>();
    public static final ArrayList<FontEntry> fontList = new ArrayList<>();
    private static Context appContext;
    private static FontManager instance;

    public FontManager(Context context) {
        appContext = context;
    }

    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager(context);
            // Runs only when the instance is first created, so later calls with another context
            // neither reload the list nor change the stored context.
            loadFontList();
        }
        return instance;
    }

    private static void loadFontList() {
        // Both collections are cleared together so the map and the list describe the same load.
        fontsByName.clear();
        fontList.clear();
        JSONObject fontListJSObj = readJsonAsset(appContext, "json/fonts.json");
        JSONArray fontListJSA = null;
        try {
            fontListJSA = fontListJSObj.getJSONArray("fonts");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < fontListJSA.length(); i++) {
            try {
                JSONObject iItem = fontListJSA.getJSONObject(i);
                FontEntry entry = new FontEntry();

                entry.setFontName(iItem.getString("fontName"));
                entry.setFileName(iItem.getString("fileName"));
                fontsByName.put(entry.getFontName(), entry);
                fontList.add(entry);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    public static JSONObject readJsonAsset(Context context, String assetFileName) {
        String jsonString = null;
        try {
            InputStream is = context.getAssets().open(assetFileName);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The asset length isn't known up front, so bytes are copied in 4096-byte chunks until
            // read returns -1.
            byte[] chunk = new byte[4096];
            int n;
            while ((n = is.read(chunk)) != -1) {
                bos.write(chunk, 0, n);
            }

            byte[] buffer = bos.toByteArray();

            is.close();

            jsonString = new String(buffer, "UTF-8");


        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        JSONObject persons = null;
        try {
            // A JSONException while parsing is printed and the method returns null.
            persons = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return persons;
    }

    public void applySerifFont() {
        try {
            Typeface serifTypeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/" + "Calibri.ttf");
            // Reflection overwrites the static Typeface.SERIF field, so code that asks for the
            // serif face afterwards gets the bundled font; any failure is swallowed and leaves
            // SERIF as it was.
            Field typefaceField = Typeface.class.getDeclaredField("SERIF");
            typefaceField.setAccessible(true);
            typefaceField.set(null, serifTypeface);
        } catch (Exception ignored) {
        }
    }
}
