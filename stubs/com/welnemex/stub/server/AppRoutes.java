// Stand-in for the SDK's backend (see BackendServer): config, float ball, ads, strategy station and
// the report routes.
package com.welnemex.stub.server;

import static com.welnemex.stub.server.BackendServer.fail;
import static com.welnemex.stub.server.BackendServer.map;
import static com.welnemex.stub.server.BackendServer.ok;
import static com.welnemex.stub.server.BackendServer.param;
import static com.welnemex.stub.server.BackendServer.receivedCount;
import static com.welnemex.stub.server.BackendServer.route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Game settings the backend keeps (float ball menu, ad limits, strategy station pages), the role
 * data that reports bring in, and a receipt for each report.
 */
final class AppRoutes {

    static final int STATE_ALREADY = 2;
    static final int STATE_LIMIT = 4001;

    /** Rewarded ads a role may watch per ad type. */
    private static final int ADS_PER_ROLE = 3;
    private static final int SIGN_POINTS = 10;
    /** Point entries (title, point, time) by role. */
    private static final Map<String, List<Map<String, Object>>> POINTS = new LinkedHashMap<>();
    /** Role level from which the points card (the points menu of the float ball) is open. */
    private static final int POINTS_LEVEL = 30;
    /** VIP level the game asks of a role. */
    private static final int VIP_LEVEL_NEEDED = 1;
    /** Role level on reaching which the strategy station opens by itself. */
    private static final int STRATEGY_OPEN_LEVEL = 13;

    /** Latest role data by user, server and role id, from the role reports. */
    private static final Map<String, Map<String, String>> ROLES = new LinkedHashMap<>();
    /** Ad rewards given: reward_data to its certificate. */
    private static final Map<String, String> AD_REWARDS = new LinkedHashMap<>();

    /** Game ids this backend serves (the test settings' GameId). */
    private static final List<String> GAMES_SERVED = Arrays.asList("1001");
    /** Games whose NAVER lounge opens when a role enters a server. */
    private static final List<String> NAVER_LOUNGE_GAMES = Arrays.asList("1001");
    /** The channel's latest release, and the oldest version that may still be played. */
    private static final int LATEST_VERSION_CODE = 2;
    private static final int OLDEST_PLAYABLE_VERSION_CODE = 1;

    private AppRoutes() {
    }

    /** Each text tagged with the target language, in order: {"list": ["[fr] hello", ...]}. */
    private static String translate(Map<String, String> p) {
        List<String> texts = new ArrayList<>();
        for (String text : BackendServer.gson().fromJson(param(p, "text"), String[].class)) {
            texts.add("[" + param(p, "target_language") + "] " + text);
        }
        return ok(map("list", texts));
    }

    /**
     * Update type for the version_code sent: 2 (required) below the oldest playable version, 1
     * (offered) below the latest, else 0; update_url is the store page of the package.
     */
    private static String channelVersion(Map<String, String> p) {
        int version = parseInt(param(p, "version_code"));
        int type = version < OLDEST_PLAYABLE_VERSION_CODE ? 2 : version < LATEST_VERSION_CODE ? 1 : 0;
        return ok(map("update_type", type, "update_url", type == 0 ? ""
                : "https://play.google.com/store/apps/details?id=" + param(p, "package_name")));
    }

