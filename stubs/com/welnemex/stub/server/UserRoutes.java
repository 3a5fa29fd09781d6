// Stand-in for the SDK's backend (see BackendServer): the account routes.
package com.welnemex.stub.server;

import static com.welnemex.stub.server.BackendServer.fail;
import static com.welnemex.stub.server.BackendServer.map;
import static com.welnemex.stub.server.BackendServer.newId;
import static com.welnemex.stub.server.BackendServer.ok;
import static com.welnemex.stub.server.BackendServer.param;
import static com.welnemex.stub.server.BackendServer.route;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts kept in memory: name and password (the MD5 the SDK sends), a login token, the guest's
 * device, third-party bindings, mail, phone and the codes sent to them. A guest is found again by
 * its app open id.
 */
final class UserRoutes {

    static final int STATE_NO_ACCOUNT = 101;
    static final int STATE_WRONG_PASSWORD = 102;
    static final int STATE_NAME_TAKEN = 103;
    static final int STATE_BAD_TOKEN = 104;
    static final int STATE_BAD_CODE = 105;
    static final int STATE_MISSING = 106;
    static final int STATE_REWARD_RECEIVED = 2006;

    static final int TYPE_ACCOUNT = 1;
    static final int TYPE_GUEST = 4;

    /** One account. */
    static final class Account {
        final String userId = newId("");
        String userName = "";
        String password = "";
        String token = newToken();
        /** Kept across logins, for logging in again from the history list. */
        final String certToken = newToken();
        String deviceId = "";
        String mail = "";
        String phone = "";
        int userType;
        boolean bindRewardReceived;
        /** Third-party bindings: open_type to the third party's token. */
        final Map<String, String> bindings = new LinkedHashMap<>();
    }

    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();

    private UserRoutes() {
    }

    static void register() {
        route("?method=user.register", UserRoutes::register);
        route("?method=user.login", UserRoutes::login);
        route("?method=user.loginUID", UserRoutes::loginUid);
        route("?method=user.tokenLogin", UserRoutes::tokenLogin);
        route("?method=user.appGuest", UserRoutes::guest);
        route("?method=user.thirdLogin", UserRoutes::thirdLogin);
        route("?method=user.thirdBindGuest", p -> withToken(p, "token", a -> bindThird(a, p)));
        route("?method=user.delAccount", p -> withToken(p, "token", UserRoutes::delete));
        // Take-over of a guest: a name and password, or a third party, connected to the guest.
        route("?method=user.citationRegister", p -> withToken(p, "guest_token", a -> citationRegister(a, p)));
        route("?method=user.citationLogin", UserRoutes::login);
        route("?method=user.thirdConnectGuestBund", p -> withToken(p, "guest_token", a -> bindThird(a, p)));
        route("?method=user.thirdConnectGuestUnbund", p -> withToken(p, "guest_token", a -> {
            a.bindings.remove(param(p, "open_type"));
            return connectState(a);
        }));
        route("?method=user.thirdConnectGuestState", p -> withToken(p, "guest_token", UserRoutes::connectState));
        route("?method=user.thirdConnectGuestLoign", UserRoutes::thirdConnectLogin);
        // Bind gift: the reward for binding a guest, given once per account; a bound account has
        // its reward page and picture.
        route("?method=bindGift.getBindInit", p -> withToken(p, "token", a -> ok(map(
                "img_url", bound(a) ? BackendServer.BASE_URL + BackendServer.PICTURE_ROUTE + "bind_gift&user_id=" + a.userId : "",
                "auth_url", bound(a) ? BackendServer.BASE_URL + "?ct=bindGift&ac=reward&user_id=" + a.userId : "",
                "receive_state", a.bindRewardReceived ? 2 : bound(a) ? 0 : 1))));
        route("?method=bindGift.getBindCode", p -> withToken(p, "token", a -> bindReward(a, p)));
    }

