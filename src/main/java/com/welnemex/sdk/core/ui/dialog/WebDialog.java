/*
 * Builds a full-screen dialog with a title bar above a WebView, loads one URL into it and reports
 * closing to a callback. All open... and load... methods come down to openUrl, which stores the
 * callback and starts loading. openFullScreen also sets a flag that show() reads, so it must run
 * before show(). The page's title fills the title bar, and dismissing destroys the WebView, so an
 * instance serves one visit.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.ui.widget.WebTitleView;
import com.welnemex.sdk.frame.ISDK;

/**
 * A page of the SDK (event, red packet, web pay, links opened in the app) in a WebView under a
 * title bar whose left icon goes back and right icon closes. Closing gives the callback onCancel.
 */
public class WebDialog extends Dialog {
    protected final Activity activity;
    private final WebView webView;
    private final WebTitleView titleView;
    /**
     * Each open call replaces it, and only the last one gets onCancel.
     */
    private ISDK.Callback<String> callback;
    private boolean fullScreen;

    @SuppressLint("SetJavaScriptEnabled")
    protected WebDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new WebTitleView(activity);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(activity);
        // JavaScript and DOM storage are enabled so that script-driven pages can run and keep
        // local data.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setTitleContent(title);
            }
        });
        // Zero height with weight 1 gives the WebView all the height below the title bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The left icon walks back through the page history and closes the dialog only when no
        // history is left.
        titleView.setOnIvLeftClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                dismiss();
            }
        });
        titleView.setOnIvRightClickListener(v -> dismiss());
        // Every close path ends here. The WebView is destroyed first, then onCancel goes to the
        // callback if there is one; this class never calls onSuccess or onError.
        setOnDismissListener(dialog -> {
            webView.destroy();
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    public static WebDialog create(Activity activity) {
        return new WebDialog(activity);
    }

    public static WebDialog with(Activity activity) {
        return create(activity);
    }

    public WebDialog openUrl(String url, ISDK.Callback<String> callback) {
        BlackLog.showLogD("WebDialog -> load " + url);
        this.callback = callback;
        // A null URL loads an empty string instead.
        webView.loadUrl(url == null ? "" : url);
        return this;
    }

    public WebDialog openFullScreen(String url, ISDK.Callback<String> callback) {
        fullScreen = true;
        return openUrl(url, callback);
    }

    public WebDialog openEventPage(String url, ISDK.Callback<String> callback) {
        return openUrl(url, callback);
    }

    public WebDialog openRedBagPage(String url, ISDK.Callback<String> callback) {
        return openUrl(url, callback);
    }

    public WebDialog loadUrl(String url, ISDK.Callback<String> callback) {
        return openUrl(url, callback);
    }

    public WebDialog loadRedBagUrl(String url, ISDK.Callback<String> callback) {
        return openUrl(url, callback);
    }

    public WebDialog loadPayUrl(String url, ISDK.Callback<String> callback) {
        return openUrl(url, callback);
    }

    @Override
    public void show() {
        super.show();
        // The window is stretched to the whole screen each time it shows. The full-screen window
        // flag is added only after openFullScreen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
