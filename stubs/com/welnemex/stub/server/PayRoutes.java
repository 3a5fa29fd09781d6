// Stand-in for the SDK's backend (see BackendServer): the product and pay routes.
package com.welnemex.stub.server;

import static com.welnemex.stub.server.BackendServer.fail;
import static com.welnemex.stub.server.BackendServer.map;
import static com.welnemex.stub.server.BackendServer.ok;
import static com.welnemex.stub.server.BackendServer.param;
import static com.welnemex.stub.server.BackendServer.route;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Products, orders and their states. An order is made unpaid by "pay.order" and becomes paid when
 * the store's purchase reaches "pay.callback" with a matching product and proof.
 */
final class PayRoutes {

    static final int STATE_NO_ORDER = 3001;
    static final int STATE_UNPAID = 3002;
    static final int STATE_BAD_PURCHASE = 3003;
    static final int STATE_NO_PRODUCT = 3004;

    /** Product catalogue: id to product_id, product_name, amount, amount_type, gold. */
    private static final Map<String, Map<String, Object>> PRODUCTS = new LinkedHashMap<>();
    /** Orders by order id: the posted order fields plus "order" and "paid". */
    private static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<>();

    private PayRoutes() {
    }

    static void register() {
        product("gem_100", "100 Gems", "0.99", "USD", "100");
        product("gem_500", "500 Gems", "4.99", "USD", "500");
        product("sub_month", "Monthly Card", "9.99", "USD", "300");
        product("sub_year", "Yearly Card", "99.99", "USD", "3600");

        route("?ct=pay&ac=getAllProductData", p -> ok(new ArrayList<>(PRODUCTS.keySet())));
        route("?method=pay.order", PayRoutes::order);
        route("?method=pay.subOrder", PayRoutes::order);
        route("?method=pay.callback", PayRoutes::callback);
        route("?method=pay.subCallback", PayRoutes::callback);
        route("?method=pay.getOrderInfo", PayRoutes::orderInfo);
        route("?method=pay.getSubOrderInfo", PayRoutes::orderInfo);
        route("?method=pay.product.getProductInfo", PayRoutes::orderAmount);
        route("?method=pay.product.getSubProductInfo", PayRoutes::orderAmount);
        route("?ct=config&ac=getPurchaseOrder", PayRoutes::unpaidOrders);
        route("?ct=config&ac=getProductInfo", PayRoutes::payWay);
        for (String log : new String[]{"?ct=paylog&ac=google", "?ct=paylog&ac=google_order", "?ct=paylog&ac=google_sub",
                "?ct=pay&ac=order", "index.php?ct=app&ac=pay_error_log", "?ct=orderNotPayNoticeLog&ac=click",
                "?ct=orderNotPayNoticeLog&ac=order"}) {
            route(log, AppRoutes.report(log));
        }
    }

    private static void product(String id, String name, String amount, String currency, String gold) {
        PRODUCTS.put(id, map("product_id", id, "product_name", name, "amount", amount,
                "amount_type", currency, "gold", gold));
    }

    private static String order(Map<String, String> p) {
        String error = UserRoutes.checkToken(param(p, "user_id"), param(p, "token"));
        if (error != null) {
            return error;
        }
        if (!PRODUCTS.containsKey(param(p, "third_goods_id"))) {
            return fail(STATE_NO_PRODUCT, "unknown product " + param(p, "third_goods_id"));
        }
        Map<String, String> order = new LinkedHashMap<>(p);
        order.put("order", BackendServer.newId("SO"));
        order.put("paid", "0");
        ORDERS.put(order.get("order"), order);
        return ok(map("order", order.get("order")));
    }

    /**
     * Marks the order paid when the purchase names its product and the proof is the signature's MD5;
     * a purchase token pays one order only.
     */
    private static String callback(Map<String, String> p) {
        Map<String, String> order = ORDERS.get(param(p, "order"));
        if (order == null) {
            return fail(STATE_NO_ORDER, "no order " + param(p, "order"));
        }
        String purchased = jsonField(param(p, "inapp_purchase_data"), "productId|sku|productID");
        String token = jsonField(param(p, "inapp_purchase_data"), "purchaseToken|token");
        for (Map<String, String> other : ORDERS.values()) {
            if (other != order && "1".equals(other.get("paid")) && !token.isEmpty() && token.equals(other.get("purchase_token"))) {
                return fail(STATE_BAD_PURCHASE, "purchase paid order " + other.get("order") + " already");
            }
        }
        if (!purchased.equals(order.get("third_goods_id"))
                || !BackendServer.md5(param(p, "purchase_signature")).equalsIgnoreCase(param(p, "order_proof_md5"))) {
            return fail(STATE_BAD_PURCHASE, "purchase does not match order " + order.get("order"));
        }
        order.put("paid", "1");
        order.put("purchase_token", token);
        order.put("pay_type", param(p, "pay_type"));
        return ok(map("order", order.get("order"), "state", 1));
    }

