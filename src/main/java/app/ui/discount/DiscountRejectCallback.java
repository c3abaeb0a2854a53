/*
 * Auth callback that, once authorization is granted, calls SalePresenter.applyReduceFor with the
 * presenter, activity, dialog, flag and tag it was built with. A denied result or a cancel does
 * nothing.
 */
package app.ui.discount;

import androidx.appcompat.app.AppCompatActivity;

import com.priratix.pos.dialog.DiscountDialog;

import app.pay.dialog.AuthDialog;

public class DiscountRejectCallback
implements AuthDialog.AuthCallback {
    public final SalePresenter presenter;
    public final AppCompatActivity activity;
    public final DiscountDialog dialog;
    public final boolean flag;
    public final String tag;

    public DiscountRejectCallback(SalePresenter salePresenter, AppCompatActivity appCompatActivity, DiscountDialog discountDialog, boolean flag, String tag) {
        this.presenter = salePresenter;
        this.activity = appCompatActivity;
        this.dialog = discountDialog;
        this.flag = flag;
        this.tag = tag;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onAuthResult(boolean granted) {
        if (granted) {
            // The five constructor values are passed through unchanged, so the constructor's
            // argument order fixes what applyReduceFor receives.
            SalePresenter.applyReduceFor(this.presenter, this.activity, this.dialog, this.flag, this.tag);
        }
    }
}
