/*
 * Measures soft-keyboard height with an invisible popup that is zero pixels wide and full height.
 * Its window resizes with the input method, and each layout compares the bottom of its visible
 * frame with the largest bottom seen so far. Callers construct it with an Activity, set a
 * HeightListener and then call init, which posts the showing of the popup onto the decor view. The
 * listener is notified only when the height differs from the last value reported.
 */
package com.lorvatia.core.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 全面屏软件盘高度监听
 */
public class FullScreenKeyboardProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    public HeightListener mHeightListener;

    public Activity mActivity;
    public int mHeightMax;
    /**
     * This is the last height passed to the listener. It starts at 0, so no callback fires until
     * the keyboard height becomes nonzero.
     */
    public int mKeyboardHeight;
    public View mRootView;

    public FullScreenKeyboardProvider(Activity activity) {
        super(activity);
        this.mActivity = activity;

        mRootView = new View(activity);
        setContentView(mRootView);

        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        setBackgroundDrawable(new ColorDrawable(0));

        setWidth(0); //宽度为0，不遮挡界面，只用于测量可视区域
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置软件盘弹出的模式，SOFT_INPUT_ADJUST_RESIZE这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
        //从而方便我们计算软件盘的高度
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //让pop随软键盘调整
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    public void clear() {
        mActivity = null;
    }

    public FullScreenKeyboardProvider init() {
        try {
            // Skips showing when the popup is already shown or the activity is finishing. After
            // clear, mActivity is null, so init does nothing.
            if (mActivity != null && !isShowing() && !mActivity.isFinishing()) {
                final View decorView = mActivity.getWindow().getDecorView();
                // Posting defers the show until the decor view is attached, because a popup needs
                // its parent window's token.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (decorView != null) {
                            //显示在DecorView的左上角
                            showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mRootView.getWindowVisibleDisplayFrame(rect);

        //获取当前页面最大的可视高度
        if (rect.bottom > mHeightMax) {
            mHeightMax = rect.bottom;
        }

        //最大可视高度 - 当前可视高度 == 键盘弹起的高度值 。
        int keyboardHeight = mHeightMax - rect.bottom;
        if (keyboardHeight == mKeyboardHeight) {
            return;
        }

        // Without a listener, mKeyboardHeight stays unchanged, so a listener set later still
        // receives the next differing height.
        if (mHeightListener != null) {
            mKeyboardHeight = keyboardHeight;
            //高度回调
            mHeightListener.onHeightChanged(mKeyboardHeight);
        }
    }

    public FullScreenKeyboardProvider setHeightListener(HeightListener listener) {
        mHeightListener = listener;
        return this;
    }

    public interface HeightListener {
        void onHeightChanged(int height);
    }
}
