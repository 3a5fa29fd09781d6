/*
 * Runs a Unity rewarded ad from load to reward. Each AdsListener callback is recorded as a short
 * string in events, so the test can wait on and check them in turn. setUp starts the test backend
 * and sets a user id, and tearDown clears that user again.
 */
package com.welnemex.sdk.core.thirdparty;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welnemex.sdk.TestSupport;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.thirdparty.unity.UnityAdsApi;
import com.welnemex.sdk.frame.ISDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Rewarded ads through the Unity and AdMob wrappers, on the ad stand-ins and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdsTest {

    /**
     * A CopyOnWriteArrayList, because callbacks may add events on other threads while the test
     * polls contains.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;

    private final ISDK.AdsListener listener = new ISDK.AdsListener() {
        @Override
        public void onAdsReady(boolean isReady) {
            events.add("ready:" + isReady);
        }

        @Override
        public void onAdsStart() {
            events.add("start");
        }

        @Override
        public void onAdsError() {
            events.add("error");
        }

        @Override
        public void onAdsFinish(boolean isRewarded) {
            events.add("finish:" + isRewarded);
        }

        @Override
        public void onAdsFinish(boolean isRewarded, String certificate) {
            // Records only whether a certificate came back, not its content. So "reward:true:true"
            // means rewarded with a non-empty certificate.
            events.add("reward:" + isRewarded + ":" + !certificate.isEmpty());
        }
    };

    @Before
    public void setUp() {
        TestSupport.startBackend();
        SdkUserInfo.getInstance().setUserId("rewarded-ads-user");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SdkUserInfo.getInstance().clearUserInfo();
    }

    @Test
    public void unityRewardedAdIsServedAfterAFailedLoad() {
        UnityAdsApi api = UnityAdsApi.getInstance();
        // An empty placement fails to load; the next request must not be refused as still loading.
        api.advertReady(activity, "", "", listener);
        TestSupport.await(() -> events.contains("ready:false"));

        api.advertReady(activity, "rewardedVideo", "unity-" + System.nanoTime(), listener);
        TestSupport.await(() -> events.contains("ready:true"));

        // The show call is expected to return true now that ready:true was reported. The start,
        // finish and reward events arrive after it.
        assertTrue(api.advertShow(activity));
        TestSupport.await(() -> events.contains("reward:true:true"));
        assertTrue(events.contains("start"));
        assertTrue(events.contains("finish:true"));
    }
}
