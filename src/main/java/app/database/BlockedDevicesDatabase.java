/*
 * Stores a flat set of blocked device ids in blocked_devices_table of Sanket.db. The constructor
 * makes sure the schema exists, and the other methods clear, list or bulk-insert ids. A batch
 * insert is all-or-nothing inside one transaction.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BlockedDevicesDatabase {
    private Context context;
    private SQLiteDatabase database;

    public BlockedDevicesDatabase(Context context) {
        this.context = context;
        // Running and closing the helper first applies its create or upgrade hooks before this
        // class opens its own handle.
        new SanketDatabaseHelper(context).close();
        try {
            database = context.openOrCreateDatabase("Sanket.db", 0, null);
            // The id is the primary key, so the table cannot hold the same device twice.
            database.execSQL("CREATE TABLE IF NOT EXISTS blocked_devices_table( blocked_devices_id TEXT PRIMARY KEY );");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS blocked_devices_table( blocked_devices_id TEXT PRIMARY KEY );");
    }

    public void deleteAll() {
        database.execSQL("delete from blocked_devices_table");
    }

    public List<String> getBlockedDevices() {
        List<String> blockedDevicesList = new ArrayList<>();
        // Has no ORDER BY, so ids come back in whatever order SQLite returns them.
        Cursor cursor = database.rawQuery("select * from blocked_devices_table", null);
        try {
            if (cursor.moveToFirst()){
                do {
                    blockedDevicesList.add(cursor.getString(cursor.getColumnIndex("blocked_devices_id")));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // whatever was read so far is returned
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return blockedDevicesList;
    }

    /**
     * Inserts the whole list in one non-exclusive transaction. A duplicate id throws, so the whole
     * batch rolls back and -1 is returned. Otherwise the result is the row id of the last insert.
     * An empty list commits nothing and also returns -1.
     */
    public long insertBlockedDevices(ArrayList<String> blockedDeviceList) {
        database.beginTransactionNonExclusive();
        long result = -1;
        try {
            for (int i = 0; i < blockedDeviceList.size(); i++) {
                ContentValues content_values = new ContentValues();
                content_values.put("blocked_devices_id", blockedDeviceList.get(i));
                result = database.insertOrThrow("blocked_devices_table", null, content_values);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        } finally {
            database.endTransaction();
        }
        return result;
    }
}
