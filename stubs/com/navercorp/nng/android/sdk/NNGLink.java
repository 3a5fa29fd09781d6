// Stand-in for NAVER's game SDK (NAVER Game lounge, not served here): only the members this SDK calls.
package com.navercorp.nng.android.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Opens the game's lounge on NAVER Game: its page, by a view intent that the NAVER Game app or a
 * browser takes. initModule keeps the game's lounge id; before it, startHome opens nothing.
 */
public class NNGLink {

    private static final String TAG = "NNGLink";
    private static final String LOUNGE_PAGE = "https://game.naver.com/lounge/";
    private static String loungeId;

    public static void initModule(Activity activity, String loungeId) {
        NNGLink.loungeId = loungeId;
    }

    /**
     * NAVER's SDK shows the lounge in its own screens; this stub only hands the web page to
     * another app.
     */
    public static void startHome(Activity activity) {
        if (activity == null || TextUtils.isEmpty(loungeId)) {
            Log.w(TAG, "startHome -> no activity or lounge id");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LOUNGE_PAGE + loungeId)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "startHome -> " + e);
        }
    }
}
