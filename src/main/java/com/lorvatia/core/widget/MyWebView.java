/*
 * WebView that makes its protected scroll ranges public as the rendered page's height and width.
 */
package com.lorvatia.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyWebView extends WebView {
    public MyWebView(@NonNull Context context) {
        super(context);
    }

    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getPageHeight() {
        // The scroll range is the full scrollable content extent in pixels, which can exceed the
        // visible getHeight(); the width getter works the same way horizontally.
        return this.computeVerticalScrollRange();
    }

    public int getPageWidth() {
        return this.computeHorizontalScrollRange();
    }
}
