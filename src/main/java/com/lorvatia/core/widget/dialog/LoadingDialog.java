package com.lorvatia.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.R;

/**
 * Progress dialog with a message. {@link #showShared} reuses one instance (closed by {@link #dismissInstance()}),
 * the other factories always open a new dialog.
 */
public class LoadingDialog extends Dialog {
    /** plain dialog, dims the screen behind it */
    public static final int STYLE_DEFAULT = 1;
    /** keeps the screen behind it undimmed */
    public static final int STYLE_2 = 2;
    /** full-width dialog at the bottom of the screen */
    public static final int STYLE_4 = 4;

    private static LoadingDialog sharedInstance;

    private String message;
    private final int style;
    private TextView messageView;
    private TextView cancelButton;
    private boolean cancelVisible;

    public LoadingDialog(@NonNull Context context, String message, boolean cancelable, int style) {
        super(context, R.style.StandardDialog);
        this.message = message;
        this.style = style;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = (TextView) findViewById(R.id.tv_message);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(v -> dismiss());
        cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        setMessage(message);

        Window window = getWindow();
        if (window != null) {
            if (style == STYLE_2) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else if (style == STYLE_4) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(android.view.Gravity.BOTTOM);
            }
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows a cancel button that dismisses the dialog (its OnDismissListener does the cancelling). */
    public void showCancelButton() {
        cancelVisible = true;
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    private static LoadingDialog open(Activity activity, String msg, boolean cancelable, int style) {
        LoadingDialog dialog = new LoadingDialog(activity, msg, cancelable, style);
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static LoadingDialog showLoading(Activity activity, String msg, boolean cancelable) {
        return open(activity, msg, cancelable, STYLE_DEFAULT);
    }

    public static LoadingDialog show(Activity activity, String msg, boolean cancelable) {
        return open(activity, msg, cancelable, STYLE_DEFAULT);
    }

    public static LoadingDialog showNew(Activity activity, String msg, boolean cancelable) {
        return open(activity, msg, cancelable, STYLE_DEFAULT);
    }

    public static LoadingDialog showLoadingStyle2(Activity activity, String msg, boolean cancelable) {
        return open(activity, msg, cancelable, STYLE_2);
    }

    public static LoadingDialog showLoadingStyle4(Activity activity, String msg, boolean cancelable) {
        return open(activity, msg, cancelable, STYLE_4);
    }

    /** Shows the shared dialog, closing the previous one first if it belongs to another screen. */
    public static synchronized LoadingDialog showShared(Activity activity, String msg, boolean cancelable) {
        if (sharedInstance != null && sharedInstance.isShowing()) {
            if (sharedInstance.getOwnerActivity() == activity) {
                sharedInstance.setMessage(msg);
                sharedInstance.setCancelable(cancelable);
                return sharedInstance;
            }
            sharedInstance.dismiss();
        }
        sharedInstance = new LoadingDialog(activity, msg, cancelable, STYLE_DEFAULT);
        sharedInstance.setOwnerActivity(activity);
        if (activity != null && !activity.isFinishing()) {
            sharedInstance.show();
        }
        return sharedInstance;
    }

    public static synchronized void dismissInstance() {
        if (sharedInstance != null) {
            if (sharedInstance.isShowing()) {
                sharedInstance.dismiss();
            }
            sharedInstance = null;
        }
    }
}
