/*
 * Stores received notifications as title, message and date text in notification_table of
 * Sanket.db. getNotifications reads all rows into NotificationModel objects, and
 * insertNotification appends one row in its own transaction. dropTable removes the table; the
 * constructor or createTable brings it back.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixviza.sanket.model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationDatabase {
    private Context context;
    private SQLiteDatabase database;

    private final static String TAG = FollowDatabase.class.getSimpleName();
    public NotificationDatabase(Context context) {
        this.context = context;
        // Creating and closing the helper brings the schema up to date before this class opens the
        // database itself.
        new SanketDatabaseHelper(context).close();
        try {
            this.database = context.openOrCreateDatabase("Sanket.db", 0, null);
            // There is no key, so identical notifications are kept as separate rows.
            database.execSQL("CREATE TABLE IF NOT EXISTS notification_table(title TEXT,message TEXT,date TEXT)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS notification_table(title TEXT,message TEXT,date TEXT)");
    }

    public void dropTable() {
        // Later calls on this instance fail until a new NotificationDatabase or createTable
        // recreates the table.
        database.execSQL("DROP TABLE IF EXISTS notification_table");
    }

    public List<NotificationModel> getNotifications() {
        // Without ORDER BY the rows come back in SQLite's order. An empty table gives an empty
        // list.
        Cursor c = database.rawQuery("select * from notification_table", null);
        List<NotificationModel> notification_data = new ArrayList<>();
        try {
            if (c.moveToFirst()) {
                do {
                    NotificationModel notification_model = new NotificationModel();
                    notification_model.title = c.getString(c.getColumnIndex("title"));
                    notification_model.message = c.getString(c.getColumnIndex("message"));
                    notification_model.date = c.getString(c.getColumnIndex("date"));
                    notification_data.add(notification_model);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // whatever was read so far is returned
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return notification_data;
    }

    /**
     * Appends one row and returns its row id, or -1 when the insert throws and the transaction
     * rolls back.
     */
    public long insertNotification(NotificationModel notificationData) {
        database.beginTransaction();
        long result = -1;
        try {
            ContentValues content_values = new ContentValues();
            content_values.put("title", notificationData.title);
            content_values.put("message", notificationData.message);
            content_values.put("date", notificationData.date);
            result = database.insertOrThrow("notification_table", null, content_values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            result = -1;
        } finally {
            database.endTransaction();
        }
        return result;
    }
}