    /** Checks that the token is the account's current one; returns the failure reply, or null. */
    static String checkToken(String userId, String token) {
        Account account = ACCOUNTS.get(userId);
        if (account == null) {
            return fail(STATE_NO_ACCOUNT, "no account " + userId);
        }
        return account.token.equals(token) ? null : fail(STATE_BAD_TOKEN, "token is not valid");
    }

    static boolean isGuest(String userId) {
        Account account = ACCOUNTS.get(userId);
        return account != null && account.userType == TYPE_GUEST;
    }

    interface AccountRoute {
        String answer(Account account);
    }

    /** Runs the route for the account whose token was sent under key, else answers a failure. */
    static String withToken(Map<String, String> p, String key, AccountRoute route) {
        for (Account account : ACCOUNTS.values()) {
            if (account.token.equals(param(p, key))) {
                return route.answer(account);
            }
        }
        return fail(STATE_BAD_TOKEN, "token is not valid");
    }

    private static Account byName(String name) {
        for (Account account : ACCOUNTS.values()) {
            if (!name.isEmpty() && account.userName.equalsIgnoreCase(name)) {
                return account;
            }
        }
        return null;
    }

    /** Login with the session token, or with the cert token of an earlier login. */
    private static String tokenLogin(Map<String, String> p) {
        for (Account account : ACCOUNTS.values()) {
            if (account.certToken.equals(param(p, "token"))) {
                account.token = newToken();
                return ok(userData(account));
            }
        }
        return withToken(p, "token", a -> ok(userData(a)));
    }

    private static String register(Map<String, String> p) {
        if (param(p, "user_name").isEmpty() || param(p, "password").isEmpty()) {
            return fail(STATE_MISSING, "user_name and password are needed");
        }
        if (byName(param(p, "user_name")) != null) {
            return fail(STATE_NAME_TAKEN, "account " + param(p, "user_name") + " exists");
        }
        Account account = add(TYPE_ACCOUNT);
        account.userName = param(p, "user_name");
        account.password = param(p, "password");
        return ok(userData(account));
    }

    private static String login(Map<String, String> p) {
        return passwordLogin(byName(param(p, "user_name")), param(p, "password"));
    }

    private static String loginUid(Map<String, String> p) {
        return passwordLogin(ACCOUNTS.get(param(p, "uid")), param(p, "password"));
    }

    private static String passwordLogin(Account account, String password) {
        if (account == null) {
            return fail(STATE_NO_ACCOUNT, "no such account");
        }
        if (account.password.isEmpty() || !account.password.equalsIgnoreCase(password)) {
            return fail(STATE_WRONG_PASSWORD, "wrong password");
        }
        account.token = newToken();
        return ok(userData(account));
    }

    /** The guest of the app open id sent; a new guest when none (or an unknown one) is sent. */
    private static String guest(Map<String, String> p) {
        String device = param(p, "device_id");
        if (device.isEmpty()) {
            return fail(STATE_MISSING, "device_id is needed");
        }
        for (Account account : ACCOUNTS.values()) {
            if (account.userType == TYPE_GUEST && appOpenId(account).equals(param(p, "app_open_id"))) {
                return ok(userData(account));
            }
        }
        Account account = add(TYPE_GUEST);
        account.deviceId = device;
        return ok(userData(account));
    }

    /** The account bound to this third-party token, made on first login. */
    private static String thirdLogin(Map<String, String> p) {
        if (param(p, "open_type").isEmpty() || param(p, "token").isEmpty()) {
            return fail(STATE_MISSING, "open_type and token are needed");
        }
        Account account = boundTo(param(p, "open_type"), param(p, "token"));
        if (account == null) {
            account = add(thirdType(param(p, "open_type")));
            account.bindings.put(param(p, "open_type"), param(p, "token"));
        }
        account.token = newToken();
        return ok(userData(account));
    }

