/*
 * Keeps transaction history rows in transaction_history_table of Sanket.db, each with a type, a
 * value, a tr_id key, a device id and a creation time. The constructor opens the database and
 * creates the table if it is missing. getTransactionsByDevice reads the rows for one device into
 * TransactionHistoryModel objects, and insertTransactions writes a batch of them inside one
 * transaction.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixviza.sanket.model.TransactionHistoryModell.TransactionHistoryModel;

import java.util.ArrayList;

public class TransactionHistoryTable {
    private static final String TAG = TransactionHistoryTable.class.getSimpleName();
    private SQLiteDatabase database;
    private Context context;

    public TransactionHistoryTable(Context context) {
        this.context = context;
        new SanketDatabaseHelper(context).close();
        try {
            database = context.openOrCreateDatabase("Sanket.db", Context.MODE_PRIVATE, null);
            // IF NOT EXISTS leaves an existing table unchanged; failures are only printed, leaving
            // database null.
            String query = "CREATE TABLE IF NOT EXISTS transaction_history_table(" +
                    "type TEXT,value TEXT,tr_id TEXT PRIMARY KEY,device_id TEXT,created_ts TEXT" +
                    ")";
            database.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public ArrayList<TransactionHistoryModel> getTransactionsByDevice(String device_id) {

        String table = "transaction_history_table";
        String selection = "device_id=?";
        String[] selectionArgs = {device_id};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        // The device id is bound as an argument; rows come back unsorted because orderBy is null.
        Cursor c = database.query(table, null, selection, selectionArgs, groupBy, having, orderBy);
        ArrayList<TransactionHistoryModel> list = new ArrayList<>();
        try {
            if (c.moveToFirst()) {
                do {
                    TransactionHistoryModel model = new TransactionHistoryModel();
                    model.trans_type = c.getString(c.getColumnIndex("type"));
                    model.transaction_id = c.getString(c.getColumnIndex("tr_id"));
                    model.value = c.getString(c.getColumnIndex("value"));
                    model.device_id = c.getString(c.getColumnIndex("device_id"));
                    model.created_ts = c.getString(c.getColumnIndex("created_ts"));
                    list.add(model);
                } while (c.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        // Empty when the device has no rows; a read error keeps only the rows read before it.
        return list;
    }


    /**
     * All rows share one transaction, but each insert has its own catch, so a duplicate tr_id is
     * printed and skipped while the rest still commit. Returns the row id of the last successful
     * insert, not a count: with three models where the second repeats a stored tr_id, rows one and
     * three are stored and the third's id is returned. An empty list gives -1.
     */
    public long insertTransactions(ArrayList<TransactionHistoryModel> list) {
        long rowInserted = -1;
        long lastInserted = -1;
        database.beginTransaction();

        try {
            for (TransactionHistoryModel model : list) {
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("type", model.trans_type);
                    contentValues.put("tr_id", model.transaction_id);
                    contentValues.put("value", model.value);
                    contentValues.put("device_id", model.device_id);
                    contentValues.put("created_ts", model.created_ts);
                    lastInserted = database.insertOrThrow("transaction_history_table", null, contentValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A null list throws at the loop before this line, so the outer catch leaves -1 and
            // nothing is committed.
            database.setTransactionSuccessful();
            rowInserted = lastInserted;
        } catch (Exception e) {

        } catch (Throwable e) {
            // errors are swallowed; the last row inserted before the error is still reported
            rowInserted = lastInserted;
        } finally {
            database.endTransaction();
        }
        return rowInserted;

    }
}
