package com.welnemex.sdk.frame.info;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's own settings (ids, tokens, channel control, term pages), read once from the
 * class-path resource welnemex_sdk.properties that the game ships. Keys are the getter names
 * without "get", e.g. GameId. A missing text key reads as "", a missing number as 0 and a missing
 * switch as false.
 */
public class GameConfig {
    private static final String PROPERTIES_NAME = "welnemex_sdk.properties";
    private static final Properties PROPERTIES = new Properties();

    static {
        try (InputStream in = GameConfig.class.getClassLoader().getResourceAsStream(PROPERTIES_NAME)) {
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

    public static String getGameId() {
        return get("GameId");
    }

    /**
     * The channel control number; 1001 sends payments to the web pay page instead of the store.
     */
    public static int getObtainChannelControl() {
        try {
            return Integer.parseInt(get("ObtainChannelControl"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Whether a first start with no account logs in as a guest by itself.
     */
    public static boolean getFirstAutoLoginGuestControl() {
        return Boolean.parseBoolean(get("FirstAutoLoginGuestControl"));
    }

    public static String getGoogleClientId() {
        return get("GoogleClientId");
    }

    public static String getFacebookApplicationId() {
        return get("FacebookApplicationId");
    }

    public static String getFacebookPageUrl() {
        return get("FacebookPageUrl");
    }

    public static String getAdjustAppToken() {
        return get("AdjustAppToken");
    }

    public static String getHmsAppId() {
        return get("HmsAppId");
    }

    public static String getWechatAppId() {
        return get("WechatAppId");
    }

    public static String getUnityAdsGameId() {
        return get("UnityAdsGameId");
    }

    /**
     * The id of the game's lounge on NAVER Game, which openNaverHome opens.
     */
    public static String getNaverLoungeId() {
        return get("NaverLoungeId");
    }

    /**
     * The game's own user terms page; "" lets ApiUrls use the backend's page.
     */
    public static String getUserServiceTerm() {
        return get("UserServiceTerm");
    }

    public static String getSubUserServiceTerm() {
        return get("SubUserServiceTerm");
    }

    public static String getUGCoinServiceTerm() {
        return get("UGCoinServiceTerm");
    }
}
