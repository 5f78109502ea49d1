/*
 * Caches follower and following data per user in the Ff table of Sanket.db, holding each side as a
 * JSON string. getFollows reads rows for one user into FFDatabaseModel objects. insertFollow and
 * updateFollow write them, each in its own transaction that reports failure as -1. dropTable
 * removes the table entirely; the constructor or createTable recreates it.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixviza.sanket.model.FFDatabaseModel;

import java.util.ArrayList;
import java.util.List;

public class FollowDatabase {
    private Context context;
    private SQLiteDatabase database;

    public FollowDatabase(Context context) {
        this.context = context;
        // Lets the helper create or upgrade the schema, then releases its handle before this class
        // opens the file itself.
        new SanketDatabaseHelper(context).close();
        try {
            this.database = context.openOrCreateDatabase("Sanket.db", 0, null);
            // Ff has no primary key, so nothing stops two rows carrying the same userName.
            database.execSQL("CREATE TABLE IF NOT EXISTS Ff(userName TEXT,follower TEXT,following TEXT)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS Ff(userName TEXT,follower TEXT,following TEXT)");
    }

    public void dropTable() {
        // After this, queries on Ff fail until a new FollowDatabase is constructed or createTable
        // runs again, since both recreate the table.
        database.execSQL("DROP TABLE IF EXISTS Ff");
    }

    /**
     * Returns every row for the user, so repeated insertFollow calls show up as several models. No
     * match gives an empty list.
     */
    public List<FFDatabaseModel> getFollows(String userName) {
        Cursor c = database.query("Ff", null, "userName=?", new String[]{userName}, null, null, null);
        List<FFDatabaseModel> ff_data = new ArrayList<>();
        try {
            if (c.moveToFirst()) {
                do {
                    FFDatabaseModel ff_model = new FFDatabaseModel();
                    ff_model.userName = c.getString(c.getColumnIndex("userName"));
                    ff_model.followerJson = c.getString(c.getColumnIndex("follower"));
                    ff_model.followingJson = c.getString(c.getColumnIndex("following"));
                    ff_data.add(ff_model);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // whatever was read so far is returned
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return ff_data;
    }

    /**
     * Always adds a new row, even if the user already has one; use updateFollow to replace
     * existing data. Returns the row id, or -1 after a rollback.
     */
    public long insertFollow(FFDatabaseModel ffData) {
        database.beginTransaction();
        long result = -1;
        try {
            ContentValues content_values = new ContentValues();
            content_values.put("userName", ffData.userName);
            content_values.put("follower", ffData.followerJson);
            content_values.put("following", ffData.followingJson);

            result = database.insertOrThrow("Ff", null, content_values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            result = -1;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Rows are matched on the userName argument, while the stored userName comes from ffData, so
     * this can move rows to another user name. Returns the number of rows changed: 0 when none
     * match, -1 on error.
     */
    public long updateFollow(FFDatabaseModel ffData, String userName) {
        database.beginTransaction();
        long result = -1;
        try {
            ContentValues content_values = new ContentValues();
            content_values.put("follower", ffData.followerJson);
            content_values.put("following", ffData.followingJson);
            content_values.put("userName", ffData.userName);

            result = database.update("Ff", content_values, "userName = ? ", new String[]{userName});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            result = -1;
        } finally {
            database.endTransaction();
        }
        return result;
    }
}
