/*
 * Runs a data sync as an RxJava Func1; the incoming string is ignored, and the result comes from
 * PriceSeekController.getResult. A full sync first requests common settings, memos, reductions,
 * coupon rules, categories and warehouses, handing each response to its own subscriber and
 * advancing the controller's step from 1 to 7. Every call then resets the progress counters and
 * requests product page 1, followed by further pages while the recorded total page count allows
 * and AppConstants.flagOne stays false. The subscribers reach the shared controller state through
 * this object's controller field.
 */
package app.pos.login;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqCategory;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.greendao.helper.SettingsHelper;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.Warehouse;

import app.config.AppConstants;
import app.store.tax.api.StoreApi;
import app.store.tax.api.VoucherApi;
import pos.api.PosApi;
import rx.functions.Func1;

public class SyncFunction implements Func1<String, ErrData> {

    public final PriceSeekController controller;
    public final boolean fullSync;

    public SyncFunction(PriceSeekController controller, boolean fullSync) {
        this.controller = controller;
        this.fullSync = fullSync;
    }

    @Override
    public ErrData call(String s) {
        PriceSeekController.reportError(controller, new ErrData());
        if (this.fullSync) {
            PriceSeekController.reportError(controller, new ErrData());
            try {
                controller.setStep(1);
                ReqCommon reqCommon = new ReqCommon();
                PosApi.getInstance().fetchCommonSettings(reqCommon).subscribe(new CommonSettingsSubscriber(this, PriceSeekController.getActivity(controller)));
                controller.setStep(2);
                new StoreSettingsLoader().cacheTicketLogo();
                controller.setStep(3);
                PosApi.getInstance().listMemos("SaleOrderMemo").subscribe(new MemoSubscriber(this, PriceSeekController.getActivity(controller), "SaleOrderMemo"));
                controller.setStep(4);
                new StoreApi().searchReductions("").subscribe(new ReductionSubscriber(this, PriceSeekController.getActivity(controller)));
                controller.setStep(5);
                new VoucherApi().listCouponRules(reqCommon).subscribe(new CouponRuleSubscriber(this, PriceSeekController.getActivity(controller)));
                SettingsHelper settingsHelper = new SettingsHelper();
                settingsHelper.initSettings();
                // Stored settings are loaded and copied into preferences between steps 5 and 6,
                // without a step of their own.
                settingsHelper.settingsToPrefs();

                ReqCategory reqCategory = new ReqCategory();
                // Categories are requested with a single limit of 9999, and CategorySyncSubscriber
                // stores whatever list comes back.
                reqCategory.limit = 9999;
                controller.setStep(6);
                PosApi.getInstance().queryCategories(reqCategory).compose(RxSchedulers.<ResData<Data<Category>>>normalSchedulers()).subscribe(new CategorySyncSubscriber(this, PriceSeekController.getActivity(controller)));
                ReqCommon reqCommon1 = new ReqCommon();
                controller.setStep(7);
                PosApi.getInstance().fetchOperational(reqCommon1).compose(RxSchedulers.<ResData<Data<Warehouse>>>normalSchedulers()).subscribe(new WarehouseSyncSubscriber(this, PriceSeekController.getActivity(controller)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The flag is cleared before paging, so the loop stops only if something sets it while
            // pages are being requested.
            AppConstants.flagOne = false;
            PriceSeekController.setProgress(controller, 100);
            PriceSeekController.setPage(controller, 1);
            // The counters are reset before page 1, because the page subscribers add to the sync
            // count and set the total page count.
            PriceSeekController.setSyncCount(controller, 0);
            PriceSeekController.setTotalPage(controller, 0);
            ReqProduct reqProduct = controller.buildRequest(PriceSeekController.getPage(controller), PriceSeekController.getPageSize(controller));
            PosApi.getInstance().listProducts(reqProduct).subscribe(new FirstPageSubscriber(this, PriceSeekController.getActivity(controller), reqProduct));
            // Further pages are requested only if the total page count recorded from page 1 is
            // greater than 1 at this point; otherwise it is still 0 from the reset above.
            if (PriceSeekController.getTotalPage(controller) > 1) {
                // request the remaining pages until done or until the sync has been stopped
                int n = 2;
                while (n <= PriceSeekController.getTotalPage(controller)) {
                    reqProduct.page = n;
                    if (!AppConstants.flagOne) {
                        PosApi.getInstance().listProducts(reqProduct).subscribe(new ProductPageSubscriber(this, PriceSeekController.getActivity(controller), reqProduct));
                    } else {
                        // When the flag is set, the final progress update is posted and no more
                        // pages are requested.
                        PriceSeekController.getActivity(controller).runOnUiThread(new SyncEndRunnable(this));
                        break;
                    }
                    ++n;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This result is returned whether or not either block threw an exception.
        return PriceSeekController.getResult(controller);
    }
}
