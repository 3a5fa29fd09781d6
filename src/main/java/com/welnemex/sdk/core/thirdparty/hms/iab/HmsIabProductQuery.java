/*
 * Turns Huawei IAP product details into the map of product id to JSON text that the Google path
 * uses, so callers can read either store the same way. The request is built from the given ids and
 * price type, and exactly one callback fires, with either the map or the error.
 */
package com.welnemex.sdk.core.thirdparty.hms.iab;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.type.ProductType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks Huawei IAP for the products' details, keyed by product id, each a JSON text with the same
 * keys as the Google one (productId, type, price, price_amount_micros, price_currency_code, title,
 * description, name).
 */
public class HmsIabProductQuery {

    private static final String TAG = "HmsIabProductQuery";

    public static void queryProducts(Context context, ArrayList<String> productIds, final int priceType,
                                     final ISDK.Callback<HashMap<String, String>> callback) {
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(priceType);
        req.setProductIds(productIds);
        Iap.getIapClient(context).obtainProductInfo(req).addOnSuccessListener(result -> {
            HashMap<String, String> products = new HashMap<>();
            try {
                for (ProductInfo info : result.getProductInfoList()) {
                    JSONObject json = new JSONObject();
                    json.put("productId", info.getProductId());
                    // The type comes from the requested price type, not from each product. Asking
                    // with SUB's value marks every returned product as a subscription; any other
                    // value marks it as in-app.
                    json.put("type", priceType == HmsIabProductType.SUB.getValue() ? ProductType.SUBS : ProductType.INAPP);
                    json.put("price", info.getPrice());
                    json.put("price_amount_micros", info.getMicrosPrice());
                    json.put("price_currency_code", info.getCurrency());
                    json.put("title", info.getProductName());
                    json.put("description", info.getProductDesc());
                    // name repeats the product name already given as title.
                    json.put("name", info.getProductName());
                    products.put(info.getProductId(), json.toString());
                }
            } catch (Exception e) {
                // A JSON error stops the loop, but the products converted so far are still
                // returned as a success.
                BlackLog.showLogE(TAG, "queryProducts -> " + e);
            }
            callback.onSuccess(products);
        }).addOnFailureListener(e -> {
            // -1 marks failures that carry no IAP status code.
            int code = e instanceof IapApiException ? ((IapApiException) e).getStatusCode() : -1;
            BlackLog.showLogE(TAG, "queryProducts failed -> " + e);
            callback.onError(new ErrorInfo(code, String.valueOf(e.getMessage())));
        });
    }
}
