/*
 * Checks how UnpaidOrderInfo.checkOrderTime merges a newly cancelled order into the list of
 * earlier cancelled orders. The orders here carry nothing but a cancel time, which cancelledAt
 * sets.
 */
package com.welnemex.sdk.core.data.info;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UnpaidOrderInfoTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 = 86,400, and 86,400 × 1000L = 86,400,000. The L
     * suffix makes the last multiplication a long one.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static IabOrderInfo cancelledAt(long time) {
        IabOrderInfo order = new IabOrderInfo();
        order.setCancelTime(time);
        return order;
    }

    /** A new cancelled order is kept with at most the latest one of its day before it. */
    @Test
    public void aNewCancelledOrderIsKeptWithTheLatestOfItsDay() {
        long now = System.currentTimeMillis();
        UnpaidOrderInfo info = UnpaidOrderInfo.getInstance();
        // All four orders share one cancel time, so they fall on the same day.
        IabOrderInfo a = cancelledAt(now), b = cancelledAt(now), c = cancelledAt(now), d = cancelledAt(now);

        // Three from the server query, then a fourth: the last two stay.
        assertEquals(Arrays.asList(c, d), info.checkOrderTime(Arrays.asList(a, b, c), d));
        // The one stored was cancelled the day before: the new one starts over.
        assertEquals(Collections.singletonList(d), info.checkOrderTime(Collections.singletonList(cancelledAt(now - 2 * DAY)), d));
    }
}
