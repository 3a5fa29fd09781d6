// Stand-in for the SDK's backend (the API, log, bulletin, GAM and UG coin hosts that IConfig names),
// which can't be had here. A small HTTP server on 127.0.0.1:18765 answers the ApiUrls routes that the
// jobs use. Every host points at this one server, so a route is told apart by what follows the host
// (path and query, e.g. "?method=user.login" or "index.php?ct=config&ac=init"). Replies have the shape
// {"state":1|other,"msg":...,"data":...} and are computed from the posted form parameters and from
// what the server keeps in memory (accounts, tokens, bindings, orders, roles, reports received).
// The picture route ("?ct=img&ac=NAME") answers a small PNG drawn here.
package com.welnemex.stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The backend stand-in. Routes are registered by area in {@link UserRoutes}, {@link PayRoutes} and
 * {@link AppRoutes}; one lock serialises all requests, so the areas keep plain maps.
 */
public final class BackendServer {

    public static final int PORT = 18765;
    /** Base url of this server; every host of the test settings is this value. */
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";
    /** The picture route: what follows it names the picture. */
    static final String PICTURE_ROUTE = "?ct=img&ac=";
    /** Size in pixels of every picture served. */
    public static final int PICTURE_WIDTH = 64;
    public static final int PICTURE_HEIGHT = 32;

    /** Answers one route from the posted parameters with the reply text. */
    interface Route {
        String answer(Map<String, String> params);
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final List<String> RECEIVED_TARGETS = new ArrayList<>();
    private static final List<Map<String, String>> RECEIVED_PARAMS = new ArrayList<>();
    private static final Gson GSON = new Gson();
    private static long sequence = 1000;
    private static boolean started;
    /** Set, process-wide, once a copy of this class in this process serves the port. */
    private static final String SERVING_PROPERTY = "com.welnemex.stub.server.serving";
    /** How long a start waits for the port while another process holds it. */
    private static final long PORT_WAIT_MILLIS = 180_000;

    private BackendServer() {
    }

    /**
     * Starts the server once; later calls do nothing. Its threads are daemons, so it never keeps
     * the process alive.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        UserRoutes.register();
        AccountSafeRoutes.register();
        PayRoutes.register();
        AppRoutes.register();
        final IOException[] failure = new IOException[1];
        // Threads take their daemon flag from the thread that makes them, so the server is
        // started from a daemon thread.
        Thread starter = new Thread(() -> {
            long deadline = System.currentTimeMillis() + PORT_WAIT_MILLIS;
            while (true) {
                try {
                    HttpServer server = HttpServer.create(
                            new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
                    server.createContext("/", BackendServer::handle);
                    server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                        Thread thread = new Thread(runnable, "backend-stand-in");
                        thread.setDaemon(true);
                        return thread;
                    }));
                    server.start();
                    System.setProperty(SERVING_PROPERTY, "true");
                    return;
                } catch (BindException e) {
                    // Served already in this process (a copy of this class in another class
                    // loader), or held by another process (a test run beside this one), which
                    // is waited for: its server answers from its own state and goes when it ends.
                    if (System.getProperty(SERVING_PROPERTY) != null) {
                        return;
                    }
                    if (System.currentTimeMillis() > deadline) {
                        failure[0] = e;
                        return;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException interrupted) {
                        failure[0] = e;
                        return;
                    }
                } catch (IOException e) {
                    failure[0] = e;
                    return;
                }
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("backend stand-in did not start", failure[0]);
        }
        started = true;
    }

    /**
     * Returns the parameter maps posted so far to each route whose text after the host ends with
     * pathSuffix (e.g. "ct=role&ac=diamond"), oldest first.
     */
    public static synchronized List<Map<String, String>> received(String pathSuffix) {
        List<Map<String, String>> result = new ArrayList<>();
        for (int i = 0; i < RECEIVED_TARGETS.size(); i++) {
            if (RECEIVED_TARGETS.get(i).endsWith(pathSuffix)) {
                result.add(RECEIVED_PARAMS.get(i));
            }
        }
        return result;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String target = exchange.getRequestURI().getRawPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null) {
            target += "?" + query;
            parseForm(query, params);
        }
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        int status = 200;
        String body = null;
        synchronized (BackendServer.class) {
            Route route = find(target);
            if (target.startsWith(PICTURE_ROUTE)) {
                RECEIVED_TARGETS.add(target);
                RECEIVED_PARAMS.add(params);
            } else if (route == null) {
                status = 404;
                body = fail(404, "no route " + target);
            } else {
                RECEIVED_TARGETS.add(target);
                RECEIVED_PARAMS.add(params);
                try {
                    body = route.answer(params);
                } catch (RuntimeException e) {
                    status = 500;
                    body = fail(500, String.valueOf(e));
                }
            }
        }
        byte[] bytes = body == null ? picture(target) : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The colour of the picture served for a name (what follows the picture route). */
    public static int pictureColour(String name) {
        return new Color(md5(PICTURE_ROUTE + name).hashCode()).getRGB();
    }

    /** A PNG of PICTURE_WIDTH x PICTURE_HEIGHT in one colour taken from the picture's name. */
    private static byte[] picture(String target) throws IOException {
        BufferedImage image = new BufferedImage(PICTURE_WIDTH, PICTURE_HEIGHT, BufferedImage.TYPE_INT_RGB);
        int rgb = pictureColour(target.substring(PICTURE_ROUTE.length()));
        for (int x = 0; x < PICTURE_WIDTH; x++) {
            for (int y = 0; y < PICTURE_HEIGHT; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** An exact match, else a route ending in "=" that the target starts with (a value appended). */
    private static Route find(String target) {
        Route route = ROUTES.get(target);
        if (route != null) {
            return route;
        }
        for (Map.Entry<String, Route> entry : ROUTES.entrySet()) {
            if (entry.getKey().endsWith("=") && target.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static void parseForm(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Registers a route by the text that follows the host in its ApiUrls url. */
    static void route(String afterHost, Route route) {
        ROUTES.put(afterHost, route);
    }

    static String ok(Object data) {
        return reply(1, "success", data);
    }

    static String fail(int state, String msg) {
        return reply(state, msg, new LinkedHashMap<>());
    }

    static String reply(int state, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("state", state);
        reply.put("msg", msg);
        reply.put("data", data);
        return GSON.toJson(reply);
    }

    /** A data object from key, value pairs in order. */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** A new identifier, unique in this process: prefix then a rising number. */
    static String newId(String prefix) {
        return prefix + (++sequence);
    }

    /** The parameter, or "" when it was not sent. */
    static String param(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /** How many requests this route has received so far, this one included. */
    static int receivedCount(String afterHost) {
        int count = 0;
        for (String target : RECEIVED_TARGETS) {
            if (target.equals(afterHost)) {
                count++;
            }
        }
        return count;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Gson gson() {
        return GSON;
    }
}