    private static String thirdConnectLogin(Map<String, String> p) {
        Account account = boundTo(param(p, "open_type"), param(p, "token"));
        if (account == null) {
            return fail(STATE_NO_ACCOUNT, "no guest is connected to this " + param(p, "open_type") + " account");
        }
        account.token = newToken();
        return ok(userData(account));
    }

    private static String bindThird(Account account, Map<String, String> p) {
        String type = param(p, "open_type");
        // The account centre's bind sends the user's token as "token" and the party's as "open_token".
        String openToken = p.containsKey("open_token") ? param(p, "open_token") : param(p, "token");
        if (type.isEmpty() || openToken.isEmpty()) {
            return fail(STATE_MISSING, "open_type and token are needed");
        }
        Account other = boundTo(type, openToken);
        if (other != null && other != account) {
            return fail(STATE_NAME_TAKEN, "this " + type + " account is bound to another user");
        }
        account.bindings.put(type, openToken);
        if (account.userType == TYPE_GUEST) {
            account.userType = thirdType(type);
        }
        return ok(userData(account));
    }

    private static String connectState(Account account) {
        return ok(map("user_name", account.userName, "twitter", account.bindings.containsKey("twitter") ? 1 : 0));
    }

    /** Gives the guest a name and the password; answers the password hashed once more. */
    private static String citationRegister(Account account, Map<String, String> p) {
        if (param(p, "password").isEmpty()) {
            return fail(STATE_MISSING, "password is needed");
        }
        if (account.userName.isEmpty()) {
            account.userName = "guest" + account.userId;
        }
        account.password = param(p, "password");
        return ok(map("user_name", account.userName, "password", BackendServer.md5(account.password)));
    }

    /** The gift code, once, for an account that shows the cert its login gave. */
    private static String bindReward(Account account, Map<String, String> p) {
        if (!bound(account) || !bindCert(account).equals(param(p, "bind_gift_cert"))) {
            return fail(STATE_MISSING, "no bind reward for this account");
        }
        if (account.bindRewardReceived) {
            return fail(STATE_REWARD_RECEIVED, "the bind reward was received");
        }
        account.bindRewardReceived = true;
        return ok(map("gift_code", bindCert(account).substring(0, 10).toUpperCase()));
    }

    private static String delete(Account account) {
        ACCOUNTS.remove(account.userId);
        return ok(map("user_id", account.userId));
    }

    private static String bindCert(Account account) {
        return BackendServer.md5("bind" + account.userId);
    }

    /** No guest, or a guest that has bound a phone or a mail. */
    private static boolean bound(Account account) {
        return account.userType != TYPE_GUEST || !account.phone.isEmpty() || !account.mail.isEmpty();
    }

    /** The id that a guest login sends to get this guest back; the replies' guest_token encodes it. */
    private static String appOpenId(Account account) {
        return "guest" + account.userId;
    }

    private static Account boundTo(String type, String thirdToken) {
        for (Account account : ACCOUNTS.values()) {
            if (!thirdToken.isEmpty() && thirdToken.equals(account.bindings.get(type))) {
                return account;
            }
        }
        return null;
    }

    private static int thirdType(String openType) {
        switch (openType) {
            case "facebook": return 2;
            case "google": return 3;
            case "twitter": return 5;
            case "amazon": return 7;
            case "naver": return 9;
            case "hms": return 11;
            default: return 0;
        }
    }

    private static Account add(int type) {
        Account account = new Account();
        account.userType = type;
        ACCOUNTS.put(account.userId, account);
        return account;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The account as the login replies give it. */
    static Map<String, Object> userData(Account account) {
        return map("user_id", account.userId, "user_name", account.userName, "nick_name", account.userName,
                "token", account.token, "user_type", account.userType, "bind_mail", account.mail,
                "bind_phone", account.phone, "cert_token", account.certToken,
                "bind_gift_cert", !bound(account) || account.bindRewardReceived
                        ? "" : bindCert(account),
                "guest_token", Base64.getEncoder().encodeToString(
                        ("guest" + account.userId).getBytes(StandardCharsets.UTF_8)));
    }
}