    static void register() {
        for (String log : new String[]{"?ct=user&ac=click_login", "?ct=BindAccount&ac=success", "?ct=BingAccount&ac=click",
                "?ct=cdn&ac=app_resource_load", "?ct=UserOnline&ac=android_online",
                "?ct=user&ac=role_click_vip_task", "?ct=user&ac=role_vip_task",
                "?ct=user&ac=role_pay_card_task", "?ct=role&ac=diamond", "?ct=advert&ac=advert_log",
                "?ct=advert&ac=advert_error_log", "?ct=gameStrategyLog&ac=uploadPayReport",
                "?method=facePaintingNew.uploadPayReport", "?ct=push&ac=token", "?ct=push&ac=callback_token",
                "?method=user.active"}) {
            route(log, report(log));
        }
        route("index.php?ct=config&ac=init", p -> ok(map("cdn_resources_request_control", 1,
                "cdn_resources_slow_request_control", 1,
                "subs_term_url", BackendServer.BASE_URL + "?ct=index&ac=subterms",
                "user_term_url", BackendServer.BASE_URL + "index.php?ct=index&ac=terms",
                "privacy_term_url", BackendServer.BASE_URL + "index.php?ct=index&ac=privacy",
                "auto_login", "1", "show_account_bind", "1",
                // The countries whose phone numbers the game takes, in place of the SDK's list.
                "country_area_code_state", 1, "country_area_codes", Arrays.asList(
                        map("country_code", "US", "phone_code", 1), map("country_code", "KR", "phone_code", 82),
                        map("country_code", "JP", "phone_code", 81)))));
        route("?ct=role&ac=report", report("?ct=role&ac=report"));
        route("?ct=Translate&ac=translate", AppRoutes::translate);
        // Login and payment are open for the games this backend serves, closed for any other.
        route("?ct=Config&ac=guibin", p -> {
            int closed = GAMES_SERVED.contains(param(p, "game_id")) ? 0 : 1;
            return ok(map("login_status", closed, "pay_status", closed));
        });
        route("?ct=app&ac=channel_version", AppRoutes::channelVersion);
        // Points: a daily sign-in gives SIGN_POINTS; the store lists gifts against the points.
        route("?method=integral.getInfo", p -> UserRoutes.withToken(p, "token", a -> ok(map(
                "cur_time", String.valueOf(now()), "clear_point_time", String.valueOf(now() + 30L * 24 * 3600),
                "hot_dot", lastSign(p) / 86400 == now() / 86400 ? "0" : "1", "pay_time", "",
                "sign_time", String.valueOf(lastSign(p)), "user_point", String.valueOf(points(p)),
                "help_des", "Sign in daily for " + SIGN_POINTS + " points."))));
        route("?method=integral.sign", p -> UserRoutes.withToken(p, "token", a -> sign(p)));
        route("?method=integral.getDetail", p -> UserRoutes.withToken(p, "token", a ->
                ok(map("list", POINTS.getOrDefault(roleKey(p), new ArrayList<>())))));
        route("?method=integral.getInspect", p -> UserRoutes.withToken(p, "token", a -> ok(map("list",
                Arrays.asList(map("title", "Sign in", "content", SIGN_POINTS + " points a day"))))));
        route("?method=integral.getStore", p -> UserRoutes.withToken(p, "token", a -> {
            List<Object> gifts = new ArrayList<>();
            for (int cost : new int[]{SIGN_POINTS, 5 * SIGN_POINTS}) {
                gifts.add(map("gift_id", "gift" + cost, "gift_name", cost + " point gift", "gift_point", cost,
                        "real_point", cost, "remain_number", "99", "exchange", points(p) >= cost ? 1 : 0));
            }
            return ok(map("cur_time", String.valueOf(now()), "list", gifts));
        }));
        route("?ct=role&ac=vip_level", AppRoutes::vipLevel);
        route("?ct=config&ac=notice", AppRoutes::notice);
        route("?method=thirdRecharge.getList", AppRoutes::thirdRecharge);
        // reward_data names the role's next ad, so its reward is given once and counts against the limit.
        route("?ct=advert&ac=advert_count", p -> ok(map("count", adsLeft(p), "reward_data",
                BackendServer.md5(roleKey(p) + "/" + adsType(p) + "/" + (ADS_PER_ROLE - adsLeft(p))))));
        route("?ct=advert&ac=advert_reward", AppRoutes::adReward);
        route("?ct=advert&ac=advert_config", p -> ok(map("ads_type", adsType(p),
                "ads_position", param(p, "switch_type"), "show_num", adsLeft(p))));
        route("?ct=advert&ac=advert_type", p -> ok(map("ads_type", adsType(p))));

        route("?method=floatball.getInfo", AppRoutes::floatBall);
        // type 1 opens the game's NAVER lounge on server entry, for the games that have one.
        route("?method=floatball.getNaverInfo", p -> ok(map("type", NAVER_LOUNGE_GAMES.contains(param(p, "game_id")) ? 1 : 0)));
        route("?method=gam.getConfig", AppRoutes::gamConfig);
        // Five-star praise: a gift code for the role, given once.
        route("?method=fivestarPraiseNew.getInfo", p -> ok(map("fivestar_img_path", "", "show_level", 1,
                "prize_code", praiseCode(p))));
        route("?method=fivestarPraiseNew.getGift", p -> {
            if (praised(p)) {
                return fail(STATE_ALREADY, "the praise gift was received");
            }
            return ok(map("prize_code", praiseCode(p)));
        });
        route("?method=gameStrategy.getStrategyInit", p -> ok(map("type", "", "role_level",
                STRATEGY_OPEN_LEVEL, "img_data", map())));
        route("?method=gameStrategy.getStrategyMenu", AppRoutes::strategyMenu);
        route("?method=gameStrategy.getStrategyChildMenu", AppRoutes::strategyTasks);
        route("?method=gameStrategy.checkLimitBuy", p -> limitBuy(p, "strategy_class_details_id"));
        route("?method=facePaintingNew.getList", AppRoutes::facePaintings);
        route("?method=facePaintingNew.checkLimitBuy", p -> limitBuy(p, "image_id"));
        // The exit dialog's picture of the game that asks.
        route("?ct=appAdvert&ac=getExitResources", p -> ok(map("image_url",
                BackendServer.BASE_URL + BackendServer.PICTURE_ROUTE + "exit" + param(p, "game_id"))));
    }

