package app.pos.login;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.Data;
import com.priratix.db.litepal.HandyMemo;
import com.priratix.db.litepal.LitePalManager;

/**
 * Sync step 3: the handy memos of one type (sale order memos) replace the local ones.
 */
public class MemoSubscriber extends RxSubscriber<ResData<Data<HandyMemo>>> {

    public final SyncFunction syncFunction;
    public final String type;

    public MemoSubscriber(SyncFunction syncFunction, Context context, String type) {
        super(context);
        this.syncFunction = syncFunction;
        this.type = type;
    }

    @Override
    public void _onError(ErrData err) {
        PriceSeekController.reportError(syncFunction.controller, err);
    }

    @Override
    public void _onNext(ResData<Data<HandyMemo>> resData, int n) {
        if (resData.error.code == 0) {
            if (resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
                LitePalManager.getInstance().saveMemos(resData.data.list);
            } else {
                LitePalManager.getInstance().clearMemos(type);
            }
        } else {
            _onError(resData.error);
        }
    }
}
