/*
 * Checks that a store price is cut down to its number, whether the currency comes before or after
 * it.
 */
package com.welnemex.sdk.frame.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The store-price trimming RechargeControl does with these indexes.
 */
public class StringFormatTest {

    private static String trim(String price) {
        // A non-negative start index cuts a leading currency, as in US$1.99. Otherwise the end
        // index cuts a trailing one, as in 1,99 €.
        return StringFormat.startNumIndex(price) >= 0
                ? price.substring(StringFormat.startNumIndex(price))
                : price.substring(0, StringFormat.endNumIndex(price));
    }

    @Test
    public void currencyBeforeOrAfterIsCut() {
        assertEquals("1.99", trim("US$1.99"));
        assertEquals("1,99", trim("1,99 €"));
        assertEquals("100", trim("100"));
    }
}
