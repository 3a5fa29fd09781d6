package com.welnemex.sdk.core.thirdparty.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.welnemex.sdk.frame.ISDK;

import java.io.File;
import java.util.Currency;
import java.util.List;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;

/**
 * Wrapper of the Facebook SDK (app events and sharing). That SDK is not in this build, so isClassRun answers false and every entry
 * returns quietly (no callback runs), as with any wrapper whose SDK classes are absent.
 */
public class FacebookApi extends BaseThirdPartyApi {

    private static final String TAG = "FacebookApi";
    /** A class of the SDK; the wrapper is on only when it can be loaded. */
    private static final String SDK_CLASS = "com.facebook.FacebookSdk";
    private static FacebookApi instance;

    private FacebookApi() {
    }

    public static FacebookApi getInstance() {
        if (instance == null) {
            synchronized (FacebookApi.class) {
                if (instance == null) {
                    instance = new FacebookApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        return isClassExist(SDK_CLASS);
    }

    /**
     * Logs the call when the SDK is there; answers whether it is.
     */
    private boolean run(String method) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[3])) {
            return false;
        }
        BlackLog.showLogD(TAG, method);
        return true;
    }

    public void init(Context context) {
        super.init();
        run("init");
    }

    public void onCreate(Activity activity) {
        run("onCreate");
    }

    public void onStop(Activity activity) {
        run("onStop");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        run("onActivityResult " + requestCode);
    }

    public void shareLink(Activity activity, int shareSceneType, String contentUrl, String hashTag, ISDK.Callback<String> callback) {
        run("shareLink " + contentUrl);
    }

    public void shareMedia(Activity activity, int shareSceneType, List<Bitmap> imageList, List<File> videoFileList,
                           String hashTag, ISDK.Callback<String> callback) {
        run("shareMedia");
    }

    public void sharePhoto(Activity activity, int shareSceneType, String hashTag, List<Bitmap> imageList, ISDK.Callback<String> callback) {
        run("sharePhoto");
    }

    public void sharePhoto(Activity activity, int shareSceneType, List<File> imageList, String hashTag, ISDK.Callback<String> callback) {
        run("sharePhoto files");
    }

    public void shareVideo(Activity activity, int shareSceneType, String contentTitle, String contentDescription,
                           Bitmap previewPhoto, File videoFile, String hashTag, ISDK.Callback<String> callback) {
        run("shareVideo");
    }

    /**
     * The purchase event of a payment made outside Google Play.
     */
    public void eventsLogger_PAY_IN_SDK(Context context, double amount, Currency currency, Bundle parameters) {
        run("eventsLogger_PAY_IN_SDK " + amount + " " + currency);
    }
}
