/*
 * Fetches product details from the SDK server in place of a store query. One POST carries the
 * requested ids. A successful reply is parsed and delivered as the map that getProductList builds.
 * A reply marked as failed becomes onError with the server's state, and transport errors and
 * cancels pass through to the caller unchanged.
 */
package com.welnemex.sdk.core.thirdparty.ug;

import android.app.Activity;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.RechargeEntity;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Asks the SDK server for the products' details instead of the store. A refusal reaches onError
 * with the server's state (2 tells RechargeControl to ask the store instead).
 */
public class UgcProductQuery {

    private static final String TAG = "UgcProductQuery";
    private static UgcProductQuery instance;

    private UgcProductQuery() {
    }

    public static UgcProductQuery getInstance() {
        if (instance == null) {
            synchronized (UgcProductQuery.class) {
                if (instance == null) {
                    instance = new UgcProductQuery();
                }
            }
        }
        return instance;
    }

    /**
     * @param productType the type written into each product's details ("inapp" or "subs")
     */
    public void getProducts(Activity activity, final ArrayList<String> productIds, final String productType,
                            final ISDK.Callback<HashMap<String, String>> callback) {
        // The request is built from the activity and the ids only. productType is used later, when
        // the reply is parsed.
        RechargeEntity.ProductDetailRequest request = new RechargeEntity.ProductDetailRequest(activity, productIds);
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String content) {
                RechargeEntity.ProductDetailResponse response = new RechargeEntity.ProductDetailResponse(content);
                // A reply that arrives but reports failure still ends in onError. It carries the
                // server's state and message rather than a network error.
                if (!response.isSuccess()) {
                    BlackLog.showLogW(TAG, "getProducts -> state " + response.getState());
                    callback.onError(new ErrorInfo(response.getState(), response.getMsg()));
                    return;
                }
                // Parsing happens only after the success check, so a failed reply never reaches
                // onSuccess. The requested ids are passed again so the parser knows which products
                // were asked for.
                response.parseData(productType, productIds);
                callback.onSuccess(response.getProductList());
            }

            @Override
            public void onError(ErrorInfo error) {
                // Network failures reach the caller exactly as RequestControl reported them.
                callback.onError(error);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }
}
