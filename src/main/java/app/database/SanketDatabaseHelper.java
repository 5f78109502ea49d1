/*
 * Owns the schema of Sanket.db. onCreate builds every table through each class's createTable, and
 * onUpgrade migrates older files column by column. Each table class constructs and closes this
 * helper before opening the file itself, so these hooks run first.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SanketDatabaseHelper extends SQLiteOpenHelper {

    public SanketDatabaseHelper(Context context) {
        // 6 is the schema version. SQLiteOpenHelper calls onUpgrade when the file on disk has a
        // lower one.
        super(context, "Sanket.db", null, 6);
        // Opening the database here runs onCreate or onUpgrade right away, not on first use.
        this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AccountDatabase.createTable(db);
        HealthDatabase.createTable(db);
        ReviewTable.createTable(db);
        FollowDatabase.createTable(db);
        NotificationDatabase.createTable(db);
        PairedDeviceTable.createTable(db);
        BlockedDevicesDatabase.createTable(db);
        LabsDatabase.createTable(db);
    }

    // every step from the given old version up to the current version is applied in order
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 also lacks health_json_data_raw. Version 2 skips that column but needs the
        // next three. Each case then falls through to the checks below.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE Health ADD COLUMN health_json_data_raw TEXT");
            db.execSQL("ALTER TABLE paired_devices_table ADD COLUMN pairked_devices_ts TEXT");
            db.execSQL("ALTER TABLE Health ADD COLUMN report_id TEXT");
            db.execSQL("ALTER TABLE Health ADD COLUMN full_report_status INTEGER DEFAULT -1");
        } else if (oldVersion == 2) {
            db.execSQL("ALTER TABLE paired_devices_table ADD COLUMN pairked_devices_ts TEXT");
            db.execSQL("ALTER TABLE Health ADD COLUMN report_id TEXT");
            db.execSQL("ALTER TABLE Health ADD COLUMN full_report_status INTEGER DEFAULT -1");
        }
        // From version 1, for example, this runs after the first branch, then the steps at 4 and 5
        // also run, giving all columns of version 6.
        if (oldVersion <= 3) {
            db.execSQL("ALTER TABLE paired_devices_table ADD COLUMN paired_device_type TEXT DEFAULT 'Sanket2AD'");
            db.execSQL("ALTER TABLE paired_devices_table ADD COLUMN paired_device_ecg_count INTEGER DEFAULT -1");
            db.execSQL("ALTER TABLE paired_devices_table ADD COLUMN paired_device_ecg_review INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE paired_devices_table ADD COLUMN paired_device_last_recharge_date TEXT DEFAULT ''");
        }
        if (oldVersion <= 4) {
            // Upgrading from 4 or earlier creates labs_table, which older files lack. IF NOT
            // EXISTS keeps this harmless if it already exists.
            LabsDatabase.createTable(db);
        }
        if (oldVersion <= 5) {
            // Rows that exist when the column is added get 1 as their value.
            db.execSQL("ALTER TABLE paired_devices_table ADD COLUMN paired_device_is_onboarded INTEGER DEFAULT 1");
        }
    }

}
