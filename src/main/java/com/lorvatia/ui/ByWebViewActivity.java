/*
 * Shows a web page under a toolbar, using the ByWebView library to create, configure and drive the
 * WebView. start() packs url, title and state into an Intent. onCreate reads them, builds the
 * WebView into the layout container, loads url and then loads any URI carried in the Intent's
 * data; onNewIntent repeats that last step. Pause, resume, destroy, key and activity-result events
 * are forwarded to webConfig, which is created in onCreate, so those forwards rely on onCreate
 * having run.
 */
package com.lorvatia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.lorvatia.core.utils.web.MyJavascriptInterface;
import com.lorvatia.tools.R;

import me.jingbin.web.ByWebTools;
import me.jingbin.web.ByWebView;
import me.jingbin.web.OnByWebClientCallback;
import me.jingbin.web.OnTitleProgressCallback;

public class ByWebViewActivity extends AppCompatActivity {
	public Toolbar toolbar;
	public TextView titleView;

	public WebView webView;
	public String url;
	public String title;
	public int state;

	public AppCompatActivity activity;
	public ByWebView webConfig;

	/**
	 * Missing extras leave url and title null; state falls back to 0.
	 */
	private void readIntentExtras() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		state = getIntent().getIntExtra("state", 0);
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		StatusBarUtil.setStatusBarColor(this, R.color.app_colorPrimary);
		initToolbar();

		LinearLayout linearLayout = findViewById(R.id.ll_container);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);

		// The WebView is added to ll_container with -1/-1 (MATCH_PARENT) params.
		// MyJavascriptInterface is exposed to page scripts under the name injectedObject. The two
		// callback fields below receive title/progress and client events.
		webConfig = ByWebView.with(this)
				.setWebParent(linearLayout, params)
				.useWebProgress(Color.parseColor("#CC026AB4"))
				.setOnTitleProgressCallback(uiCallback)
				.setOnByWebClientCallback(webViewClient)
				.addJavascriptInterface("injectedObject", new MyJavascriptInterface(this))//js通信接口 声明
				.loadUrl(url);

		// The field holds the library-created WebView and stays null until this point.
		webView= webConfig.getWebView();
	}

	public void finishWithTransition() {
		supportFinishAfterTransition();
	}

	public void initToolbar() {
		toolbar = findViewById(R.id.tl_toolbar);
		toolbar.setTitle(title);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_white);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ByWebViewActivity.this.finish();
			}
		});
		toolbar.setTitleTextColor(Color.WHITE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the library so a file chooser opened by the page can receive the
		// chosen file.
		webConfig.handleFileChooser(requestCode,resultCode,data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_by_webview);
		activity = this;
		// Must run before initWebView, because initToolbar reads title and the web builder loads
		// url.
		readIntentExtras();

		initWebView();
		// Runs after the initial load, so a URI in the launching Intent replaces the page
		// requested by the url extra.
		handleIntent(getIntent());
	}

	@Override
	public void onDestroy() {
		//释放资源
		webConfig.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The library handles the key first; if it reports the key as handled, the activity does
		// nothing further.
		if (webConfig.handleKeyEvent(keyCode, event)) {
			return true;
		}

		// An unhandled back key starts the transition finish and is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithTransition();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		webConfig.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webConfig.onResume();
	}
	private void handleIntent(Intent intent) {
		Uri data = intent.getData();
		if (null != data) {
			try {
				String scheme = data.getScheme();
				String host = data.getHost();
				String path = data.getPath();

				String text = "Scheme: " + scheme + "\nhost: " + host + "\npath: " + path;
				String testUrl = scheme + "://" + host + path;
				webConfig.loadUrl(testUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Both overrides defer to or do nothing beyond the library defaults, so the toolbar keeps the
	 * title taken from the extra.
	 */
	public OnTitleProgressCallback uiCallback = new OnTitleProgressCallback() {
		@Override
		public boolean onHandleScreenOrientation(boolean flag) {
			return super.onHandleScreenOrientation(flag);
		}

		@Override
		public void onReceivedTitle(String title) {
		}
	};

	public OnByWebClientCallback webViewClient = new OnByWebClientCallback() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public boolean isOpenThirdApp(String url) {
			// ByWebTools.handleThirdApp decides whether this URL is handed to another app, and its
			// answer is returned to the library unchanged.
			return ByWebTools.handleThirdApp(activity, url);
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
		}

		@Override
		public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
			return super.onReceivedSslError(webView, sslErrorHandler, sslError);
		}
	};

	/**
	 * A null title is replaced with a "loading..." placeholder so the toolbar never shows an empty
	 * title.
	 */
	public static void start(Context flowContext, String url, String title, int state) {
		Intent intent = new Intent(flowContext, ByWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("state", state);
		intent.putExtra("title", null == title ? "加载中..." : title);
		flowContext.startActivity(intent);
	}


}
