// Stand-in for the maker's tools library (not served here): only the members this SDK calls.
package com.black.tools.algorithm;

/**
 * Thrown when a text is not valid Base64.
 */
public class Base64DecoderException extends Exception {
    public Base64DecoderException(String message) {
        super(message);
    }
}
