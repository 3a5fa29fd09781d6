package com.welnemex.sdk.frame.util;

/**
 * Finds the number inside a store price text such as "US$1.99" or "1,99 €".
 */
public class StringFormat {

    /**
     * Index of the first digit when a non-digit prefix (a currency sign) stands before it, e.g. 3
     * for "US$1.99". -1 when the text starts with a digit or has none.
     */
    public static int startNumIndex(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                return i > 0 ? i : -1;
            }
        }
        return -1;
    }

    /**
     * Index just past the last digit, e.g. 4 for "1,99 €"; 0 when there is no digit.
     */
    public static int endNumIndex(String text) {
        for (int i = text.length() - 1; i >= 0; i--) {
            if (Character.isDigit(text.charAt(i))) {
                return i + 1;
            }
        }
        return 0;
    }
}
