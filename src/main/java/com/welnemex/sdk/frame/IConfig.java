package com.welnemex.sdk.frame;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Where the SDK runs: the core class and the backend hosts, read once from the class-path
 * resource welnemex_sdk.properties that the game ships (keys are the getter names without "get",
 * e.g. ApiHost). ApiUrls joins a route straight onto a host, so each host ends with "/". A
 * missing key reads as "".
 */
public class IConfig {
    private static final String PROPERTIES_NAME = "welnemex_sdk.properties";
    private static final Properties PROPERTIES = new Properties();

    static {
        try (InputStream in = IConfig.class.getClassLoader().getResourceAsStream(PROPERTIES_NAME)) {
            if (in != null) {
                PROPERTIES.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String get(String key) {
        return PROPERTIES.getProperty(key, "").trim();
    }

    public static String getClassCore() {
        return "com.welnemex.sdk.core.Core";
    }

    public static String getApiHost() {
        return get("ApiHost");
    }

    public static String getApiLogHost() {
        return get("ApiLogHost");
    }

    public static String getBulletinHost() {
        return get("BulletinHost");
    }

    public static String getGamHost() {
        return get("GamHost");
    }

    public static String getUGCoinHost() {
        return get("UGCoinHost");
    }

    /**
     * Name of the SDK's folder inside the external storage directory.
     */
    public static String getSdkDirectoryName() {
        return get("SdkDirectoryName");
    }

    /**
     * Name of the folder, under the app's files directory, that holds the SDK's files.
     */
    public static String getExternalStorageDirectory() {
        return get("ExternalStorageDirectory");
    }
}