    private static String orderInfo(Map<String, String> p) {
        Map<String, String> order = ORDERS.get(param(p, "order"));
        if (order == null || !same(order, p, "user_id")) {
            return fail(STATE_NO_ORDER, "no order " + param(p, "order") + " for this user");
        }
        if (!"1".equals(order.get("paid"))) {
            return fail(STATE_UNPAID, "order " + order.get("order") + " is not paid");
        }
        return ok(map("order", order.get("order"), "state", 1, "third_goods_id", order.get("third_goods_id"),
                "amount", order.get("money"), "amount_type", order.get("money_type")));
    }

    private static String orderAmount(Map<String, String> p) {
        Map<String, String> order = ORDERS.get(param(p, "order"));
        if (order == null) {
            return fail(STATE_NO_ORDER, "no order " + param(p, "order"));
        }
        return ok(map("third_goods_id", order.get("third_goods_id"), "amount", order.get("money"),
                "amount_type", order.get("money_type")));
    }

    /** How many unpaid orders the user's role has. */
    static int unpaidCount(Map<String, String> p) {
        int count = 0;
        for (Map<String, String> order : ORDERS.values()) {
            count += unpaid(order, p) ? 1 : 0;
        }
        return count;
    }

    private static boolean unpaid(Map<String, String> order, Map<String, String> p) {
        return "0".equals(order.get("paid")) && same(order, p, "user_id") && same(order, p, "server_id")
                && same(order, p, "role_id");
    }

    /** The user's unpaid orders for the role that asks. */
    private static String unpaidOrders(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> order : ORDERS.values()) {
            if (unpaid(order, p)) {
                list.add(map("id", order.get("order"), "amount", order.get("money"),
                        "amount_type", order.get("money_type"), "product_id", order.get("third_goods_id"),
                        "product_name", order.get("third_goods_name"), "goods_id", order.get("goods_id"),
                        "goods_name", order.get("goods_name"), "show_goods_name", order.get("show_goods_name")));
            }
        }
        return ok(list);
    }

    /**
     * Pay way for an in-app product: "all" (store or web, the user chooses) when the user keeps
     * other pay open ("open" = 1), else "md5" (the store only). The web pay url is this server's.
     */
    private static String payWay(Map<String, String> p) {
        boolean open = "1".equals(param(p, "open"));
        String info = BackendServer.gson().toJson(map("key", open ? "all" : "md5",
                "encrypt", base64(BackendServer.BASE_URL + "?ct=pay&ac=pay_special_list"),
                "version", "", "content", "", "button_name", ""));
        return ok(map("authorize", base64(info)));
    }

    /** Whether the asking user's role has a paid order for this goods id. */
    static boolean paid(Map<String, String> p, String goodsId) {
        for (Map<String, String> order : ORDERS.values()) {
            if ("1".equals(order.get("paid")) && goodsId.equals(order.get("goods_id"))
                    && same(order, p, "user_id") && same(order, p, "server_id") && same(order, p, "role_id")) {
                return true;
            }
        }
        return false;
    }

    /** How many paid orders the asking user's role has. */
    static int paidCount(Map<String, String> p) {
        int count = 0;
        for (Map<String, String> order : ORDERS.values()) {
            if ("1".equals(order.get("paid")) && same(order, p, "user_id") && same(order, p, "server_id")
                    && same(order, p, "role_id")) {
                count++;
            }
        }
        return count;
    }

    private static boolean same(Map<String, String> order, Map<String, String> p, String key) {
        return param(order, key).equals(param(p, key));
    }

    /** The first field of a flat JSON object whose name matches, as text; "" when absent. */
    private static String jsonField(String json, String names) {
        Matcher matcher = Pattern.compile("\"(?:" + names + ")\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return matcher.find() ? matcher.group(1).trim() : "";
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
