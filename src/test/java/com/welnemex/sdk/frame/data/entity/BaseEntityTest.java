/*
 * Checks how BaseEntity.Response reads a raw reply. State 1 counts as success and hands the data
 * object to parseDataJSON. Any other state gives a failure carrying that state and message. Text
 * that is not JSON is kept raw, with STATE_BAD_RESPONSE. The last test checks the signed query
 * built by RequestParamsMap.
 */
package com.welnemex.sdk.frame.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseEntityTest {

    /** Reads "name" from the data object, as the entities' responses do. */
    static class NameResponse extends BaseEntity.Response {
        String name;

        NameResponse(String raw) {
            super(raw);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            name = data.optString("name");
        }
    }

    @Test
    public void successParsesData() {
        NameResponse response = new NameResponse("{\"state\":1,\"msg\":\"ok\",\"data\":{\"name\":\"abc\"}}");
        assertTrue(response.isSuccess());
        assertEquals("abc", response.name);
        assertNull(response.getError());
    }

    @Test
    public void otherStateIsFailureWithItsError() {
        NameResponse response = new NameResponse("{\"state\":2006,\"msg\":\"token expired\",\"data\":[]}");
        assertFalse(response.isSuccess());
        // name stays null, so a failed reply's data, here an empty array, is not parsed.
        assertNull(response.name);
        assertEquals(2006, response.getError().getState());
        // The message is the msg text followed by the state in parentheses: "token expired" and
        // 2006 give "token expired(2006)".
        assertEquals("token expired(2006)", response.getErrorMsg());
    }

    @Test
    public void badJsonIsFailure() {
        NameResponse response = new NameResponse("<html>502</html>");
        assertFalse(response.isSuccess());
        assertEquals(BaseEntity.Response.STATE_BAD_RESPONSE, response.getState());
        assertEquals("<html>502</html>", response.getRawResponse());
    }

    @Test
    public void signedQueryIsSortedEncodedAndSigned() {
        BaseEntity.RequestParamsMap map = new BaseEntity.RequestParamsMap();
        map.put("b", "x y");
        map.put("a", 1);
        // Keys come out sorted, a before b. The sign is the MD5 of the unencoded pairs "a=1&b=x
        // y", while the returned query encodes the space as %20.
        assertEquals("a=1&b=x%20y&sign=" + com.black.tools.algorithm.Encryption.encodeMD5("a=1&b=x y"),
                map.getSignAndURLEncodeStr());
    }
}
