package com.welnemex.sdk.core.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.welnemex.sdk.core.thirdparty.wechat.WechatApi;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WechatApiTest {

    private ErrorInfo error;

    private final ISDK.Callback<String> callback = new ISDK.Callback<String>() {
        @Override
        public void onSuccess(String result) {
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            error = errorInfo;
        }

        @Override
        public void onCancel() {
        }
    };

    @Test
    public void shareTextSendsItsRequestToWeChat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        WechatApi.getInstance().init(activity.getApplication());

        WechatApi.getInstance().shareText(activity, 0, "hello", callback);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertNull(error);
    }
}