    /** A report route: keeps any role data it carries and answers how many reports it has had. */
    static BackendServer.Route report(String afterHost) {
        return p -> {
            keepRole(p);
            return ok(map("count", receivedCount(afterHost)));
        };
    }

    /** Keeps the role's data, the latest reported role last. */
    static void keepRole(Map<String, String> p) {
        if (!param(p, "role_id").isEmpty()) {
            Map<String, String> role = ROLES.containsKey(roleKey(p)) ? ROLES.remove(roleKey(p)) : new LinkedHashMap<>();
            role.putAll(p);
            ROLES.put(roleKey(p), role);
        }
    }

    static Map<String, String> role(Map<String, String> p) {
        return ROLES.get(roleKey(p));
    }

    private static String roleKey(Map<String, String> p) {
        return param(p, "user_id") + "/" + param(p, "server_id") + "/" + param(p, "role_id");
    }

    /** Success when the role's last reported VIP level reaches the level the game asks for. */
    private static String vipLevel(Map<String, String> p) {
        Map<String, String> role = role(p);
        int level = role == null ? 0 : parseInt(param(role, "vip_level"));
        return level >= VIP_LEVEL_NEEDED ? ok(map("vip_level", level))
                : fail(STATE_LIMIT, "vip level " + level + " is below " + VIP_LEVEL_NEEDED);
    }

    /**
     * The bulletin, and the face paintings whose level range holds the role's level; show_count
     * is how many times this user has asked for them.
     */
    private static String notice(Map<String, String> p) {
        int level = parseInt(param(p, "role_level"));
        int shown = 0;
        for (Map<String, String> asked : BackendServer.received("?ct=config&ac=notice")) {
            shown += param(asked, "user_id").equals(param(p, "user_id")) ? 1 : 0;
        }
        List<Object> pictures = new ArrayList<>();
        List<Object> levelPictures = new ArrayList<>();
        int[][] ranges = {{0, 0}, {1, 30}, {31, 999}};
        for (int i = 0; i < ranges.length; i++) {
            Map<String, Object> picture = map("image_id", String.valueOf(i + 1), "image_title", "Picture " + (i + 1),
                    "image_url", BackendServer.BASE_URL + BackendServer.PICTURE_ROUTE + (i + 1), "jump_type", "",
                    "level_type", ranges[i][1] == 0 ? "" : "1", "start_level", ranges[i][0], "end_level", ranges[i][1]);
            if (ranges[i][1] == 0) {
                pictures.add(picture);
            } else if (ranges[i][0] <= level && level <= ranges[i][1]) {
                levelPictures.add(picture);
            }
        }
        return ok(map("bulletin", map("open", 1, "show_count", shown,
                        "list", Arrays.asList(map("image_url", BackendServer.BASE_URL + BackendServer.PICTURE_ROUTE + "bulletin",
                                "jump_url", BackendServer.BASE_URL + "?ct=game&ac=event"))),
                "face_painting", map("open", 1, "list", pictures, "level_list", levelPictures)));
    }

