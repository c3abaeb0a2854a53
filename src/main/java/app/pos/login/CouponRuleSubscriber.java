package app.pos.login;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.Data;
import com.priratix.db.litepal.CouponRule;
import com.priratix.db.litepal.LitePalManager;

/**
 * Sync step 5: the store's coupon rules replace the local ones.
 */
public class CouponRuleSubscriber extends RxSubscriber<ResData<Data<CouponRule>>> {

    public final SyncFunction syncFunction;

    public CouponRuleSubscriber(SyncFunction syncFunction, Context context) {
        super(context);
        this.syncFunction = syncFunction;
    }

    @Override
    public void _onError(ErrData err) {
        PriceSeekController.reportError(syncFunction.controller, err);
    }

    @Override
    public void _onNext(ResData<Data<CouponRule>> resData, int n) {
        if (resData.error.code == 0) {
            if (resData.data != null) {
                if (!ListUtils.isEmpty(resData.data.list)) {
                    LitePalManager.getInstance().saveCouponRules(resData.data.list);
                } else {
                    LitePalManager.getInstance().clearCouponRules();
                }
            }
        } else {
            _onError(resData.error);
        }
    }
}
