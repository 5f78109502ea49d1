/*
 * Stores and reads health records in a Health table of the app's SQLite database, one row per
 * record holding its owner's userName, type, JSON payloads, report fields and sync flags. The
 * constructor opens the database file and creates the table if needed, and the instance methods
 * then work through that one connection held in database. Readers turn cursor rows into
 * HealthDatabaseModel objects, and two of them join Account on userName to pair a record with its
 * owner's account. Insert and update methods run inside a transaction and return -1 on failure.
 * sync_status is kept as text, and the unsynced queries pick up rows whose value is 'false'.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.HealthandUserDetailsData;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance opens its own connection in the constructor. The methods are not synchronized, and
 * they share that connection and its transaction state.
 */
public class HealthDatabase {

    /**
     * This is the connection used by every instance method. It stays null if the open in the
     * constructor throws.
     */
    private SQLiteDatabase database;
    private Context context;
    /**
     * The helper is built from the same context. Only insertHealth uses it, calling
     * getWritableDatabase before writing.
     */
    SanketDatabaseHelper helper;


    /**
     * Construction never fails on a database error, because errors are printed and the object is
     * still returned.
     */
    public HealthDatabase(Context context) {
        this.context = context;
        this.helper = new SanketDatabaseHelper(context);

        try {

            // MODE_PRIVATE makes the file private to the app. The call creates the file on first
            // use and opens the existing file afterwards.
            this.database = this.context.openOrCreateDatabase("Sanket.db", Context.MODE_PRIVATE, null);
            // This schema must match the one in createTable. IF NOT EXISTS makes it a no-op when
            // the table already exists, so columns added later by addTextColumn or
            // addIntegerColumn survive. A row inserted without full_report_status reads -1.
            String SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS Health(" +
                    "id INTEGER PRIMARY KEY  AUTOINCREMENT," +
                    "userName TEXT," +
                    "health_type TEXT," +
                    "feature_name TEXT," +
                    "health_json_data TEXT," +
                    "health_json_data_raw TEXT," +
                    "report_url TEXT," +
                    "sync_status TEXT," +
                    "health_id TEXT," +
                    "python_status TEXT," +
                    "full_report_status INTEGER DEFAULT -1," +
                    "created_ts TEXT," +
                    "report_id TEXT," +
                    "timeStamp TEXT)";
            this.database.execSQL(SQL_CREATE_ENTRIES);
        } catch (Exception exception) {
            // A failure is only printed, so it shows up later, when a method uses database.
            exception.printStackTrace();
        }
    }

    /**
     * Runs the same Health schema as the constructor on a connection the caller supplies. Unlike
     * the constructor it does not catch errors, so a failing statement reaches the caller. Keep
     * both schema strings in step when adding a column.
     */
    public static void createTable(SQLiteDatabase db) {


        String SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS Health(" +
                "id INTEGER PRIMARY KEY  AUTOINCREMENT," +
                "userName TEXT," +
                "health_type TEXT," +
                "feature_name TEXT," +
                "health_json_data TEXT," +
                "health_json_data_raw TEXT," +
                "report_url TEXT," +
                "sync_status TEXT," +
                "health_id TEXT," +
                "python_status TEXT," +
                "full_report_status INTEGER DEFAULT -1," +
                "created_ts TEXT," +
                "report_id TEXT," +
                "timeStamp TEXT)";
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Appends a nullable TEXT column, and existing rows read NULL in it. column is placed into the
     * SQL text as given, so it must be a valid column name. SQLite rejects adding a name that
     * already exists; that error is printed and swallowed, so a second call leaves the table
     * unchanged. Use columnExists to tell the two cases apart.
     */
    public void addTextColumn(String column) {

        String SQL_CREATE_ENTRIES = "ALTER TABLE Health"
                + " ADD COLUMN " + column + " TEXT";
        try {
            this.database.execSQL(SQL_CREATE_ENTRIES);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Works like addTextColumn but adds an INTEGER column. Existing and future rows read -1 until
     * set, the same default as full_report_status.
     */
    public void addIntegerColumn(String column) {

        String SQL_CREATE_ENTRIES = "ALTER TABLE Health"
                + " ADD COLUMN " + column + " INTEGER DEFAULT -1";
        try {
            this.database.execSQL(SQL_CREATE_ENTRIES);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }


    /**
     * Deletes every Health row of the given user and returns how many were removed, or 0 when none
     * matched. -1 means the delete threw. Account rows are not touched.
     */
    public long deleteByUserName(String userName) {

        long result = -1;
        try {

            String whereClause = "userName = ? ";
            String[] whereArgs = new String[]{userName};


            // delete returns the number of affected rows, which becomes this method's result
            // directly.
            return this.database.delete("Health", whereClause, whereArgs);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;


    }

    /**
     * Deletes one record by its id, returning 1 when the row existed, 0 otherwise, and -1 on an
     * exception.
     */
    public long deleteById(String id) {

        long result = -1;
        try {

            String whereClause = "id=?";
            // id is bound as text. The INTEGER affinity of the id column converts a numeric string
            // such as "7", so it matches row 7.
            String[] whereArgs = new String[]{id};

            return this.database.delete("Health", whereClause, whereArgs);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;


    }

    /**
     * Builds the result from the join of Account and Health on userName. Each joined row
     * overwrites both models, so the result holds the row the cursor returns last. With no ORDER
     * BY, SQLite decides which row that is. Example: a user with health rows 3, 5 and 8 yields
     * three joined rows, and only one pair is kept. With no account or no health rows, the
     * returned object keeps whatever its constructor set.
     */
    public HealthandUserDetailsData getUserDetails(String userName) { // The user's account joined with the last of his health records

        HealthandUserDetailsData healthandUserDetailsData = new HealthandUserDetailsData();
        String val = "SELECT  * FROM Account"
                + " at INNER JOIN Health"
                + " ht ON at.userName"
                + "=ht.userName"
                + " WHERE at.userName=?";

        // The query runs outside the try, so an SQL error here reaches the caller. Errors while
        // reading rows are swallowed.
        Cursor cursor = this.database.rawQuery(val, new String[]{userName});
        AccountDatabaseModel accountDatabaseModel;
        HealthDatabaseModel healthDatabaseModel;

        try {
            // looping through all rows; the last one is kept
            if (cursor.moveToFirst()) {
                do {

                    healthDatabaseModel = new HealthDatabaseModel();
                    healthDatabaseModel.healthJsonData = cursor.getString(cursor.getColumnIndex("health_json_data"));
                    // Both tables have a userName column. getColumnIndex picks one of them, and
                    // the join condition makes both values equal.
                    healthDatabaseModel.userName = cursor.getString(cursor.getColumnIndex("userName"));
                    healthDatabaseModel.healthType = cursor.getString(cursor.getColumnIndex("health_type"));
                    // id is read as an integer and turned into text, so 42 becomes "42". That is
                    // the form deleteById and getHealthById take back.
                    healthDatabaseModel.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
                    healthDatabaseModel.reportUrl = cursor.getString(cursor.getColumnIndex("report_url"));
                    healthDatabaseModel.syncStatus = cursor.getString(cursor.getColumnIndex("sync_status"));
                    healthDatabaseModel.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                    healthDatabaseModel.featureName = cursor.getString(cursor.getColumnIndex("feature_name"));

                    healthDatabaseModel.python_status = cursor.getString(cursor.getColumnIndex("python_status"));
                    healthDatabaseModel.createdTs = cursor.getString(cursor.getColumnIndex("created_ts"));
                    healthDatabaseModel.reportId = cursor.getString(cursor.getColumnIndex("report_id"));
                    // getInt reads a NULL as 0, which differs from the column default of -1.
                    healthDatabaseModel.full_report_status = cursor.getInt(cursor.getColumnIndex("full_report_status"));

                    healthDatabaseModel.healthJsonDataRaw = cursor.getString(cursor.getColumnIndex("health_json_data_raw"));

                    accountDatabaseModel = new AccountDatabaseModel();
                    // These are Account columns. If one is missing from the join, getColumnIndex
                    // gives -1, the read throws, and the empty catch ends the loop. The models
                    // from earlier rows stay in place.
                    accountDatabaseModel.accountJsonData = cursor.getString(cursor.getColumnIndex("account_json_data"));
                    accountDatabaseModel.userName = cursor.getString(cursor.getColumnIndex("userName"));
                    accountDatabaseModel.name = cursor.getString(cursor.getColumnIndex("name"));
                    accountDatabaseModel.lastname = cursor.getString(cursor.getColumnIndex("last_name"));
                    accountDatabaseModel.accountType = cursor.getString(cursor.getColumnIndex("account_type"));
                    accountDatabaseModel.dob = cursor.getString(cursor.getColumnIndex("dob"));
                    accountDatabaseModel.email = cursor.getString(cursor.getColumnIndex("email"));
                    accountDatabaseModel.mobileNo = cursor.getString(cursor.getColumnIndex("MobileNo"));
                    accountDatabaseModel.image_url = cursor.getString(cursor.getColumnIndex("image_url"));
                    // Both models are assigned on every pass, so after the loop they hold the last
                    // row read.
                    healthandUserDetailsData.accountDatabaseModel = accountDatabaseModel;
                    healthandUserDetailsData.healthDatabaseModel = healthDatabaseModel;

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
        } finally {
            // Closing in finally releases the cursor on both the normal path and the
            // swallowed-exception path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return healthandUserDetailsData;
    }

    /**
     * Runs the same join as getUserDetails, narrowed to one health id, so normally at most one row
     * matches and the loop runs once. It reads the same columns as getUserDetails except
     * health_json_data_raw, which the returned health model does not get from this query.
     */
    public HealthandUserDetailsData getUserDetailsById(String userName, String id) { // The user's account joined with one of his health records

        HealthandUserDetailsData healthandUserDetailsData = new HealthandUserDetailsData();
        String val = "SELECT  * FROM Account"
                + " at INNER JOIN Health"
                + " ht ON at.userName"
                + "=ht.userName"
                + " WHERE at.userName=? AND ht.id=?";

        // The arguments bind in order: userName to the first ?, and id to the second.
        Cursor cursor = this.database.rawQuery(val, new String[]{userName, id});
        AccountDatabaseModel accountDatabaseModel;
        HealthDatabaseModel healthDatabaseModel;

        try {
            // looping through all rows; the last one is kept
            if (cursor.moveToFirst()) {
                do {

                    healthDatabaseModel = new HealthDatabaseModel();
                    healthDatabaseModel.healthJsonData = cursor.getString(cursor.getColumnIndex("health_json_data"));
                    healthDatabaseModel.userName = cursor.getString(cursor.getColumnIndex("userName"));
                    healthDatabaseModel.healthType = cursor.getString(cursor.getColumnIndex("health_type"));
                    healthDatabaseModel.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
                    healthDatabaseModel.reportUrl = cursor.getString(cursor.getColumnIndex("report_url"));
                    healthDatabaseModel.syncStatus = cursor.getString(cursor.getColumnIndex("sync_status"));
                    healthDatabaseModel.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                    healthDatabaseModel.featureName = cursor.getString(cursor.getColumnIndex("feature_name"));

                    healthDatabaseModel.python_status = cursor.getString(cursor.getColumnIndex("python_status"));
                    healthDatabaseModel.reportId = cursor.getString(cursor.getColumnIndex("report_id"));
                    healthDatabaseModel.full_report_status = cursor.getInt(cursor.getColumnIndex("full_report_status"));
                    healthDatabaseModel.createdTs = cursor.getString(cursor.getColumnIndex("created_ts"));

                    accountDatabaseModel = new AccountDatabaseModel();
                    accountDatabaseModel.accountJsonData = cursor.getString(cursor.getColumnIndex("account_json_data"));
                    accountDatabaseModel.userName = cursor.getString(cursor.getColumnIndex("userName"));
                    accountDatabaseModel.name = cursor.getString(cursor.getColumnIndex("name"));
                    accountDatabaseModel.lastname = cursor.getString(cursor.getColumnIndex("last_name"));
                    accountDatabaseModel.accountType = cursor.getString(cursor.getColumnIndex("account_type"));
                    accountDatabaseModel.dob = cursor.getString(cursor.getColumnIndex("dob"));
                    accountDatabaseModel.email = cursor.getString(cursor.getColumnIndex("email"));
                    accountDatabaseModel.mobileNo = cursor.getString(cursor.getColumnIndex("MobileNo"));
                    accountDatabaseModel.image_url = cursor.getString(cursor.getColumnIndex("image_url"));
                    healthandUserDetailsData.accountDatabaseModel = accountDatabaseModel;
                    healthandUserDetailsData.healthDatabaseModel = healthDatabaseModel;

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return healthandUserDetailsData;
    }


    /**
     * Returns a model built by the no-argument constructor and left unfilled when no row has this
     * id. Check a field that a real row always fills to tell the two cases apart.
     */
    public HealthDatabaseModel getHealthById(String id) {

        HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
        // A null column list selects every column, so the cursor also carries columns added by
        // addTextColumn. Only the columns named below are copied.
        Cursor cursor = this.database.query(
                "Health",   // The table to query
                null,             // The array of columns to return (pass null to get all)
                "id=?",              // The columns for the WHERE clause
                new String[]{id},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null
        );

        try {
            // looping through all rows; the last one is kept
            if (cursor.moveToFirst()) {
                do {

                    // id is the primary key, so at most one row matches and this body runs once.
                    healthDatabaseModel = new HealthDatabaseModel();
                    healthDatabaseModel.healthJsonData = cursor.getString(cursor.getColumnIndex("health_json_data"));
                    healthDatabaseModel.healthJsonDataRaw = cursor.getString(cursor.getColumnIndex("health_json_data_raw"));
                    healthDatabaseModel.userName = cursor.getString(cursor.getColumnIndex("userName"));
                    healthDatabaseModel.healthType = cursor.getString(cursor.getColumnIndex("health_type"));
                    healthDatabaseModel.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
                    healthDatabaseModel.syncStatus = cursor.getString(cursor.getColumnIndex("sync_status"));
                    healthDatabaseModel.reportUrl = cursor.getString(cursor.getColumnIndex("report_url"));
                    healthDatabaseModel.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                    healthDatabaseModel.featureName = cursor.getString(cursor.getColumnIndex("feature_name"));
                    healthDatabaseModel.python_status = cursor.getString(cursor.getColumnIndex("python_status"));
                    healthDatabaseModel.full_report_status = cursor.getInt(cursor.getColumnIndex("full_report_status"));
                    healthDatabaseModel.createdTs = cursor.getString(cursor.getColumnIndex("created_ts"));
                    healthDatabaseModel.reportId = cursor.getString(cursor.getColumnIndex("report_id"));

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return healthDatabaseModel;
    }

    /**
     * Finds a user's record by its created_ts. created_ts is TEXT, so it must match the stored
     * text exactly. If several rows share both values, the last one the cursor returns wins. With
     * no match, an unfilled model comes back.
     */
    public HealthDatabaseModel getHealthByUserAndCreated(String userName, String createdTime) {

        HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
        Cursor cursor = this.database.query(
                "Health",   // The table to query
                null,             // The array of columns to return (pass null to get all)
                "userName=?" + "and" + " " +
                        "created_ts=?",              // The columns for the WHERE clause
                new String[]{userName, createdTime},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null
        );

        try {
            // looping through all rows; the last one is kept
            if (cursor.moveToFirst()) {
                do {

                    healthDatabaseModel = new HealthDatabaseModel();
                    healthDatabaseModel.healthJsonData = cursor.getString(cursor.getColumnIndex("health_json_data"));
                    healthDatabaseModel.userName = cursor.getString(cursor.getColumnIndex("userName"));
                    healthDatabaseModel.healthType = cursor.getString(cursor.getColumnIndex("health_type"));
                    healthDatabaseModel.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
                    healthDatabaseModel.syncStatus = cursor.getString(cursor.getColumnIndex("sync_status"));
                    healthDatabaseModel.reportUrl = cursor.getString(cursor.getColumnIndex("report_url"));
                    healthDatabaseModel.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                    healthDatabaseModel.featureName = cursor.getString(cursor.getColumnIndex("feature_name"));
                    healthDatabaseModel.python_status = cursor.getString(cursor.getColumnIndex("python_status"));
                    healthDatabaseModel.createdTs = cursor.getString(cursor.getColumnIndex("created_ts"));
                    healthDatabaseModel.reportId = cursor.getString(cursor.getColumnIndex("report_id"));
                    healthDatabaseModel.full_report_status = cursor.getInt(cursor.getColumnIndex("full_report_status"));


                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return healthDatabaseModel;
    }

    /**
     * Lists every record of a user in the order SQLite returns them, since there is no ORDER BY.
     * The list is empty, not null, when nothing matches. If reading fails midway, the rows read so
     * far are returned.
     */
    public List<HealthDatabaseModel> getHealthByUserName(String userName) {

        List<HealthDatabaseModel> healthDatabaseModels = new ArrayList<>();
        HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
        Cursor cursor = this.database.query(
                "Health",   // The table to query
                null,             // The array of columns to return (pass null to get all)
                "userName=?",              // The columns for the WHERE clause
                new String[]{userName},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null
        );

        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {

                    // A new model on each pass is needed, because reusing one object would fill
                    // the list with several references to the last row.
                    healthDatabaseModel = new HealthDatabaseModel();
                    healthDatabaseModel.healthJsonData = cursor.getString(cursor.getColumnIndex("health_json_data"));
                    healthDatabaseModel.healthJsonDataRaw = cursor.getString(cursor.getColumnIndex("health_json_data_raw"));
                    healthDatabaseModel.userName = cursor.getString(cursor.getColumnIndex("userName"));
                    healthDatabaseModel.healthType = cursor.getString(cursor.getColumnIndex("health_type"));
                    healthDatabaseModel.syncStatus = cursor.getString(cursor.getColumnIndex("sync_status"));
                    healthDatabaseModel.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
                    healthDatabaseModel.reportUrl = cursor.getString(cursor.getColumnIndex("report_url"));
                    healthDatabaseModel.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                    healthDatabaseModel.featureName = cursor.getString(cursor.getColumnIndex("feature_name"));
                    healthDatabaseModel.python_status = cursor.getString(cursor.getColumnIndex("python_status"));
                    healthDatabaseModel.full_report_status = cursor.getInt(cursor.getColumnIndex("full_report_status"));
                    healthDatabaseModel.createdTs = cursor.getString(cursor.getColumnIndex("created_ts"));
                    healthDatabaseModel.reportId = cursor.getString(cursor.getColumnIndex("report_id"));

                    // Rows are appended in cursor order. Each model carries its own id for later
                    // calls such as deleteById or updateHealth.
                    healthDatabaseModels.add(healthDatabaseModel);

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return healthDatabaseModels;
    }

    /**
     * Works like getHealthByUserName, with health_type also matched exactly. Text comparison in
     * SQLite is case sensitive by default, so "ECG" does not match "ecg".
     */
    public List<HealthDatabaseModel> getHealthByUserAndType(String userName, String healthType) {

        List<HealthDatabaseModel> healthDatabaseModels = new ArrayList<>();
        HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
        Cursor cursor = this.database.query(
                "Health",   // The table to query
                null,             // The array of columns to return (pass null to get all)
                "userName=?" + "and" + " " +
                        "health_type=?",              // The columns for the WHERE clause
                new String[]{userName, healthType},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null
        );

        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {

                    healthDatabaseModel = new HealthDatabaseModel();
                    healthDatabaseModel.healthJsonData = cursor.getString(cursor.getColumnIndex("health_json_data"));
                    healthDatabaseModel.healthJsonDataRaw = cursor.getString(cursor.getColumnIndex("health_json_data_raw"));
                    healthDatabaseModel.userName = cursor.getString(cursor.getColumnIndex("userName"));
                    healthDatabaseModel.healthType = cursor.getString(cursor.getColumnIndex("health_type"));
                    healthDatabaseModel.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
                    healthDatabaseModel.syncStatus = cursor.getString(cursor.getColumnIndex("sync_status"));
                    healthDatabaseModel.reportUrl = cursor.getString(cursor.getColumnIndex("report_url"));
                    healthDatabaseModel.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                    healthDatabaseModel.featureName = cursor.getString(cursor.getColumnIndex("feature_name"));
                    healthDatabaseModel.python_status = cursor.getString(cursor.getColumnIndex("python_status"));
                    healthDatabaseModel.full_report_status = cursor.getInt(cursor.getColumnIndex("full_report_status"));
                    healthDatabaseModel.createdTs = cursor.getString(cursor.getColumnIndex("created_ts"));
                    healthDatabaseModel.reportId = cursor.getString(cursor.getColumnIndex("report_id"));
                    healthDatabaseModels.add(healthDatabaseModel);

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return healthDatabaseModels;
    }

    /**
     * Collects ECG records whose sync_status is the text "false". Rows holding NULL or any other
     * text, such as "true", are left out.
     */
    public List<HealthDatabaseModel> getUnsyncedEcgRecords() {

        List<HealthDatabaseModel> healthDatabaseModels = new ArrayList<>();
        Cursor cursor = this.database.query(
                "Health",   // The table to query
                null,             // The array of columns to return (pass null to get all)
                "sync_status=?" + "and" + " " +
                        "health_type=?",              // The columns for the WHERE clause
                new String[]{"false", "ECG"},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null
        );

        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {

                    // A model is declared inside the loop, so each list entry is a distinct
                    // object.
                    HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                    healthDatabaseModel.healthJsonData = cursor.getString(cursor.getColumnIndex("health_json_data"));
                    healthDatabaseModel.healthJsonDataRaw = cursor.getString(cursor.getColumnIndex("health_json_data_raw"));
                    healthDatabaseModel.userName = cursor.getString(cursor.getColumnIndex("userName"));
                    healthDatabaseModel.healthType = cursor.getString(cursor.getColumnIndex("health_type"));
                    healthDatabaseModel.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
                    healthDatabaseModel.syncStatus = cursor.getString(cursor.getColumnIndex("sync_status"));
                    healthDatabaseModel.reportUrl = cursor.getString(cursor.getColumnIndex("report_url"));
                    healthDatabaseModel.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                    healthDatabaseModel.featureName = cursor.getString(cursor.getColumnIndex("feature_name"));
                    healthDatabaseModel.python_status = cursor.getString(cursor.getColumnIndex("python_status"));
                    healthDatabaseModel.full_report_status = cursor.getInt(cursor.getColumnIndex("full_report_status"));
                    healthDatabaseModel.createdTs = cursor.getString(cursor.getColumnIndex("created_ts"));
                    healthDatabaseModel.reportId = cursor.getString(cursor.getColumnIndex("report_id"));
                    healthDatabaseModels.add(healthDatabaseModel);

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return healthDatabaseModels;
    }

    /**
     * Counts unsynced rows of both the ECG and FITNESS types. Example: rows (ECG,'false'),
     * (FITNESS,'false') and (ECG,'true') give 2.
     */
    public int countUnsyncedEcg() {

        int count = 0;
        // Only one column is selected because no values are read, just the number of rows.
        Cursor cursor = this.database.rawQuery("SELECT sync_status FROM Health"
                + " WHERE health_type IN ('ECG','FITNESS')"
                + " and sync_status='false'", null);

        try {

            // getCount runs the query to its end and returns the row count, which is 0 when none
            // match.
            count = cursor.getCount();

        } catch (Exception exception) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * The FITNESS counterpart of getUnsyncedEcgRecords, with the same text match on sync_status
     * and the same empty-list behavior.
     */
    public List<HealthDatabaseModel> getUnsyncedFitnessRecords() {

        List<HealthDatabaseModel> healthDatabaseModels = new ArrayList<>();
        Cursor cursor = this.database.query(
                "Health",   // The table to query
                null,             // The array of columns to return (pass null to get all)
                "sync_status=?" + "and" + " " +
                        "health_type=?",              // The columns for the WHERE clause
                new String[]{"false", "FITNESS"},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null
        );

        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {

                    HealthDatabaseModel healthDatabaseModel = new HealthDatabaseModel();
                    healthDatabaseModel.healthJsonData = cursor.getString(cursor.getColumnIndex("health_json_data"));
                    healthDatabaseModel.healthJsonDataRaw = cursor.getString(cursor.getColumnIndex("health_json_data_raw"));
                    healthDatabaseModel.userName = cursor.getString(cursor.getColumnIndex("userName"));
                    healthDatabaseModel.healthType = cursor.getString(cursor.getColumnIndex("health_type"));
                    healthDatabaseModel.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
                    healthDatabaseModel.syncStatus = cursor.getString(cursor.getColumnIndex("sync_status"));
                    healthDatabaseModel.reportUrl = cursor.getString(cursor.getColumnIndex("report_url"));
                    healthDatabaseModel.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                    healthDatabaseModel.featureName = cursor.getString(cursor.getColumnIndex("feature_name"));
                    healthDatabaseModel.python_status = cursor.getString(cursor.getColumnIndex("python_status"));
                    healthDatabaseModel.full_report_status = cursor.getInt(cursor.getColumnIndex("full_report_status"));
                    healthDatabaseModel.createdTs = cursor.getString(cursor.getColumnIndex("created_ts"));
                    healthDatabaseModel.reportId = cursor.getString(cursor.getColumnIndex("report_id"));

                    healthDatabaseModels.add(healthDatabaseModel);

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return healthDatabaseModels;
    }

    /**
     * Narrows countUnsyncedEcg to rows whose full_report_status is 1. Example: rows
     * (ECG,'false',1), (FITNESS,'false',-1) and (ECG,'true',1) give 1, while countUnsyncedEcg
     * gives 2 for the same rows.
     */
    public int countUnsyncedFullReports() {

        int count = 0;
        Cursor cursor = this.database.rawQuery("SELECT sync_status FROM Health"
                + " WHERE health_type IN ('ECG','FITNESS')"
                + " and sync_status='false' "
                + " and full_report_status=1", null);
        try {

            count = cursor.getCount();

        } catch (Exception exception) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;
    }


    /**
     * Inserts one record and returns its new id. The model's id is not written, so SQLite assigns
     * the next AUTOINCREMENT value, which is never reused after a delete. Returns -1 when the
     * insert throws.
     */
    public long insertHealth(HealthDatabaseModel healthDatabaseModel) {

        ContentValues values;
        long id = -1;
        try {
            // The return value is not kept, and the insert goes through database, which was opened
            // in the constructor.
            this.helper.getWritableDatabase();
            this.database.beginTransaction();

            values = new ContentValues();
            values.put("userName", healthDatabaseModel.userName);
            values.put("health_type", healthDatabaseModel.healthType);
            values.put("health_json_data", healthDatabaseModel.healthJsonData);
            values.put("health_json_data_raw", healthDatabaseModel.healthJsonDataRaw);
            values.put("sync_status", healthDatabaseModel.syncStatus);
            values.put("report_url", healthDatabaseModel.reportUrl);
            values.put("timeStamp", healthDatabaseModel.timeStamp);
            values.put("python_status", healthDatabaseModel.python_status);
            values.put("feature_name", healthDatabaseModel.featureName);
            values.put("created_ts", healthDatabaseModel.createdTs);
            values.put("report_id", healthDatabaseModel.reportId);
            // Written as given in the model, so the column default of -1 applies only when a row
            // is inserted without this column.
            values.put("full_report_status", healthDatabaseModel.full_report_status);

            // insertOrThrow, unlike insert, throws on failure, so the catch below is where -1
            // comes from.
            id = this.database.insertOrThrow("Health", null, values);

            // Without this mark, endTransaction rolls the insert back.
            this.database.setTransactionSuccessful();
        } catch (Exception exception) {
            id = -1;
        } finally {
            // Ending in finally closes the transaction on both the success path and the failure
            // path.
            this.database.endTransaction();
        }

        return id;
    }

    /**
     * Reports whether a table has a column by reading the column names of an empty result. Any
     * error, such as a missing table, gives false. tableName is placed into the SQL text, not
     * bound.
     */
    public boolean columnExists(String tableName, String columnName) {
        Cursor cursor = null;
        try {
            // Query without rows, only to read the table's column names
            cursor = this.database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);

            // Check if the column exists in the table
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex != -1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // In case of an error, return false
            return false;
        } finally {
            // Close the cursor to avoid memory leaks
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets only report_url, on the row with this id. The first argument is the value stored in
     * report_url. Returns the rows changed (1 or 0), or -1 on an exception, which also rolls back.
     */
    public long updateReportUrl(String healthJsonData, String id) {

        long result = -1;
        // This is started before the try, so an exception here reaches the caller without running
        // the finally.
        this.database.beginTransaction();
        try {

            ContentValues values = new ContentValues();
            values.put("report_url", healthJsonData);

            String whereClause = "id = ? ";
            String[] whereArgs = new String[]{id};

            result = this.database.update("Health", values, whereClause, whereArgs);

            // Without this mark, endTransaction in finally discards the update.
            this.database.setTransactionSuccessful();
        } catch (Exception ex) {
            result = -1;
        } finally {
            this.database.endTransaction();
        }

        return result;
    }

    /**
     * Rewrites the listed columns of the row matched by the model's id, including id itself with
     * its own value. health_json_data_raw, created_ts and full_report_status are not in values and
     * keep their stored values. A null field in the model writes NULL into its column.
     */
    public long updateHealth(HealthDatabaseModel healthDatabaseModel) {

        long result = -1;
        this.database.beginTransaction();
        try {

            ContentValues values = new ContentValues();

            values.put("userName", healthDatabaseModel.userName);
            // id is set to the same value it is matched on, so the row keeps its key.
            values.put("id", healthDatabaseModel.id);
            values.put("health_type", healthDatabaseModel.healthType);
            values.put("report_url", healthDatabaseModel.reportUrl);
            values.put("health_json_data", healthDatabaseModel.healthJsonData);
            values.put("sync_status", healthDatabaseModel.syncStatus);
            values.put("timeStamp", healthDatabaseModel.timeStamp);
            values.put("feature_name", healthDatabaseModel.featureName);
            values.put("report_id", healthDatabaseModel.reportId);
            values.put("python_status", healthDatabaseModel.python_status);

            String whereClause = "id = ? ";
            // A null id makes the argument binding throw, which the catch turns into -1.
            String[] whereArgs = new String[]{healthDatabaseModel.id};

            // The update returns the rows changed: 1 when the id exists and 0 when it does not.
            result = this.database.update("Health", values, whereClause, whereArgs);

            this.database.setTransactionSuccessful();
        } catch (Exception ex) {
            result = -1;
        } finally {
            this.database.endTransaction();
        }

        return result;
    }

    /**
     * Updates the row whose id equals the first argument, setting full_report_status and
     * sync_status and storing the second argument in health_json_data. Example:
     * updateReportStatus("12", x, 1, "false") makes row 12 count in countUnsyncedFullReports if
     * its type is ECG or FITNESS.
     */
    public long updateReportStatus(String edfPath, String reportUrl, int fullReportStatus, String syncStatus) {

        long result = -1;
        this.database.beginTransaction();
        try {

            ContentValues values = new ContentValues();

            values.put("full_report_status", fullReportStatus);
            values.put("sync_status", syncStatus);
            values.put("health_json_data", reportUrl);

            String whereClause = "id = ? ";
            // The first argument is bound against the id column, so it must hold a row id such as
            // "12".
            String[] whereArgs = new String[]{edfPath};

            result = this.database.update("Health", values, whereClause, whereArgs);

            this.database.setTransactionSuccessful();
        } catch (Exception ex) {
            // -1 signals an exception, and the transaction is rolled back because it was never
            // marked successful.
            result = -1;
        } finally {
            this.database.endTransaction();
        }

        return result;
    }

}