    /**
     * The face paintings this game set up, each with its display rules (show every time or once,
     * the role levels it is for, position, countdown seconds): one for every role, one that sells
     * its goods (goods id = image id) while the role has not bought them, and a link for roles
     * above level 30. jump_page is the picture's page: a link's address, else its jump type and id.
     */
    private static String facePaintings(Map<String, String> p) {
        List<Object> pictures = new ArrayList<>();
        pictures.add(facePainting("1", "Picture 1", "game", null, "every", "all", 0, 0, "center", 0));
        if (!PayRoutes.paid(p, "2")) {
            pictures.add(facePainting("2", "Picture 2", "pay", map("product_id", "gem_100",
                    "product_name", "100 Gems", "goods_id", "2", "goods_name", "Pack 2", "show_goods_name", "Pack 2",
                    "amount", "0.99", "amount_type", "USD"), "one", "range", 1, 30, "center", 0));
        }
        pictures.add(facePainting("3", "Picture 3", "external", null, "one", "gt", 30, 30, "right_down", 5));
        return ok(map("open", 1, "list", pictures));
    }

    private static Map<String, Object> facePainting(String id, String name, String jumpType, Map<String, Object> payData,
                                                    String showNum, String levelType, int startLevel, int endLevel,
                                                    String position, int countdown) {
        String jumpPage = "external".equals(jumpType) ? BackendServer.BASE_URL + "?ct=game&ac=face&image_id=" + id
                : jumpType + "/" + id;
        Map<String, Object> picture = map("image_id", id, "image_name", name,
                "image_url", BackendServer.BASE_URL + BackendServer.PICTURE_ROUTE + "face" + id, "jump_page", jumpPage,
                "jump_type", jumpType, "level_type", levelType, "level_count", String.valueOf(startLevel),
                "level_count_data", Arrays.asList(startLevel), "start_level", startLevel, "end_level", endLevel,
                "show_num", showNum, "position_type", position, "count_time", countdown, "countdown_type", countdown > 0 ? 1 : 0);
        if (payData != null) {
            picture.put("pay_data", payData);
        }
        return picture;
    }

    /**
     * The GAM events of the user and role sent: like, share, invite and five-star praise, each one
     * task with its gift; the praise is done (state 2, with its code) once the role had its gift.
     */
    private static String gamConfig(Map<String, String> p) {
        if (param(p, "user_id").isEmpty()) {
            return fail(STATE_LIMIT, "no user");
        }
        boolean praised = BackendServer.received("?method=fivestarPraiseNew.getGift").stream()
                .anyMatch(earlier -> roleKey(earlier).equals(roleKey(p)));
        Map<String, Object> data = map("facebook_like_url", BackendServer.BASE_URL + "?ct=game&ac=facebook",
                "share_label", "share", "share_title", "Play with me", "share_desc", "Server " + param(p, "server_id"),
                "invite_label", "invite", "invite_title", "Join my team", "invite_desc", "My invite code:",
                "invite_state", 1, "invite_code", BackendServer.md5("invite" + param(p, "user_id")).substring(0, 8).toUpperCase(),
                "invited_code", "");
        for (String event : new String[]{"like", "share", "invite", "fivestar"}) {
            boolean done = "fivestar".equals(event) && praised;
            data.put(event + "_event_desc", "Gifts for " + event);
            data.put(event + "_event_list", Arrays.asList(map("event_id", event + "_" + roleKey(p), "event_state", done ? 2 : 0,
                    "event_task", "Do " + event, "event_prize", "10 Gems", "event_image_url", "", "event_target", 1,
                    "event_value", done ? 1 : 0, "event_cert", "", "event_gift_code", done ? praiseCode(p) : "")));
        }
        return ok(data);
    }

    private static String praiseCode(Map<String, String> p) {
        return BackendServer.md5("praise" + roleKey(p)).substring(0, 8).toUpperCase();
    }

    /** Whether the role had the praise gift before this request. */
    private static boolean praised(Map<String, String> p) {
        int asked = 0;
        for (Map<String, String> earlier : BackendServer.received("?method=fivestarPraiseNew.getGift")) {
            asked += roleKey(earlier).equals(roleKey(p)) ? 1 : 0;
        }
        return asked > 1;
    }

