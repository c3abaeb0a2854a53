// Stand-in for ByWebView's OnByWebClientCallback (me.jingbin.web, youlookwhat/ByWebView, served only by JitPack).
// Page loading events of the web page; members as ByWebViewActivity uses them.
package me.jingbin.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public abstract class OnByWebClientCallback {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    /** @return true when the url was handed to another app and must not load in the WebView */
    public boolean isOpenThirdApp(String url) {
        return false;
    }

    /** Default: the page with the bad certificate is not loaded. @return true when handled */
    public boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
        return true;
    }
}
