/*
 * Base for Presentation screens shown on a secondary Display. onCreate creates the RxManager,
 * inflates the subclass layout and only then calls initViews, so subclasses can use rxManager and
 * findViewById there. release clears and drops the RxManager. The other hooks do nothing here and
 * are overridden by subclasses that need them.
 */
package app.pos.frontlist;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import com.lorvatia.core.rx.RxManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.SaleStat;

import java.util.List;

public abstract class BasePresentation
extends Presentation {
    public RxManager rxManager;
    /**
     * Subclasses read this while building their views, so a change made after onCreate is not
     * reapplied by the code here.
     */
    public boolean nightMode = true;

    public BasePresentation(Context context, Display display) {
        super(context.getApplicationContext(), display);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created before initViews because BannerPresentation.initViews calls loadBanners, which
        // adds its subscription to rxManager.
        this.rxManager = new RxManager();
        this.setContentView(this.getLayoutId());
        this.initViews();
    }

    public void release() {
        RxManager rxManager = this.rxManager;
        if (rxManager != null) {
            rxManager.clear();
        }
        // Set to null after clearing, so any later call that adds to rxManager needs a new
        // onCreate first.
        this.rxManager = null;
    }

    public String formatCurrency(double amount, CurrencyInfo currencyInfo) {
        // Returns an empty string unless a subclass overrides it.
        return "";
    }

    public void loadBanners() {
    }

    public void loadSaleStat(SaleStat saleStat) {
    }

    public void onHide() {
    }

    public void refreshItem(int position) {
    }

    public void removeItem(int fromPosition, int position) {
    }

    public void showBanner() {
    }

    public void updateItems(List<SaleItem> list) {
    }
}
