package com.welnemex.stub.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnemex.sdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    private static JsonObject post(String route, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BackendServer.BASE_URL + route).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void registeredAccountLogsInWithItsPasswordOnly() throws Exception {
        TestSupport.startBackend();
        String name = "player" + System.nanoTime();
        String md5 = BackendServer.md5("secret");
        JsonObject registered = post("?method=user.register", "user_name=" + name + "&password=" + md5);
        assertEquals(1, registered.get("state").getAsInt());

        JsonObject login = post("?method=user.login", "user_name=" + name + "&password=" + md5);
        assertEquals(1, login.get("state").getAsInt());
        JsonObject user = login.getAsJsonObject("data");
        assertEquals(registered.getAsJsonObject("data").get("user_id"), user.get("user_id"));

        JsonObject wrong = post("?method=user.login", "user_name=" + name + "&password=" + BackendServer.md5("other"));
        assertEquals(UserRoutes.STATE_WRONG_PASSWORD, wrong.get("state").getAsInt());
        assertEquals(2, BackendServer.received("?method=user.login").stream()
                .filter(params -> name.equals(params.get("user_name"))).count());
    }
}
