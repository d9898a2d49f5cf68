/*
 * Sizes a WebView as a full-width strip and loads a link carrying the app's id, channel and name
 * as query parameters.
 */
package com.hfd.common.ad.util;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

public class WebAdUtil {
    private static final WebAdUtil instance = new WebAdUtil();

    public static WebAdUtil getInstance() {
        return instance;
    }

    public void initWebView(WebView webView, Context context, DisplayMetrics metrics, String link, String appId, String channel, String appName) {
        // Fills the caller's metrics object with the default display size, so that object changes
        // too.
        context.getSystemService(WindowManager.class).getDefaultDisplay().getMetrics(metrics);
        // The WebView must already have layout params, such as those from an inflated layout.
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.width = metrics.widthPixels;
        // A quarter of the width, so a 1080-pixel-wide screen gives a 1080 by 270 strip.
        params.height = metrics.widthPixels / 4;
        webView.setLayoutParams(params);
        webView.getSettings().setJavaScriptEnabled(true);
        // appendQueryParameter percent-encodes each value, so a Chinese app name arrives encoded.
        webView.loadUrl(Uri.parse(link).buildUpon().appendQueryParameter("appId", appId)
                .appendQueryParameter("channel", channel).appendQueryParameter("appName", appName).toString());
    }
}