    /** Signs the role in once a day; a second sign-in the same day answers state 2. */
    private static String sign(Map<String, String> p) {
        boolean today = lastSign(p) / 86400 == now() / 86400;
        if (!today) {
            POINTS.computeIfAbsent(roleKey(p), k -> new ArrayList<>())
                    .add(map("title", "Sign in", "point", SIGN_POINTS, "time", String.valueOf(now())));
        }
        return BackendServer.reply(today ? STATE_ALREADY : 1, today ? "signed in today" : "success",
                map("point", points(p), "sign_time", String.valueOf(lastSign(p)), "cur_time", String.valueOf(now())));
    }

    private static int points(Map<String, String> p) {
        int points = 0;
        for (Map<String, Object> entry : POINTS.getOrDefault(roleKey(p), new ArrayList<>())) {
            points += (Integer) entry.get("point");
        }
        return points;
    }

    /** Seconds of the role's last sign-in, 0 when none. */
    private static long lastSign(Map<String, String> p) {
        List<Map<String, Object>> entries = POINTS.getOrDefault(roleKey(p), new ArrayList<>());
        return entries.isEmpty() ? 0 : Long.parseLong((String) entries.get(entries.size() - 1).get("time"));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int adsLeft(Map<String, String> p) {
        int used = 0;
        for (String rewarded : AD_REWARDS.keySet()) {
            if (rewarded.startsWith(roleKey(p) + "/" + adsType(p) + "/")) {
                used++;
            }
        }
        return Math.max(0, ADS_PER_ROLE - used);
    }

    /** The ad network asked for, else the first one this backend serves. */
    private static String adsType(Map<String, String> p) {
        return param(p, "ads_type").isEmpty() ? "admob" : param(p, "ads_type");
    }

    /**
     * Gives a certificate for a finished ad (ads_state 1). A reward_data already rewarded answers
     * state 2 with the same certificate; none is given past the role's limit.
     */
    private static String adReward(Map<String, String> p) {
        if (!"1".equals(param(p, "ads_state"))) {
            return fail(STATE_LIMIT, "the ad was not finished");
        }
        String key = roleKey(p) + "/" + adsType(p) + "/" + param(p, "reward_data");
        if (AD_REWARDS.containsKey(key)) {
            return BackendServer.reply(STATE_ALREADY, "already rewarded", map("certificate", AD_REWARDS.get(key)));
        }
        if (adsLeft(p) == 0) {
            return fail(STATE_LIMIT, "no rewarded ads left today");
        }
        AD_REWARDS.put(key, BackendServer.md5(key));
        return ok(map("certificate", AD_REWARDS.get(key)));
    }

    /** One recharge gift per role: got, with its code, once the role has a paid order. */
    private static String thirdRecharge(Map<String, String> p) {
        int got = PayRoutes.paidCount(p) > 0 ? 1 : 0;
        return ok(map("list", Arrays.asList(map("anniversary_id", "1", "title", "Recharge gift", "content", "",
                "img", "", "status", String.valueOf(got), "gift_code",
                got == 1 ? BackendServer.md5("recharge" + roleKey(p)).substring(0, 8).toUpperCase() : "",
                "start_time", "", "end_time", "", "get_gift_num", got, "total_gift_num", 1, "get_gift_time", ""))));
    }

    /**
     * The menu this game shows, in order, for the role last reported from the device (the request
     * carries no user): every entry of the game's settings, the role's entries (strategy station,
     * recharge gifts, red packet) once a role entered, the points card from POINTS_LEVEL, the bind
     * entry and its bubble while the user is a guest, the unpaid-order entry while the role has an
     * unpaid order.
     */
    private static String floatBall(Map<String, String> p) {
        Map<String, String> role = new LinkedHashMap<>();
        for (Map<String, String> kept : ROLES.values()) {
            role = param(kept, "device_id").equals(param(p, "device_id")) ? kept : role;
        }
        boolean entered = !role.isEmpty();
        boolean guest = UserRoutes.isGuest(param(role, "user_id"));
        boolean unpaid = entered && PayRoutes.unpaidCount(role) > 0;
        List<String> sort = Arrays.asList("user_center", "user_bind_account", "customer_service", "notice",
                "game_event", "gam_gift", "strategy", "third_recharge", "ug_coin", "red_bag", "game_website",
                "facebook_page", "naver_game", "jump_link", "fivestar_praise", "account_del", "unpay_order",
                "hide_floatball");
        Map<String, Object> data = map("floatball_show_state", 1, "sort", sort,
                "game_website_url", BackendServer.BASE_URL + "?ct=game&ac=website",
                "facebook_page_url", BackendServer.BASE_URL + "?ct=game&ac=facebook",
                "game_event_url", BackendServer.BASE_URL + "?ct=game&ac=event",
                "red_bag_url", BackendServer.BASE_URL + "?ct=game&ac=red_bag",
                "naver_game_url", BackendServer.BASE_URL + "?ct=game&ac=naver",
                "jump_link_url", BackendServer.BASE_URL + "?ct=game&ac=probability",
                "ug_coin_recharge_url", BackendServer.BASE_URL + "?ct=ugcoin&ac=recharge",
                "ug_coin_order_list_url", BackendServer.BASE_URL + "?ct=ugcoin&ac=order_list",
                "ug_coin_course_url", BackendServer.BASE_URL + "?ct=ugcoin&ac=course",
                "floatball_restrict_level", 0, "fivestar_reviews_restrict_level", 0,
                "user_account_center_popup_level", 0, "no_pay_order", unpaid ? 1 : 0,
                "no_pay_order_text", unpaid ? "You have an unpaid order." : "",
                "no_pay_order_auto_second", 0, "no_pay_order_auto_second_num", 0,
                "no_pay_order_again_auto_second", 0, "no_pay_order_again_auto_second_num", 0,
                "point_state", parseInt(param(role, "role_level")) >= POINTS_LEVEL ? 1 : 0, "auth_state", 0,
                "bubble", map("user_center_bubble_state", guest ? 1 : 0,
                        "user_center_bubble_content", guest ? "Bind your account" : "",
                        "customer_service_bubble_state", 0, "customer_service_bubble_content", "",
                        "strategy_bubble_state", 0, "strategy_bubble_content", ""));
        for (String item : sort) {
            data.put(item + "_state", 1);
        }
        for (String roleItem : new String[]{"strategy", "third_recharge", "red_bag"}) {
            data.put(roleItem + "_state", entered ? 1 : 0);
        }
        data.put("user_bind_account_state", guest ? 1 : 0);
        return ok(data);
    }

    private static String strategyMenu(Map<String, String> p) {
        List<Object> menu = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            menu.add(map("strategy_id", String.valueOf(i), "strategy_name", "Guide " + i, "type", "1",
                    "url", "", "red_point_status", 0));
        }
        Map<String, Object> reply = map("state", 1, "msg", "success", "data", menu,
                "label_data", Arrays.asList("new", "hot"));
        return BackendServer.gson().toJson(reply);
    }

