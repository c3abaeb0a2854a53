package app.pos.login;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.priratix.api.mall.pos.data.SettingsCommonData;

import app.config.PreferenceManager;
import app.enums.ErrorCode;
import app.feedback.ErrorDataProvider;

/**
 * Sync step 1: the store's common settings, kept in the LitePal cache and copied into the sale preferences.
 */
public class CommonSettingsSubscriber extends RxSubscriber<ResData<SettingsCommonData>> {

    public final SyncFunction syncFunction;

    public CommonSettingsSubscriber(SyncFunction syncFunction, Context context) {
        super(context);
        this.syncFunction = syncFunction;
    }

    @Override
    public void _onError(ErrData err) {
        PriceSeekController.reportError(syncFunction.controller, err);
    }

    @Override
    public void _onNext(ResData<SettingsCommonData> resData, int n) {
        if (resData.error.code == 0) {
            try {
                new StoreSettingsLoader().saveSettingsCommon(PreferenceManager.getInstance().getSalePrefs(),
                        resData.data != null ? resData.data.list : null);
            } catch (Exception e) {
                ErrData err = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR);
                err.message = e.getMessage();
                _onError(err);
            }
        } else {
            _onError(resData.error);
        }
    }
}
