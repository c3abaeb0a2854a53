/*
 * Static helpers for Android screens: copying plain text to the clipboard, and hiding, showing or
 * probing the soft keyboard for a view. They also start activities with the transition animation
 * switched off. The activity helpers chain from a target class to an Intent, adding a Bundle only
 * when one is given. Each chain ends in one of two Intent overloads, which start the screen
 * (optionally for a result) and then call overridePendingTransition(0, 0) on the context cast to
 * Activity.
 */
package com.lorvatia.core.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * UI助手类
 */
@SuppressWarnings("unused")
public class UIHelper {

    /**
     * 复制文本
     *
     * @param activity Activity
     * @param text     复制内容
     * @return boolean
     */
    public static boolean copy(Activity activity, String text) {
        // Any failure, such as a null clipboard service or a null activity, is swallowed and
        // reported as false instead of thrown.
        try {
            //获取剪贴板
            ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            //创建ClipData
            ClipData data = ClipData.newPlainText("Label", text);
            //设置ClipData到剪贴板里面去
            manager.setPrimaryClip(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 隐藏系统键盘
     */
    public static void hideSystemKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示系统键盘
     */
    public static void showSystemKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static boolean isShowKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        /**
         * 如果键盘打开，则该方法成功关闭键盘并返回true；否则返回false(表示没打开键盘)
         */
        boolean flag = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // A true result means the keyboard was open, so it is shown again on the same view to
        // leave the screen as it was; the probe therefore briefly hides and reshows it.
        if (flag) {
            imm.showSoftInput(v, 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转到指定界面
     */
    public static void jumpActivity(Context context, Class<?> clazz) {
        jumpActivityWithBundle(context, clazz, null);
    }

    public static void jumpActivityWithBundle(Context context, Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        jumpActivity(context, intent);
    }

    /**
     * The context must be an Activity, but the cast comes after startActivity, so a non-Activity
     * context starts the screen and then throws ClassCastException.
     */
    public static void jumpActivity(Context context, Intent intent) {
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);

    }

    public static void jumpActivityForResult(Context context, Class<?> clazz, int requestCode) {
        jumpActivityWithBundleForResult(context, clazz, null, requestCode);
    }

    public static void jumpActivityWithBundleForResult(Context context, Class<?> clazz, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        jumpActivity(context, intent, requestCode);
    }

    public static void jumpActivity(Context context, Intent intent, int requestCode) {
        // Here the cast comes first, so a non-Activity context throws before anything starts.
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);

    }
}
