/*
 * Stores paired devices in the paired_devices_table of Sanket.db, one row per device id, with a
 * timestamp, type, onboarding flag, ECG and review counts and a last recharge date. The
 * constructor opens the database file and creates the table if needed, and createTable runs the
 * same statement on a database handed in. The readers turn cursor rows into RegisteredDeviceModel
 * objects with the same column mapping. insertDevice, updateOnboarded and updateDevice each wrap
 * one write in a transaction and return -1 when an exception is thrown. The instance methods all
 * use the database field opened by the constructor.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixviza.sanket.model.RegisteredDeviceModel;

import java.util.ArrayList;
import java.util.List;

public class PairedDeviceTable {
    /**
     * Handle shared by every instance method; it stays null if opening the file in the constructor
     * failed.
     */
    private SQLiteDatabase database;
    private Context context;

    public PairedDeviceTable(Context context) {
        this.context = context;
        // The helper is built and closed before the file is opened here, so anything its
        // construction does runs before this table is created.
        new SanketDatabaseHelper(context).close();
        try {
            database = context.openOrCreateDatabase("Sanket.db", Context.MODE_PRIVATE, null);
            // IF NOT EXISTS makes this a no-op on an existing table, so that table's columns stay
            // as they were; a table lacking pairked_devices_ts keeps lacking it until addTsColumn
            // runs.
            String query = "CREATE TABLE IF NOT EXISTS paired_devices_table( " +
                    "pairked_devices_id TEXT PRIMARY KEY, " +
                    "pairked_devices_ts TEXT " +
                    ",paired_device_type TEXT " +
                    ",paired_device_is_onboarded INTEGER DEFAULT 1" +//1 for its yes
                    ",paired_device_ecg_count INTEGER DEFAULT 10 " +
                    ",paired_device_ecg_review INTEGER DEFAULT 10 " +
                    ",paired_device_last_recharge_date TEXT " +
                    ");";
            database.execSQL(query);
        } catch (Exception e) {
            // Failures are only printed; database then stays null and later calls on this instance
            // throw.
            e.printStackTrace();
        }

    }


    public static void createTable(SQLiteDatabase database) {

        // Same schema as the constructor, for a caller that already holds an open database; unlike
        // the constructor it lets exceptions reach the caller. The column defaults (1, 10, 10)
        // apply only to inserts that leave those columns out, and insertDevice always supplies
        // them.
        String query = "CREATE TABLE IF NOT EXISTS paired_devices_table( " +
                "pairked_devices_id TEXT PRIMARY KEY, " +
                "pairked_devices_ts TEXT " +
                ",paired_device_type TEXT " +
                ",paired_device_is_onboarded INTEGER DEFAULT 1" +//1 for its yes
                ",paired_device_ecg_count INTEGER DEFAULT 10 " +
                ",paired_device_ecg_review INTEGER DEFAULT 10 " +
                ",paired_device_last_recharge_date TEXT " +
                ");";

        Log.e("create BLCKEDTABLE", query);
        database.execSQL(query);
    }

    public void addTsColumn() {
        // SQLite rejects adding a column that already exists, so on a table that has it the
        // statement throws and the catch just prints it; repeated calls change nothing.
        String query = "ALTER TABLE paired_devices_table ADD COLUMN pairked_devices_ts TEXT";
        try {
            database.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dropTable() {
        String query = "DROP TABLE IF EXISTS paired_devices_table";
        // No try here: errors reach the caller, and after the drop the other methods fail until
        // the table is created again by createTable or a new instance.
        database.execSQL(query);
    }

    public RegisteredDeviceModel getDeviceById(String device_id) {
        String table = "paired_devices_table";
        String selection = "pairked_devices_id = ?";
        String Query = "select * from " + table + " WHERE " + selection;

        // The id is bound as an argument, not spliced into the SQL; String.valueOf turns a null id
        // into the text "null".
        Cursor c = database.rawQuery(Query, new String[]{String.valueOf(device_id)});
        List<RegisteredDeviceModel> listOfBlockedInfo = new ArrayList<>();
        // The id is the primary key, so at most one row matches; an empty result goes to the else
        // branch and returns null.
        if (c.getCount() > 0) {
            try {
                if (c.moveToFirst()) {
                    do {
                        RegisteredDeviceModel deviceModel = new RegisteredDeviceModel();
                        // getColumnIndex gives -1 for a missing column, and reading index -1
                        // throws, which lands in the catch below.
                        deviceModel.deviceId = c.getString(c.getColumnIndex("pairked_devices_id"));
                        deviceModel.activeTs = c.getString(c.getColumnIndex("pairked_devices_ts"));
                        deviceModel.deviceType = c.getString(c.getColumnIndex("paired_device_type"));
                        deviceModel.ecgCount = c.getInt(c.getColumnIndex("paired_device_ecg_count"));
                        deviceModel.reviewCount = c.getInt(c.getColumnIndex("paired_device_ecg_review"));
                        deviceModel.lastRechargeDate = c.getString(c.getColumnIndex("paired_device_last_recharge_date"));
                        deviceModel.isOnboarded = c.getInt(c.getColumnIndex("paired_device_is_onboarded"));
                        listOfBlockedInfo.add(deviceModel);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                if (!c.isClosed()) {
                    c.close();
                }
                // A failure after the first row was read still returns that row, and one before it
                // returns null. The finally block still runs after this return; the isClosed
                // checks keep the cursor from being closed twice.
                return listOfBlockedInfo.isEmpty() ? null : listOfBlockedInfo.get(0);
            } finally {
                if (!c.isClosed()) {
                    c.close();
                }
            }
            // Reached only when reading succeeded, so the list holds the single matching row.
            return listOfBlockedInfo.get(0);
        } else {
            if (!c.isClosed()) {
                c.close();
            }
            return null;
        }
    }

    public List<RegisteredDeviceModel> getAllDevices() {
        String table = "paired_devices_table";
        String Query = "select * from " + table;

        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor c = database.rawQuery(Query, null);
        List<RegisteredDeviceModel> listOfBlockedInfo = new ArrayList<>();
        try {
            if (c.moveToFirst()) {
                do {
                    RegisteredDeviceModel deviceModel = new RegisteredDeviceModel();
                    deviceModel.deviceId = c.getString(c.getColumnIndex("pairked_devices_id"));
                    deviceModel.activeTs = c.getString(c.getColumnIndex("pairked_devices_ts"));
                    deviceModel.deviceType = c.getString(c.getColumnIndex("paired_device_type"));
                    deviceModel.ecgCount = c.getInt(c.getColumnIndex("paired_device_ecg_count"));
                    deviceModel.reviewCount = c.getInt(c.getColumnIndex("paired_device_ecg_review"));
                    deviceModel.lastRechargeDate = c.getString(c.getColumnIndex("paired_device_last_recharge_date"));
                    deviceModel.isOnboarded = c.getInt(c.getColumnIndex("paired_device_is_onboarded"));
                    listOfBlockedInfo.add(deviceModel);
                } while (c.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // A read error ends the loop silently, so the list may hold only the rows read before it;
        // an empty table gives an empty list, never null.
        return listOfBlockedInfo;
    }


    /**
     * Loads every device and returns the first whose review count is above zero, in the cursor's
     * unsorted order, or null when none is. For example review counts 0, 3, 5 make the loop stop
     * at index 1 and return the device with 3.
     */
    public RegisteredDeviceModel getFirstDeviceNeedingReview() {
        String table = "paired_devices_table";
        String Query = "select * from " + table + " ;";

        Cursor c = database.rawQuery(Query, null);
        List<RegisteredDeviceModel> listOfBlockedInfo = new ArrayList<>();
        try {
            if (c.moveToFirst()) {
                do {
                    RegisteredDeviceModel deviceModel = new RegisteredDeviceModel();
                    deviceModel.deviceId = c.getString(c.getColumnIndex("pairked_devices_id"));
                    deviceModel.activeTs = c.getString(c.getColumnIndex("pairked_devices_ts"));
                    deviceModel.deviceType = c.getString(c.getColumnIndex("paired_device_type"));
                    deviceModel.ecgCount = c.getInt(c.getColumnIndex("paired_device_ecg_count"));
                    deviceModel.reviewCount = c.getInt(c.getColumnIndex("paired_device_ecg_review"));
                    deviceModel.lastRechargeDate = c.getString(c.getColumnIndex("paired_device_last_recharge_date"));
                    deviceModel.isOnboarded = c.getInt(c.getColumnIndex("paired_device_is_onboarded"));
                    listOfBlockedInfo.add(deviceModel);
                } while (c.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        // Holds the index of the chosen device, not a count; -1 means none was found, which also
        // covers an empty table or one where every count is 0 or negative.
        int reviewCount = -1;
        for (int i = 0; i < listOfBlockedInfo.size(); i++) {
            if (listOfBlockedInfo.get(i).reviewCount > 0) {
                reviewCount = i;
                break;
            }
        }
        if (reviewCount == -1) {
            return null;
        }
        return listOfBlockedInfo.get(reviewCount);

    }


    /**
     * Returns the stored review count for the id, or 0 when the id is not stored; a stored count
     * of 0 gives the same result, so the return alone can't tell the two apart.
     */
    public int getReviewCountById(String device_id) {
        String table = "paired_devices_table";
        String selection = "pairked_devices_id = ?";
        String Query = "select * from " + table + " WHERE " + selection;

        Cursor c = database.rawQuery(Query, new String[]{String.valueOf(device_id)});
        List<RegisteredDeviceModel> listOfBlockedInfo = new ArrayList<>();
        if (c.getCount() > 0) {
            try {
                if (c.moveToFirst()) {
                    do {
                        RegisteredDeviceModel deviceModel = new RegisteredDeviceModel();
                        deviceModel.deviceId = c.getString(c.getColumnIndex("pairked_devices_id"));
                        deviceModel.activeTs = c.getString(c.getColumnIndex("pairked_devices_ts"));
                        deviceModel.deviceType = c.getString(c.getColumnIndex("paired_device_type"));
                        deviceModel.ecgCount = c.getInt(c.getColumnIndex("paired_device_ecg_count"));
                        deviceModel.reviewCount = c.getInt(c.getColumnIndex("paired_device_ecg_review"));
                        deviceModel.lastRechargeDate = c.getString(c.getColumnIndex("paired_device_last_recharge_date"));
                        deviceModel.isOnboarded = c.getInt(c.getColumnIndex("paired_device_is_onboarded"));
                        listOfBlockedInfo.add(deviceModel);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                if (!c.isClosed()) {
                    c.close();
                }
                // Same fallback as getDeviceById: the first row read if there is one, else 0.
                return listOfBlockedInfo.isEmpty() ? 0 : listOfBlockedInfo.get(0).reviewCount;
            } finally {
                if (!c.isClosed()) {
                    c.close();
                }
            }
            return listOfBlockedInfo.get(0).reviewCount;
        } else {
            if (!c.isClosed()) {
                c.close();
            }
            return 0;
        }
    }


    /**
     * Adds one device row with every column given, so schema defaults don't apply. The id is the
     * primary key: a second insert with the same id makes insertOrThrow throw, the transaction is
     * not marked successful, and -1 is returned. On success the new row id is returned.
     */
    public long insertDevice(String device_id, String ts, int ecgCount, int ecgReviewCount, String type, String lastRecharge, int isOnboarded) {
        long rowInserted = -1;
        long inserted = -1;
        database.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("pairked_devices_id", device_id);
            contentValues.put("pairked_devices_ts", ts);
            contentValues.put("paired_device_ecg_count", ecgCount);
            contentValues.put("paired_device_ecg_review", ecgReviewCount);
            contentValues.put("paired_device_type", type);
            contentValues.put("paired_device_last_recharge_date", lastRecharge);
            contentValues.put("paired_device_is_onboarded", isOnboarded);
            inserted = database.insertOrThrow("paired_devices_table", null, contentValues);
            // Marking success before endTransaction is what lets the insert commit; without it the
            // finally block rolls the insert back.
            database.setTransactionSuccessful();
            rowInserted = inserted;
        } catch (Exception e) {

        } catch (Throwable e) {
            // errors are swallowed; a row inserted before the error is still reported
            rowInserted = inserted;
        } finally {
            database.endTransaction();
        }
        return rowInserted;

    }

    /**
     * The table name is concatenated into the SQL, so it has to be a plain table name; the column
     * name is only compared against the cursor's column names.
     */
    public boolean hasColumn(String tableName, String columnToCheck) {
        Cursor cursor = null;
        try {
            // Query no rows, only the column layout
            cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);

            // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            if (cursor.getColumnIndex(columnToCheck) != -1)
                return true;
            else
                return false;

        } catch (Exception Exp) {
            // Something went wrong. Missing the database? The table?
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }


    /**
     * Sets the onboarding flag on the row with this id. The return is the number of rows changed:
     * 1 for a stored id, 0 for an unknown one, -1 when an exception is thrown.
     */
    public long updateOnboarded(String device_id, int isOnboarded) {
        long rowInserted = -1;
        long updated = -1;
        database.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("pairked_devices_id", device_id);
            contentValues.put("paired_device_is_onboarded", isOnboarded);
            String selection = "pairked_devices_id = ? ";
            updated = database.update("paired_devices_table", contentValues, selection, new String[]{device_id});

            database.setTransactionSuccessful();
            rowInserted = updated;
        } catch (Exception e) {

        } catch (Throwable e) {
            // errors are swallowed; a row count obtained before the error is still reported
            rowInserted = updated;
        } finally {
            database.endTransaction();
        }
        return rowInserted;
    }

    /**
     * Updates the counts and recharge date of one device, skipping any argument given as a marker.
     * For example updateDevice(id, -10, 4, "") changes only the review count to 4. Returns the
     * rows changed, 0 for an unknown id.
     */
    public long updateDevice(String device_id, int ecgCount, int ecgReview, String lastRechargeDate) {
        long rowInserted = -1;
        long updated = -1;
        database.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("pairked_devices_id", device_id);
            // -10 and "" mean "leave this column unchanged"
            if (ecgCount != -10) {
                contentValues.put("paired_device_ecg_count", ecgCount);
            }
            if (ecgReview != -10) {
                contentValues.put("paired_device_ecg_review", ecgReview);
            }
            // A null lastRechargeDate throws here; the catch leaves -1 and the rollback leaves the
            // row untouched.
            if (!lastRechargeDate.equalsIgnoreCase("")) {
                contentValues.put("paired_device_last_recharge_date", lastRechargeDate);
            }

            String selection = "pairked_devices_id = ? ";
            // The id value sets the key to itself, so the set of values is never empty, even when
            // all three optional fields are skipped.
            updated = database.update("paired_devices_table", contentValues, selection, new String[]{device_id});

            database.setTransactionSuccessful();
            rowInserted = updated;
        } catch (Exception e) {

        } catch (Throwable e) {
            // errors are swallowed; a row count obtained before the error is still reported
            rowInserted = updated;
        } finally {
            database.endTransaction();
        }
        return rowInserted;
    }


}
