package com.lorvatia.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Focusable popup that dims its activity (window alpha) while shown and restores it on dismiss.
 */
public class TranslucentPopupWindow extends PopupWindow {

    public interface OnDismissCallback {
        void callback();
    }

    private final Activity activity;
    private float backgroundAlpha = 1.0f;
    private OnDismissCallback dismissCallback;

    public TranslucentPopupWindow(Activity activity, View contentView, int width, int height) {
        super(contentView, width, height, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        super.setOnDismissListener(() -> {
            applyWindowAlpha(1.0f);
            if (dismissCallback != null) {
                dismissCallback.callback();
            }
        });
    }

    /** Alpha of the activity window behind the popup while it shows (1 = not dimmed). */
    public void setBackgroundAlpha(float alpha) {
        this.backgroundAlpha = alpha;
        if (isShowing()) {
            applyWindowAlpha(alpha);
        }
    }

    public void setOnDismissCallback(OnDismissCallback callback) {
        this.dismissCallback = callback;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        applyWindowAlpha(backgroundAlpha);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        applyWindowAlpha(backgroundAlpha);
    }

    private void applyWindowAlpha(float alpha) {
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        if (alpha < 1.0f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }
}
