/*
 * Keeps purchase requests in a SQLite table, one row per SDK order id, until the server confirms
 * them, so they can be sent again. The subclass constructor gives each store its own file and the
 * pay type its rows are rebuilt with. insert replaces a row with the same order id, delete removes
 * it by that id, and queryAll rebuilds the requests in insertion order. The synchronized methods
 * lock only the instance they are called on, and callers make new instances.
 */
package com.welnemex.sdk.core.thirdparty.google.iab;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.entity.RechargeEntity;

import java.util.ArrayList;

/**
 * Keeps the Google Play purchases whose delivery has not been confirmed by the SDK server, so the
 * order reissue handler can send them again. The other stores' helpers share this shape, each in
 * a database of its own. Values always go to SQLite as parameters.
 */
public class GoogleInAppDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "InAppDbHelper";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "iab_order";

    /**
     * The application context, kept so queryAll can pass it to buildPayResultFromCursor.
     */
    private final Context context;
    /**
     * Used both in log lines and as the pay type of every request queryAll rebuilds.
     */
    private final String channel;

    public GoogleInAppDbHelper(Context context) {
        this(context, "vsdk_google_iab.db", "google");
    }

    /**
     * @param dbName  the database file of the store
     * @param channel the pay type the kept purchases are sent with
     */
    protected GoogleInAppDbHelper(Context context, String dbName, String channel) {
        super(context.getApplicationContext(), dbName, null, DB_VERSION);
        this.context = context.getApplicationContext();
        this.channel = channel;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE order column is what lets insert's CONFLICT_REPLACE swap out an earlier row
        // for the same order.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + RechargeEntity.IabPayResultRequest.IAB_ORDER + " TEXT UNIQUE, "
                + RechargeEntity.IabPayResultRequest.IAB_ORIGINAL_JSON + " TEXT, "
                + "pruchase_signature TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Keeps a purchase; a second one for the same SDK order replaces the first.
     */
    public synchronized void insert(RechargeEntity.IabPayResultRequest request) {
        // Returns the new row id, or -1 when SQLite reports an error. A row with the same order id
        // is deleted first.
        long row = getWritableDatabase().insertWithOnConflict(TABLE, null, request.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);
        BlackLog.showLogD(TAG, channel + " insert order " + request.getOrderId() + " row " + row);
    }

    public synchronized void delete(RechargeEntity.IabPayResultRequest request) {
        int rows = getWritableDatabase().delete(TABLE, RechargeEntity.IabPayResultRequest.IAB_ORDER + " = ?",
                new String[]{request.getOrderId()});
        BlackLog.showLogD(TAG, channel + " delete order " + request.getOrderId() + " rows " + rows);
    }

    public synchronized ArrayList<RechargeEntity.IabPayResultRequest> queryAll() {
        ArrayList<RechargeEntity.IabPayResultRequest> results = new ArrayList<>();
        // Rows come back in insertion order by _id, and the cursor is closed even if building a
        // request throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                RechargeEntity.IabPayResultRequest request =
                        RechargeEntity.IabPayResultRequest.buildPayResultFromCursor(context, cursor, channel);
                // Rows that buildPayResultFromCursor cannot turn into a request are skipped and
                // stay in the table.
                if (request != null) {
                    results.add(request);
                }
            }
        }
        return results;
    }
}
