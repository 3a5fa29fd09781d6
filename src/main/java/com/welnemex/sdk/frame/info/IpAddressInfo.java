package com.welnemex.sdk.frame.info;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.black.tools.data.SharedPreUtils;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.RemoteConfig;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.ReportLogEntity;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The three CDN flow reports of the game's resource downloads, each with the IP address the CDN
 * host resolves to: launch and error are reported while RemoteConfig.cdnResourcesEnabled holds,
 * a complete only when it took longer than SLOW_REQUEST_MS and
 * RemoteConfig.cdnResourcesSlowEnabled holds. Error reports are counted in the preference
 * "cdn_error_report_num".
 */
public class IpAddressInfo {

    public static final String KEY_CDN_ERROR_REPORT_NUM = "cdn_error_report_num";
    public static final long SLOW_REQUEST_MS = 5000;

    private static final Map<String, Long> launchTimes = new ConcurrentHashMap<>();

    public static void cdnResourcesRequestFlowLaunch(Context context, String cdnUrl) {
        if (TextUtils.isEmpty(cdnUrl)) {
            return;
        }
        launchTimes.put(cdnUrl, System.currentTimeMillis());
        if (RemoteConfig.cdnResourcesEnabled) {
            report(context, "launch", cdnUrl, "");
        }
    }

    public static void cdnResourcesRequestFlowComplete(Context context, String cdnUrl) {
        if (TextUtils.isEmpty(cdnUrl)) {
            return;
        }
        Long launchTime = launchTimes.remove(cdnUrl);
        if (launchTime == null) {
            return;
        }
        long duration = System.currentTimeMillis() - launchTime;
        if (RemoteConfig.cdnResourcesSlowEnabled && duration > SLOW_REQUEST_MS) {
            report(context, "slow", cdnUrl, String.valueOf(duration));
        }
    }

    public static void cdnResourcesRequestFlowError(Context context, String cdnUrl, String info) {
        if (TextUtils.isEmpty(cdnUrl)) {
            return;
        }
        launchTimes.remove(cdnUrl);
        if (!RemoteConfig.cdnResourcesEnabled) {
            return;
        }
        SharedPreUtils.putInt(context, KEY_CDN_ERROR_REPORT_NUM,
                SharedPreUtils.getInt(context, KEY_CDN_ERROR_REPORT_NUM, 0) + 1);
        report(context, "error", cdnUrl, info);
    }

    /**
     * Resolves the CDN host off the main thread, then posts the report.
     */
    private static void report(final Context context, final String state, final String cdnUrl, final String info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = "";
                try {
                    String host = Uri.parse(cdnUrl).getHost();
                    if (!TextUtils.isEmpty(host)) {
                        ip = InetAddress.getByName(host).getHostAddress();
                    }
                } catch (Exception e) {
                    BlackLog.showLogE("IpAddressInfo resolve -> " + cdnUrl + " " + e);
                }
                RequestControl.getInstance().doPost(
                        new ReportLogEntity.ResourceLoadRequest(context, state, cdnUrl, info, ip), null);
            }
        }).start();
    }
}
