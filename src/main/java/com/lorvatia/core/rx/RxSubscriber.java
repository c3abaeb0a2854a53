/*
 * Base Rx subscriber for requests, which shows a loading dialog and turns results and failures
 * into callbacks. onStart may open the dialog, and onNext or onError dismisses it. onNext hands
 * the result to _onNext along with the caller's mWhat tag. onError sorts the throwable into an
 * ErrData with a numeric code and message and passes it to _onError. Subclasses supply the two
 * abstract callbacks.
 */
package com.lorvatia.core.rx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.core.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.LoadingDialog;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {
    public LoadingDialog mDialog;
    public Context mContext;
    public int mWhat = 0;
    public boolean showDialog = true;
    public boolean mCancel = true;
    public String msg;

    public int retryCount;
    public int retryMaxCount = 3;

    /**
     * what is passed back unchanged to _onNext, so one subscriber class can tell different request
     * types apart.
     */
    public RxSubscriber(Context context, String string, boolean showDialog, int what) {
        mContext = context;
        mWhat = what;
        msg = string;
        this.showDialog = showDialog;
    }

    public RxSubscriber(Context context) {
        // Defaults to the loading text, no dialog, and what 0.
        this(context, context.getString(R.string.loading), false, 0);
    }

    public RxSubscriber(Context context, boolean showDialog) {
        this(context, context.getString(R.string.loading), showDialog, 0);
    }

    public RxSubscriber(Context context, boolean showDialog, boolean mCancel) {
        this(context, context.getString(R.string.loading), showDialog, 0);
        this.mCancel = mCancel;
    }

    public RxSubscriber(Context context, String string) {
        // Constructors that take a message string always show the dialog.
        this(context, string, true, 0);
    }

    public RxSubscriber(Context context, String string, boolean mCancel) {
        this(context, string, true, 0);
        this.mCancel = mCancel;
    }

    //请求数据类型
    public RxSubscriber(Context context, boolean showDialog, int what) {
        this(context, context.getString(R.string.loading), showDialog, what);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is only dismissed here when this subscriber was set to show one.
        if (showDialog && mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        e.printStackTrace();
        ErrData err = null;
        // Checks run in order and the first match wins: timeouts and refused connections give
        // 1000, and host-lookup failures and ServerException give 1001 plus a no-network toast.
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException || e instanceof java.net.ConnectException) {
            err = new ErrData(1000, mContext.getString(R.string.timeout));
        } else if (e instanceof NoRouteToHostException || e instanceof UnknownHostException || e instanceof ServerException) {
            err = new ErrData(1001, mContext.getString(R.string.path_not_exist) + "\n" + e.getMessage());
            ToastUtil.getInstance().showToast(mContext, mContext.getString(R.string.no_network));
        } else if (e instanceof IllegalStateException) {
            err = new ErrData(1002, mContext.getString(R.string.illegal_state_exception) + "\n" + e.getMessage());
        } else if (e instanceof JsonSyntaxException) {
            err = new ErrData(1003, mContext.getString(R.string.json_format) + "\n" + e.getMessage());
        } else if (e instanceof HttpException) {
            HttpException httpEx = (HttpException) e;
            String message = httpEx.getMessage();
            // A 403 status, or that exact message text in any case, gives code 403 and sends the
            // logout broadcast.
            if (httpEx.code() == 403 || message.equalsIgnoreCase("HTTP 403 Forbidden")) {
                err = new ErrData(403, httpEx.code() + "-Login expired");
                mContext.sendBroadcast(new Intent("act.action.logout"));
            } else if (httpEx.code() == 200 || message.equalsIgnoreCase("IP Restriction")) {
                err = new ErrData(200, httpEx.code() + "-IP Restriction");
                mContext.sendBroadcast(new Intent("act.action.logout"));
            } else if (httpEx.code() == 502) {
                // Only 502 keeps the HTTP status as its code; any other status becomes 1004 with
                // the status as a prefix, as in "404-" followed by the service text.
                err = new ErrData(httpEx.code(), httpEx.code() + "-502 bad gateway");
            } else {
                err = new ErrData(1004, httpEx.code() + "-" + mContext.getString(R.string.service_not_exist) + "\n" + httpEx.getMessage());
            }
        } else if (e instanceof NullPointerException) {
            // A NullPointerException reuses the illegal-state message but gets its own code, 1005.
            err = new ErrData(1005, mContext.getString(R.string.illegal_state_exception) + "\n" + e.getMessage());
        } else if (e instanceof SSLHandshakeException) {
            String errMsg = e.getMessage();
            // Substrings of the SSL message are checked in order, so a message matching several
            // hints gets the first.
            if (errMsg.contains("Unacceptable certificate")) {
                errMsg = "您的时钟慢了";
            } else if (errMsg.contains("Connection reset")) {
                errMsg = "请核对用户信息";
            } else if (errMsg.contains("associated with hostname")) {
                errMsg = "请核对域名";
            } else if (errMsg.contains("Chain validation failed")) {
                errMsg = "请检查机器日期和时间";
            } else {
                errMsg = "SSL err:" + e.getMessage();
            }
            err = new ErrData(1006, errMsg);
        } else {
            // Any throwable not matched above becomes 1100 with its message appended.
            err = new ErrData(1100, mContext.getString(R.string.request_error) + "\n" + e.getMessage());
        }
        _onError(err);
    }

    @Override
    public void onNext(T response) {
        // A dialog that cannot be cancelled is dismissed before the result is handled.
        if (!mCancel) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        _onNext(response, mWhat);
        if (response instanceof ResData) {
            ResData resData = (ResData) response;
            if (resData.code == 200) {
                resData.error = new ErrData(resData.code, resData.message);
                _onError(resData.error);
                mContext.sendBroadcast(new Intent("act.action.logout"));
            }
        }

        // A dismissible dialog is dismissed only after _onNext has run.
        if (showDialog && mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

    }

    public abstract void _onNext(T result, int what);

    public abstract void _onError(ErrData err);

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (showDialog) {
                // Dismissing any dialog still open means a repeated onStart does not stack two
                // dialogs.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // If the context is not an Activity, the cast throws, the catch below swallows it
                // and no dialog is shown.
                mDialog = LoadingDialog.showLoading((Activity) mContext, msg, mCancel);
            }
        } catch (Exception e) {
        }
    }
}
