/*
 * Stores the list of labs, keyed by lab user name, in labs_table of Sanket.db and converts rows to
 * LabsItem objects. getLabs reads them back, insertLabs writes a batch in one transaction, and
 * deleteAll clears the table before a fresh list is stored.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixviza.sanket.model.LabsItem;

import java.util.ArrayList;
import java.util.List;

public class LabsDatabase {
    private final static String TAG = FollowDatabase.class.getSimpleName();
    private Context context;
    private SQLiteDatabase database;
    public LabsDatabase(Context context) {
        this.context = context;
        // Runs the helper's create or upgrade hooks and releases that handle before this class
        // opens its own connection.
        new SanketDatabaseHelper(context).close();
        try {
            this.database = context.openOrCreateDatabase("Sanket.db", 0, null);
            // labs_username is the primary key, so a second item with the same user name makes
            // insertOrThrow fail.
            database.execSQL("CREATE TABLE IF NOT EXISTS labs_table( labs_username TEXT PRIMARY KEY, labs_name TEXT );");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS labs_table( labs_username TEXT PRIMARY KEY, labs_name TEXT );");
    }
    public void deleteAll() {
        database.execSQL("DELETE FROM labs_table");
    }
    public ArrayList<LabsItem> getLabs() {
        // Has no ORDER BY, so the list order is whatever SQLite returns.
        Cursor c = database.rawQuery("select * from labs_table", null);
        ArrayList<LabsItem> labsarray_data = new ArrayList<>();
        try {
            if (c.moveToFirst()) {
                do {
                    LabsItem labs_model = new LabsItem();
                    labs_model.setCompanyName(c.getString(c.getColumnIndex("labs_name")));
                    labs_model.setLabusername(c.getString(c.getColumnIndex("labs_username")));
                    labsarray_data.add(labs_model);

                } while (c.moveToNext());
            }

        } catch (Exception e) {
            // whatever was read so far is returned
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return labsarray_data;
    }

    /**
     * Any failing insert rolls back the whole batch and yields false. An empty list also yields
     * false, because res stays at -1 and nothing is inserted.
     */
    public boolean insertLabs(List<LabsItem> labsarray_data) {
        database.beginTransaction();
        boolean result = false;
        long res = -1;
        try {
            for (int i = 0; i < labsarray_data.size(); i++) {
                ContentValues content_values = new ContentValues();

                content_values.put("labs_name", labsarray_data.get(i).getCompanyName());
                content_values.put("labs_username", labsarray_data.get(i).getLabusername());
                res = database.insertOrThrow("labs_table", null, content_values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            res = -1;
        } finally {
            database.endTransaction();
            // Only the outcome of the last insert is checked. An exception resets res to -1, so
            // any earlier failure shows up here too.
            if (res != -1) {
                result = true;
            }
            // Returning from finally ends the method with this value on every path.
            return result;
        }
    }



}
