/*
 * Keeps one row per user in the Account table of the shared Sanket.db file and maps each row to an
 * AccountDatabaseModel and back. The constructor runs SanketDatabaseHelper first, then opens its
 * own handle, which every query and write method then uses. Reads go through parameterised queries
 * on userName or account_type. Writes each run in their own transaction and report failure as -1,
 * not as an exception.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixviza.sanket.model.AccountDatabaseModel;

import java.util.ArrayList;
import java.util.List;

public class AccountDatabase {

    /**
     * Handle opened in the constructor and shared by every method; it stays null if opening the
     * file failed.
     */
    private SQLiteDatabase database;
    private Context context;

    public AccountDatabase(Context context) {
        this.context = context;
        // Building the helper runs its onCreate or onUpgrade on Sanket.db, and closing it releases
        // that handle, so the schema is current before this class opens its own connection.
        new SanketDatabaseHelper(context).close();
        try {
            this.database = context.openOrCreateDatabase("Sanket.db", 0, null);
            // Issues the same DDL as createTable; IF NOT EXISTS makes it a no-op when the helper
            // has already created the table.
            database.execSQL("CREATE TABLE IF NOT EXISTS Account(userName TEXT PRIMARY KEY,name TEXT,status TEXT,account_type TEXT,dob TEXT,account_json_data TEXT,last_name TEXT,MobileNo TEXT,image_url TEXT,email TEXT)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the helper's onCreate with the helper's own database. userName is the primary
     * key, so each user name can appear in at most one row.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS Account(userName TEXT PRIMARY KEY,name TEXT,status TEXT,account_type TEXT,dob TEXT,account_json_data TEXT,last_name TEXT,MobileNo TEXT,image_url TEXT,email TEXT)");
    }

    public boolean isAccountExists(String userName) {
        // Passing null as the column list selects every column, but only the row count is used
        // below.
        Cursor c = database.query("Account", null, "userName=?", new String[]{userName}, null, null, null);
        try {

            if (c.getCount() > 0) {
                c.close();
                return true;
            } else
                c.close();
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Covers paths where the cursor was not closed before leaving the try block.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    public void deleteAll() {
        // The where clause "1" is true for every row, so all accounts are removed and delete
        // returns how many there were.
        database.delete("Account", "1", null);
    }

    /**
     * Returns a new model even when no row matches, with its fields left as the model's
     * constructor set them. Callers can use isAccountExists to tell the two cases apart.
     */
    public AccountDatabaseModel getAccount(String userName) {
        AccountDatabaseModel account_data = new AccountDatabaseModel();
        Cursor c = database.query("Account", null, "userName=?", new String[]{userName}, null, null, null);
        try {
            // Because userName is the primary key, the loop runs at most once; with more rows, the
            // last one would win.
            if (c.moveToFirst()) {
                do {
                    account_data.accountJsonData = c.getString(c.getColumnIndex("account_json_data"));
                    account_data.userName = c.getString(c.getColumnIndex("userName"));
                    account_data.name = c.getString(c.getColumnIndex("name"));
                    account_data.lastname = c.getString(c.getColumnIndex("last_name"));
                    account_data.status = c.getString(c.getColumnIndex("status"));
                    account_data.accountType = c.getString(c.getColumnIndex("account_type"));
                    account_data.dob = c.getString(c.getColumnIndex("dob"));
                    account_data.email = c.getString(c.getColumnIndex("email"));
                    account_data.mobileNo = c.getString(c.getColumnIndex("MobileNo"));
                    account_data.image_url = c.getString(c.getColumnIndex("image_url"));

                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // whatever was read so far is returned
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return account_data;
    }

    /**
     * Unlike getAccount, builds a fresh model for each matching row, so an empty list means no
     * account of that type.
     */
    public List<AccountDatabaseModel> getAccountsByType(String accountType) {
        List<AccountDatabaseModel> account_data = new ArrayList<>();
        Cursor c = database.query("Account", null, "account_type=?", new String[]{accountType}, null, null, null);
        try {
            if (c.moveToFirst()) {
                do {
                    AccountDatabaseModel model = new AccountDatabaseModel();
                    model.accountJsonData = c.getString(c.getColumnIndex("account_json_data"));
                    model.userName = c.getString(c.getColumnIndex("userName"));
                    model.name = c.getString(c.getColumnIndex("name"));
                    model.lastname = c.getString(c.getColumnIndex("last_name"));
                    model.status = c.getString(c.getColumnIndex("status"));
                    model.accountType = c.getString(c.getColumnIndex("account_type"));
                    model.dob = c.getString(c.getColumnIndex("dob"));
                    model.email = c.getString(c.getColumnIndex("email"));
                    model.mobileNo = c.getString(c.getColumnIndex("MobileNo"));
                    model.image_url = c.getString(c.getColumnIndex("image_url"));
                    account_data.add(model);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // whatever was read so far is returned
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return account_data;
    }

    /**
     * Starts an exclusive transaction that only commits if setTransactionSuccessful is reached.
     * Returns the new row id, or -1 on any failure.
     */
    public long insertAccount(AccountDatabaseModel account_data) {
        database.beginTransaction();
        long result = -1;
        try {
            ContentValues content_values = new ContentValues();
            content_values.put("userName", account_data.userName);
            content_values.put("name", account_data.name);
            content_values.put("last_name", account_data.lastname);
            content_values.put("status", account_data.status);
            content_values.put("account_type", account_data.accountType);
            content_values.put("account_json_data", account_data.accountJsonData);
            content_values.put("email", account_data.email);
            content_values.put("MobileNo", account_data.mobileNo);
            content_values.put("image_url", account_data.image_url);
            content_values.put("dob", account_data.dob);
            // Throws instead of returning -1 when the userName already exists, so the catch below
            // turns a duplicate into -1 and the transaction rolls back.
            result = database.insertOrThrow("Account", null, content_values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Rewrites every column of the row whose userName matches. A null field other than status is
     * stored as NULL, wiping the old value.
     */
    public long updateAccount(AccountDatabaseModel account_data) {
        database.beginTransaction();
        long result = -1;
        try {
            ContentValues content_values = new ContentValues();
            content_values.put("userName", account_data.userName);
            content_values.put("name", account_data.name);
            content_values.put("last_name", account_data.lastname);
            // Leaving status out of the values when it is null keeps the stored status unchanged,
            // for example when only profile fields changed.
            if (account_data.status != null)
                content_values.put("status", account_data.status);
            content_values.put("account_type", account_data.accountType);
            content_values.put("account_json_data", account_data.accountJsonData);
            content_values.put("email", account_data.email);
            content_values.put("MobileNo", account_data.mobileNo);
            content_values.put("image_url", account_data.image_url);
            content_values.put("dob", account_data.dob);
            // Returns the number of rows changed: 1 for a known user, 0 when no row matches. An
            // exception yields -1.
            result = database.update("Account", content_values, "userName = ? ", new String[]{account_data.userName});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            result = -1;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Touches only account_json_data and leaves the other columns as stored; it returns 0 when the
     * user has no row.
     */
    public long updateAccountJsonData(AccountDatabaseModel account_data) {
        database.beginTransaction();
        long result = -1;
        try {
            ContentValues content_values = new ContentValues();
            content_values.put("account_json_data", account_data.accountJsonData);
            result = database.update("Account", content_values, "userName = ? ", new String[]{account_data.userName});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            result = -1;
        } finally {
            database.endTransaction();
        }
        return result;
    }

}
