/*
 * Checks that the saved POS store still belongs to the user. It resets presenter.uploadError,
 * builds a key from the lowercased PosStoreServer preference plus the current store id, and
 * requests the user's stores from UserApi. StoreCheckSubscriber may replace uploadError with an
 * error.
 */
package app.sale.edit;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.utils.StringUtils;

import app.user.api.UserApi;
import app.pos.config.PosSettings;
import app.config.PreferenceManager;

import rx.functions.Func1;

public class StoreCheckMapper implements Func1<String, ErrData> {

    public final SalePresenter presenter;
    public final ReqCommon common;
    public final AppCompatActivity activity;

    public StoreCheckMapper(SalePresenter presenter, ReqCommon common, AppCompatActivity activity) {
        this.presenter = presenter;
        this.common = common;
        this.activity = activity;
    }

    @Override
    public ErrData call(String s) {
        this.presenter.uploadError = new ErrData();
        String posStore = PreferenceManager.getInstance().getAppPrefs().getString("PosStoreServer", "").toLowerCase();
        // With no saved server, the remote check is skipped and the freshly reset ErrData is
        // returned.
        if (!StringUtils.isEmpty(posStore)) {
            // For example, server "EU" and store id 12 give the key "eu12".
            String posStoreKey = posStore + PosSettings.getInstance().buildPosStore().storeId;
            new UserApi().getMyStores(common).subscribe(new StoreCheckSubscriber(this, this.activity, posStoreKey));
        }
        return this.presenter.uploadError;
    }
}
