/*
 * Pairs a stored receipt JSON string with its Amazon user id and pulls the receipt id out of the
 * JSON on demand.
 */
package com.welnemex.sdk.core.thirdparty.amazon.extra;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A kept Amazon purchase (the receipt JSON and the Amazon user id kept in the signature column),
 * turned back into what the Amazon store works on: the receipt id.
 */
public class AmazonReceiptWrapper {

    private final String receiptJson;
    private final String userId;

    public AmazonReceiptWrapper(String receiptJson, String userId) {
        this.receiptJson = receiptJson;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * @return the receipt id
     */
    public String build() throws JSONException {
        // Parses the JSON on every call; a malformed string or a missing receiptId key throws
        // JSONException to the caller. For example, {"receiptId":"r1"} gives r1.
        return new JSONObject(receiptJson).getString("receiptId");
    }
}
