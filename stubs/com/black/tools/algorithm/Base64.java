// Stand-in for the maker's tools library (not served here): only the members this SDK calls.
package com.black.tools.algorithm;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding) on top of android.util.Base64.
 */
public class Base64 {

    /**
     * Encodes on one line, with no line breaks.
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Decodes a Base64 text; line breaks are ignored. A null or malformed text throws
     * Base64DecoderException.
     */
    public static byte[] decode(String text) throws Base64DecoderException {
        if (text == null) {
            throw new Base64DecoderException("text is null");
        }
        try {
            return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
