// Stand-in for the SDK's backend (see BackendServer): the account security routes of the user
// centre (password, phone and mail bindings with their verification codes, security question).
package com.welnemex.stub.server;

import static com.welnemex.stub.server.BackendServer.fail;
import static com.welnemex.stub.server.BackendServer.map;
import static com.welnemex.stub.server.BackendServer.ok;
import static com.welnemex.stub.server.BackendServer.param;
import static com.welnemex.stub.server.BackendServer.route;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on the accounts of {@link UserRoutes}: a code sent to a phone or mail is kept until the
 * binding that uses it; the bound phone or mail, a new password and the security question answer
 * are kept on the account.
 */
public final class AccountSafeRoutes {

    private static final String[] QUESTIONS = {"Your first pet's name?", "The city you were born in?",
            "Your favourite teacher's name?"};
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The last code sent, by user id and the phone or mail it went to. */
    private static final Map<String, String> CODES = new HashMap<>();
    /** The security question id and answer, by user id. */
    private static final Map<String, String[]> QUESTION_ANSWERS = new HashMap<>();

    private AccountSafeRoutes() {
    }

    static void register() {
        route("?method=user.sendCodeBindPhone", p -> UserRoutes.withToken(p, "token", a -> a.phone.isEmpty()
                ? sendCode(a, phone(p)) : fail(UserRoutes.STATE_NAME_TAKEN, "a phone is bound already")));
        route("?method=user.sendCodeChangePhone", p -> UserRoutes.withToken(p, "token", a -> !a.phone.isEmpty()
                ? sendCode(a, phone(p)) : fail(UserRoutes.STATE_MISSING, "no phone is bound")));
        route("?method=user.send_bind_safemail", p -> UserRoutes.withToken(p, "token", a -> a.mail.isEmpty()
                ? sendCode(a, param(p, "mail")) : fail(UserRoutes.STATE_NAME_TAKEN, "a mail is bound already")));
        route("?method=user.sendCodeChangeMail", p -> UserRoutes.withToken(p, "token", a -> !a.mail.isEmpty()
                ? sendCode(a, param(p, "mail")) : fail(UserRoutes.STATE_MISSING, "no mail is bound")));
        route("?method=user.bindPhone", p -> UserRoutes.withToken(p, "token", a -> bind(a, p, true)));
        route("?method=user.changePhone", p -> UserRoutes.withToken(p, "token", a -> bind(a, p, true)));
        route("?method=user.changeMail", p -> UserRoutes.withToken(p, "token", a -> bind(a, p, false)));
        route("?method=user.editPassword", p -> UserRoutes.withToken(p, "token", a -> editPassword(a, p)));
        route("?ct=config&ac=securityQuestion", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < QUESTIONS.length; i++) {
                list.add(map("question_id", String.valueOf(i + 1), "question_content", QUESTIONS[i]));
            }
            return ok(map("list", list));
        });
        route("?method=user.bindSecurityQuestion", p -> UserRoutes.withToken(p, "token", a -> {
            int id = parseInt(param(p, "question_id"));
            if (id < 1 || id > QUESTIONS.length || param(p, "answer").isEmpty()) {
                return fail(UserRoutes.STATE_MISSING, "a question and its answer are needed");
            }
            QUESTION_ANSWERS.put(a.userId, new String[]{param(p, "question_id"), param(p, "answer")});
            return ok(map("question_id", param(p, "question_id")));
        }));
    }

    /**
     * The last verification code the server sent to the phone (area code, "-", number) or mail; a
     * test's way to read what reached the player. Null when none is waiting.
     */
    public static String codeSentTo(String phoneOrMail) {
        synchronized (BackendServer.class) {
            for (Map.Entry<String, String> entry : CODES.entrySet()) {
                if (entry.getKey().endsWith("|" + phoneOrMail)) {
                    return entry.getValue();
                }
            }
            return null;
        }
    }

    /** The security question id and answer bound to the user, or null. */
    public static String[] securityQuestionOf(String userId) {
        synchronized (BackendServer.class) {
            return QUESTION_ANSWERS.get(userId);
        }
    }

    private static String phone(Map<String, String> p) {
        return param(p, "area_code") + "-" + param(p, "phone");
    }

    private static String sendCode(UserRoutes.Account account, String target) {
        if (target.isEmpty() || target.endsWith("-")) {
            return fail(UserRoutes.STATE_MISSING, "a phone or mail is needed");
        }
        CODES.put(account.userId + "|" + target, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return ok(map());
    }

    /** Binds the phone or mail when the code is the one sent to it; the code is then used up. */
    private static String bind(UserRoutes.Account account, Map<String, String> p, boolean isPhone) {
        String target = isPhone ? phone(p) : param(p, "mail");
        String code = CODES.get(account.userId + "|" + target);
        if (code == null || !code.equals(param(p, "code"))) {
            return fail(UserRoutes.STATE_BAD_CODE, "the verification code is wrong");
        }
        CODES.remove(account.userId + "|" + target);
        if (isPhone) {
            account.phone = target;
        } else {
            account.mail = target;
        }
        return ok(UserRoutes.userData(account));
    }

    private static String editPassword(UserRoutes.Account account, Map<String, String> p) {
        if (account.password.isEmpty() || !account.password.equalsIgnoreCase(param(p, "old_password"))) {
            return fail(UserRoutes.STATE_WRONG_PASSWORD, "wrong password");
        }
        if (param(p, "new_password").isEmpty()) {
            return fail(UserRoutes.STATE_MISSING, "new_password is needed");
        }
        account.password = param(p, "new_password");
        return ok(map());
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
