/*
 * Stores one attempt count per order id in SQLite and turns it into a send or give-up decision for
 * each pass of the pay-callback reissue loop. checkState reads the count. Once the limit is
 * reached, it removes the row and returns -1. Otherwise it counts the pass, unless it is the first
 * pass after launch, and returns 1.
 */
package com.welnemex.sdk.core.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.data.entity.RechargeEntity;

/**
 * Counts the reissue attempts of each order still waiting for its pay callback, so that the
 * reissue loop (which waits longer after each failed pass) finally gives an order up.
 */
public class OrderCallbackDbHelper extends SQLiteOpenHelper {

    /**
     * Counted attempts after which an order is given up.
     */
    public static final int MAX_ATTEMPTS = 10;

    private static final String DATABASE_NAME = "welnemex_sdk_order_callback.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "order_callback";
    private static final String COLUMN_ORDER_ID = "order_id";
    private static final String COLUMN_ATTEMPTS = "attempts";

    public OrderCallbackDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ORDER_ID + " TEXT PRIMARY KEY, "
                + COLUMN_ATTEMPTS + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Decides what the reissue loop does with an order. The first pass after the app's launch
     * sends it without counting; every later pass counts one attempt.
     *
     * @return 1 to send the order now, -1 when it is given up (its row is then removed)
     */
    public synchronized int checkState(RechargeEntity.IabPayResultRequest request, boolean appLaunchRequestFirst) {
        // A null order id is stored as "", so all orders without an id share a single count.
        String orderId = request.getOrderId() == null ? "" : request.getOrderId();
        int attempts = 0;
        // The method is synchronized, so one call's read and its following write or delete cannot
        // interleave with another call on this helper.
        SQLiteDatabase db = getWritableDatabase();
        try (Cursor cursor = db.query(TABLE, new String[]{COLUMN_ATTEMPTS},
                COLUMN_ORDER_ID + " = ?", new String[]{orderId}, null, null, null)) {
            if (cursor.moveToFirst()) {
                attempts = cursor.getInt(0);
            }
        }
        // Example with the limit of 10: the launch pass sends without counting. The next ten
        // passes store counts 1 to 10 and send. The pass after that finds 10, deletes the row and
        // gives the order up.
        if (attempts >= MAX_ATTEMPTS) {
            BlackLog.showLogW("OrderCallbackDbHelper -> give up order:" + orderId + " attempts:" + attempts);
            db.delete(TABLE, COLUMN_ORDER_ID + " = ?", new String[]{orderId});
            return -1;
        }
        if (!appLaunchRequestFirst) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ORDER_ID, orderId);
            values.put(COLUMN_ATTEMPTS, attempts + 1);
            // Replacing on conflict either creates the row with count 1 or overwrites the old
            // count under the same order id.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        return 1;
    }
}
