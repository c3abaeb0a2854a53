package app.pos.login;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.Data;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.MarketReduction;

import java.util.ArrayList;
import java.util.List;

/**
 * Sync step 4: the store's market reductions replace the local ones.
 */
public class ReductionSubscriber extends RxSubscriber<ResData<Data<MarketReduction>>> {

    public final SyncFunction syncFunction;

    public ReductionSubscriber(SyncFunction syncFunction, Context context) {
        super(context);
        this.syncFunction = syncFunction;
    }

    @Override
    public void _onError(ErrData err) {
        PriceSeekController.reportError(syncFunction.controller, err);
    }

    @Override
    public void _onNext(ResData<Data<MarketReduction>> resData, int n) {
        if (resData.error.code == 0) {
            List<MarketReduction> reductions = new ArrayList<>();
            if (resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
                reductions = resData.data.list;
            }
            LitePalManager.getInstance().saveMarketReductions(reductions);
        } else {
            _onError(resData.error);
        }
    }
}
