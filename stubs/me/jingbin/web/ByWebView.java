// Stand-in for ByWebView (me.jingbin.web, youlookwhat/ByWebView, served only by JitPack): a WebView with a top
// progress bar, put into a parent layout by a builder. Only the members ByWebViewActivity calls, over android.webkit.
package me.jingbin.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ByWebView {
    public static final int FILE_CHOOSER_REQUEST = 0x2BE;

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout container;
    private final ProgressBar progressBar;
    private final OnTitleProgressCallback titleCallback;
    private final OnByWebClientCallback clientCallback;
    private ValueCallback<Uri[]> fileCallback;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private ByWebView(Builder builder) {
        activity = builder.activity;
        titleCallback = builder.titleCallback;
        clientCallback = builder.clientCallback;
        container = new FrameLayout(activity);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.progressColor != 0) {
            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            progressBar.setProgressTintList(android.content.res.ColorStateList.valueOf(builder.progressColor));
            int height = Math.round(3 * activity.getResources().getDisplayMetrics().density);
            container.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            progressBar = null;
        }
        for (int i = 0; i < builder.jsNames.size(); i++) {
            webView.addJavascriptInterface(builder.jsObjects.get(i), builder.jsNames.get(i));
        }
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new Chrome());
        if (builder.parent != null) {
            if (builder.parentParams != null) {
                builder.parent.addView(container, builder.parentParams);
            } else {
                builder.parent.addView(container);
            }
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        if (url != null) webView.loadUrl(url);
    }

    /** Passes the result of the file picker (opened for an &lt;input type=file&gt;) back to the page. */
    public void handleFileChooser(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || fileCallback == null) return;
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileCallback = null;
    }

    /** Back goes back in the page history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) parent.removeView(container);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return clientCallback != null && clientCallback.isOpenThirdApp(request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (clientCallback != null) clientCallback.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (clientCallback != null) clientCallback.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (clientCallback == null || !clientCallback.onReceivedSslError(view, handler, error)) {
                handler.cancel();
            }
        }
    }

    private class Chrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (titleCallback != null) titleCallback.onReceivedTitle(title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (titleCallback == null || !titleCallback.onHandleScreenOrientation(true)) {
                callback.onCustomViewHidden();
            }
        }

        @Override
        public void onHideCustomView() {
            if (titleCallback != null) titleCallback.onHandleScreenOrientation(false);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (fileCallback != null) fileCallback.onReceiveValue(null);
            fileCallback = filePathCallback;
            try {
                activity.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
            } catch (Exception e) {
                fileCallback = null;
                return false;
            }
            return true;
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams parentParams;
        private int progressColor;
        private OnTitleProgressCallback titleCallback;
        private OnByWebClientCallback clientCallback;
        private final java.util.List<String> jsNames = new java.util.ArrayList<>();
        private final java.util.List<Object> jsObjects = new java.util.ArrayList<>();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.parentParams = params;
            return this;
        }

        /** Shows a progress bar of this colour while pages load. */
        public Builder useWebProgress(int color) {
            this.progressColor = color;
            return this;
        }

        public Builder setOnTitleProgressCallback(OnTitleProgressCallback callback) {
            this.titleCallback = callback;
            return this;
        }

        public Builder setOnByWebClientCallback(OnByWebClientCallback callback) {
            this.clientCallback = callback;
            return this;
        }

        public Builder addJavascriptInterface(String name, Object object) {
            jsNames.add(name);
            jsObjects.add(object);
            return this;
        }

        /** Builds the view into its parent and starts loading the url. */
        public ByWebView loadUrl(String url) {
            ByWebView byWebView = new ByWebView(this);
            byWebView.loadUrl(url);
            return byWebView;
        }
    }
}