    /**
     * The tasks of one strategy menu, a game task and a pay task, each goods marked bought for
     * this role when it was.
     */
    private static String strategyTasks(Map<String, String> p) {
        String id = param(p, "strategy_id");
        List<Object> details = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            String detailId = id + "0" + i;
            details.add(map("strategy_id", id, "strategy_class_id", id + "0", "strategy_class_details_id", detailId,
                    "icon_url", "", "title", "Task " + detailId, "content", "", "label", "",
                    "label_type", i == 1 ? "game" : "pay",
                    "red_point_status", PayRoutes.paid(p, detailId) ? 0 : 1,
                    "product_id", "gem_100", "product_name", "100 Gems", "goods_id", detailId,
                    "goods_name", "Pack " + detailId, "show_goods_name", "Pack " + detailId,
                    "amount", "0.99", "amount_type", "USD"));
        }
        List<Object> data = new ArrayList<>();
        data.add(map("strategy_id", id, "strategy_class_id", id + "0", "name", "Guide " + id,
                "red_point_status", 1, "list", details));
        return ok(data);
    }

    /** Limited goods: one buy per role, so a goods id the role has a paid order for fails. */
    static String limitBuy(Map<String, String> p, String goodsKey) {
        if (PayRoutes.paid(p, param(p, goodsKey))) {
            return fail(STATE_LIMIT, "bought already");
        }
        return ok(map(goodsKey, param(p, goodsKey)));
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
