package com.welnemex.example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.welnemex.sdk.frame.ISDK;

/**
 * The small ISDK subclass a game writes: constructing it loads the SDK's core.
 */
public class GameSdk extends ISDK {

    /**
     * Opened to the game's Application, which hands itself over from its onCreate.
     */
    @Override
    public void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
    }

    /**
     * The WeChat entry calls, opened to the game's WXEntryActivity, which WeChat starts with its
     * answers: its onCreate, onNewIntent and its IWXAPIEventHandler's onReq and onResp call these.
     */
    @Override
    public void WXAPIEventOnCreate(Activity activity, Bundle savedInstanceState, IWXAPIEventHandler handler) {
        super.WXAPIEventOnCreate(activity, savedInstanceState, handler);
    }

    @Override
    public void WXAPIEventOnNewIntent(Activity activity, Intent intent, IWXAPIEventHandler handler) {
        super.WXAPIEventOnNewIntent(activity, intent, handler);
    }

    @Override
    public void WXAPIEventOnReq(Activity activity, BaseReq req) {
        super.WXAPIEventOnReq(activity, req);
    }

    @Override
    public void WXAPIEventOnResp(Activity activity, BaseResp resp) {
        super.WXAPIEventOnResp(activity, resp);
    }
}
