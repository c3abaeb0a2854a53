package app.fiscal;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;

public class RetryRunnable implements Runnable {
    public final RetryFunc func;
    public final Activity activity;
    public final AlertDialog dialog;
    public final int fiscalType;

    public RetryRunnable(RetryFunc func, Activity activity, AlertDialog dialog, int fiscalType) {
        this.func = func;
        this.activity = activity;
        this.dialog = dialog;
        this.fiscalType = fiscalType;
    }

    @Override
    public void run() {
        PrintHelper.incrementRetryCount(this.func.helper);
        if (PrintHelper.getRetryCount(this.func.helper) > 1) {
            ToastUtil.getInstance().showToast(this.activity, this.activity.getString(R.string.retry_fail));
            PrintHelper.setRetryCount(this.func.helper, 0);
            this.dialog.dismiss();
            return;
        }
        this.func.helper.sendFiscalByType(this.activity, this.fiscalType);
    }
}
