package com.priratix.pos.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.pos.R;

import app.user.api.UserApi;
import rx.Observable;

/**
 * 套餐购买: opened from the store list for a store whose package is not paid or has expired
 * (extras id, type, server; request code 1300). The package is bought in the merchant back office of the
 * store's server; "check" asks the account's store list again and returns RESULT_OK only when the server
 * reports the package active, so the store list selects the store again.
 */
public class BuyActivity extends BaseActivity {

    public long storeId;
    public String storeType;
    public String server;
    public TextView tvMessage;

    @Override
    public int getLayoutId() {
        return R.layout.act_buy;
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            storeId = extras.getLong("id", 0);
            storeType = extras.getString("type", "");
            server = extras.getString("server", "");
        }
        TextView tvStore = findViewById(R.id.tv_buy_store);
        tvStore.setText("ID:" + storeId + (storeType == null || storeType.isEmpty() ? "" : " · " + storeType));
        TextView tvServer = findViewById(R.id.tv_buy_server);
        tvServer.setText("https://" + server);
        tvMessage = findViewById(R.id.tv_buy_message);
        tvMessage.setText(R.string.buy_package_message);

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.btn_buy_check).setOnClickListener(v -> checkPackage());
    }

    /** Asks the server for the store again; an active package (activated, not expired) closes with RESULT_OK. */
    public void checkPackage() {
        ReqCommon req = new ReqCommon();
        Observable<ResData<Data<MyStore>>> stores = new UserApi().getMyStores(req);
        mRxManager.add(stores.compose(RxSchedulers.<ResData<Data<MyStore>>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data<MyStore>>>(mActivity) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(mActivity, err);
                    }

                    @Override
                    public void _onNext(ResData<Data<MyStore>> res, int what) {
                        if (res.error != null && res.error.code != 0) {
                            _onError(res.error);
                            return;
                        }
                        MyStore store = null;
                        if (res.data != null && res.data.list != null) {
                            for (MyStore s : res.data.list) {
                                if (s.storeId == storeId) {
                                    store = s;
                                }
                            }
                        }
                        if (store != null && store.costSettings != null && !store.isPackageExpires) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            tvMessage.setText(store == null || store.costSettings == null
                                    ? R.string.not_activated : R.string.err_store_expired);
                        }
                    }
                }));
    }
}
