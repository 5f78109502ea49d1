/*
 * Keeps ECG review records in the Review table of Sanket.db, keyed by review_id, with user names,
 * title, types, comment, status, chat text, report link and times. The constructor opens the
 * database and creates the table if it is missing, and createTable does the same on a database
 * passed in. insertReview writes a whole ReviewDatabaseModel, and the update methods change status
 * together with comment or chat on an existing row. saveReview tries an update first and falls
 * back to an insert when no row matches.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixviza.sanket.model.ReviewDatabaseModel;

public class ReviewTable {


    /**
     * Shared by all instance methods; it stays null when the constructor fails to open the file,
     * and those methods then throw.
     */
    private SQLiteDatabase database;
    private Context context;

    public ReviewTable(Context context) {
        this.context = context;
        // Runs the helper's construction and close before this table is created.
        new SanketDatabaseHelper(context).close();
        try {
            database = context.openOrCreateDatabase("Sanket.db", Context.MODE_PRIVATE, null);
            // IF NOT EXISTS leaves an existing Review table as it is, so every new instance can
            // run this statement.
            String query = "CREATE TABLE IF NOT EXISTS Review(" +
                    "userName TEXT," +
                    "primary_username TEXT,"
                    + "review_id TEXT PRIMARY KEY,"
                    + "ecg_title TEXT,"
                    + "type TEXT,"
                    + "health_type TEXT,"
                    + "comment TEXT,"
                    + "review_status TEXT,"
                    + "chat_json TEXT,"
                    + "review_time TEXT,"
                    + "report_url TEXT,"
                    + "timeStamp TEXT" + ")";

            database.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void createTable(SQLiteDatabase database) {

        // Same schema as the constructor, for an already opened database; errors here reach the
        // caller.
        String query = "CREATE TABLE IF NOT EXISTS Review(" +
                "userName TEXT," +
                "primary_username TEXT,"
                + "review_id TEXT PRIMARY KEY,"
                + "ecg_title TEXT,"
                + "type TEXT,"
                + "health_type TEXT,"
                + "comment TEXT,"
                + "review_status TEXT,"
                + "chat_json TEXT,"
                + "review_time TEXT,"
                + "report_url TEXT,"
                + "timeStamp TEXT" + ")";


        database.execSQL(query);
    }


    public void dropTable() {
        // Stored reviews are lost, and the other methods fail until the table is recreated.
        String query = "DROP TABLE IF EXISTS Review";
        database.execSQL(query);
    }


    /**
     * Writes every column from the model. A review_id already stored breaks the primary key, so
     * insertOrThrow throws and -1 comes back; on success the new row id is returned.
     */
    public long insertReview(ReviewDatabaseModel reviewDatabaseModel) {
        long rowInserted = -1;
        long inserted = -1;
        database.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("userName", reviewDatabaseModel.userName);
            contentValues.put("primary_username", reviewDatabaseModel.pUserName);
            contentValues.put("review_id", reviewDatabaseModel.reviewId);
            contentValues.put("ecg_title", reviewDatabaseModel.ecgTitle);
            contentValues.put("type", reviewDatabaseModel.type);
            contentValues.put("health_type", reviewDatabaseModel.healthType);
            contentValues.put("comment", reviewDatabaseModel.comment);
            contentValues.put("review_status", reviewDatabaseModel.reviewStatus);
            contentValues.put("review_time", reviewDatabaseModel.reviewTime);
            contentValues.put("report_url", reviewDatabaseModel.reportUrl);
            contentValues.put("chat_json", reviewDatabaseModel.chatJson);
            contentValues.put("timeStamp", reviewDatabaseModel.timeStamp);
            inserted = database.insertOrThrow("Review", null, contentValues);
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
     * Stores a review that the review server sent: the row with this review_id gets the model's
     * status, comment and chat; a review not stored yet is inserted under that id.
     */
    public long saveReview(ReviewDatabaseModel reviewDatabaseModel, String reviewId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("review_status", reviewDatabaseModel.reviewStatus);
        contentValues.put("comment", reviewDatabaseModel.comment);
        contentValues.put("chat_json", reviewDatabaseModel.chatJson);
        // This update runs outside any transaction; a result of 1 means the stored review was
        // changed and no insert follows.
        long updated = database.update("Review", contentValues, "review_id = ? ", new String[]{reviewId});
        if (updated > 0) {
            return updated;
        }
        // No row matched: the caller's model gets the id written into it, and insertReview's row
        // id, or -1, becomes the result.
        reviewDatabaseModel.reviewId = reviewId;
        return insertReview(reviewDatabaseModel);
    }

    /**
     * Writes the chat_json and review_status columns of an existing review only. Unlike saveReview
     * it never inserts: it returns 0 for an unknown id and -1 when an exception is thrown.
     */
    public long updateChat(ReviewDatabaseModel reviewDatabaseModel, String reviewId) {
        long rowInserted = -1;
        long updated = -1;
        database.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("chat_json", reviewDatabaseModel.comment);
            contentValues.put("review_status", reviewDatabaseModel.reviewStatus);
            String selection = "review_id = ? ";
            updated = database.update("Review", contentValues, selection, new String[]{reviewId});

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
     * Works like updateChat but writes the comment column. The status is set from the model too,
     * so a null status in the model is stored as null.
     */
    public long updateComment(ReviewDatabaseModel reviewDatabaseModel, String reviewId) {
        long rowInserted = -1;
        long updated = -1;
        database.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("comment", reviewDatabaseModel.comment);
            contentValues.put("review_status", reviewDatabaseModel.reviewStatus);
            String selection = "review_id = ? ";
            updated = database.update("Review", contentValues, selection, new String[]{reviewId});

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
