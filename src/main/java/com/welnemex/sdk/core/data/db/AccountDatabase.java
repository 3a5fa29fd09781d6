/*
 * Keeps one row per account name in a local SQLite table, so that earlier logins can be listed and
 * filled in again. Reads go through queryColumn, which fetches one column of one account, and the
 * getters turn a missing row into a default. Writes go through toValues. The account name is the
 * primary key, so the caller must pick insertAccount or updateAccount, using containsAccount to
 * decide.
 */
package com.welnemex.sdk.core.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounts that logged in on this device, newest save first: the account name, its password
 * (Base64, as AccountInfoControl gives it) and the save time in milliseconds.
 */
public class AccountDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "welnemex_sdk_account.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "account";
    private static final String COLUMN_ACCOUNT = "account";
    private static final String COLUMN_PASSWORD = "password";
    private static final String COLUMN_SAVE_TIME = "save_time";

    public AccountDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The account name is the primary key, so each account has at most one row. The save time
        // is stored as text.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ACCOUNT + " TEXT PRIMARY KEY, "
                + COLUMN_PASSWORD + " TEXT, " + COLUMN_SAVE_TIME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return one map a row, with the keys "account", "password" and "save_time"
     */
    public List<Map<String, String>> getAllAccounts() {
        List<Map<String, String>> accounts = new ArrayList<>();
        // Casting the text time to an integer sorts it as a number. As text, "9000" would come
        // before "10000" in descending order; as integers, 10000 comes first. Try-with-resources
        // closes the cursor even if reading a column throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null,
                "CAST(" + COLUMN_SAVE_TIME + " AS INTEGER) DESC")) {
            while (cursor.moveToNext()) {
                Map<String, String> account = new HashMap<>();
                account.put(COLUMN_ACCOUNT, cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ACCOUNT)));
                account.put(COLUMN_PASSWORD, cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PASSWORD)));
                account.put(COLUMN_SAVE_TIME, cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SAVE_TIME)));
                accounts.add(account);
            }
        }
        return accounts;
    }

    public boolean containsAccount(String account) {
        // True only when a row for this exact name exists.
        return queryColumn(account, COLUMN_ACCOUNT) != null;
    }

    /**
     * @return the stored (Base64) password, or "" for an unknown account
     */
    public String getPassword(String account) {
        String password = queryColumn(account, COLUMN_PASSWORD);
        // A missing row and a stored null both come back as "".
        return password == null ? "" : password;
    }

    /**
     * @return the save time in milliseconds, or "0" for an unknown account
     */
    public String getSaveTime(String account) {
        String time = queryColumn(account, COLUMN_SAVE_TIME);
        // A missing row or a stored null gives "0" instead of null.
        return time == null ? "0" : time;
    }

    public long insertAccount(String account, String password, String saveTime) {
        // Inserting a name that is already stored breaks the primary key. SQLiteDatabase.insert
        // then returns -1 instead of throwing, so check containsAccount first.
        return getWritableDatabase().insert(TABLE, null, toValues(account, password, saveTime));
    }

    public int updateAccount(String account, String password, String saveTime) {
        // Returns the number of rows changed, which is 0 when the account is not stored. It never
        // adds a row.
        return getWritableDatabase().update(TABLE, toValues(account, password, saveTime),
                COLUMN_ACCOUNT + " = ?", new String[]{account});
    }

    /**
     * @return the number of rows deleted
     */
    public int deleteAccount(String account) {
        return getWritableDatabase().delete(TABLE, COLUMN_ACCOUNT + " = ?", new String[]{account});
    }

    private ContentValues toValues(String account, String password, String saveTime) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCOUNT, account);
        values.put(COLUMN_PASSWORD, password);
        values.put(COLUMN_SAVE_TIME, saveTime);
        return values;
    }

    private String queryColumn(String account, String column) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{column},
                COLUMN_ACCOUNT + " = ?", new String[]{account}, null, null, null)) {
            // Only the first row is read, because the name is unique. No row gives null, which the
            // getters map to their defaults.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
