/*
 * A WebView that builds itself on a substitute context on API 21 and 22 and exposes the full
 * content size of the page. Its constructors pass every context through wrapContext.
 */
package com.lorvatia.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class RiseWebView extends WebView {
	public RiseWebView(Context context) {
		super(wrapContext(context));
	}

	public RiseWebView(Context context, AttributeSet attrs) {
		super(wrapContext(context), attrs);
	}

	public RiseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(wrapContext(context), attrs, defStyleAttr);

	}
	public static Context wrapContext(Context context) {
		// 仅在 Android 5.0/5.1 上使用新的配置上下文
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			// On API 21/22 the WebView gets a context created from a blank Configuration; on other
			// levels the caller's context is used unchanged.
			return context.createConfigurationContext(new Configuration());
		} else {
			return context;
		}
	}

	//页面内容的高度
	public int getPageHeight() {
		// Makes the protected scroll range public as the content height in pixels; getPageWidth
		// does the same for width.
		return computeVerticalScrollRange();
	}
	//页面内容的宽度
	public int getPageWidth() {
		return computeHorizontalScrollRange();
	}
}
