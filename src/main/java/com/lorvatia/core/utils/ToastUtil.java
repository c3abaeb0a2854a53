package com.lorvatia.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lorvatia.core.api.ErrData;

/**
 * Single toast for the app: a new message replaces the one on screen.
 * Safe to call from any thread (posts to the main thread).
 */
public class ToastUtil {

    private static volatile ToastUtil sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Toast mToast;

    public static ToastUtil getInstance() {
        if (sInstance == null) {
            synchronized (ToastUtil.class) {
                if (sInstance == null) {
                    sInstance = new ToastUtil();
                }
            }
        }
        return sInstance;
    }

    public void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, -1);
    }

    public void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    /**
     * Shows the message of a server / request error.
     */
    public void showToast(Context context, ErrData errData) {
        if (errData == null) {
            return;
        }
        String msg = StringUtils.isEmpty(errData.message) ? String.valueOf(errData.code) : errData.message;
        showToast(context, msg);
    }

    /**
     * Long toast in the middle of the screen.
     */
    public void toast2(Context context, String msg) {
        toast2(context, msg, Gravity.CENTER);
    }

    public void toast2(Context context, String msg, int gravity) {
        show(context, msg, Toast.LENGTH_LONG, gravity);
    }

    private void show(final Context context, final String msg, final int duration, final int gravity) {
        if (context == null || StringUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> show(context, msg, duration, gravity));
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, msg, duration);
        if (gravity != -1) {
            mToast.setGravity(gravity, 0, 0);
        }
        mToast.show();
    }
}
