package app.fiscal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.store.req.ReqTax;
import com.priratix.pos.R;

import rx.Observable;

/**
 * Fiscal documents issued by the vendor server (electronic invoicing: Chile, Peru): the uploaded order is
 * submitted, and the document the tax service returns is opened.
 */
public abstract class FiscalPrinter2 {
    public final RxManager rxManager;
    public final Activity activity;
    public final Callback callback;
    public int fiscalType;

    public FiscalPrinter2(RxManager rxManager, Activity activity, Callback callback) {
        this.rxManager = rxManager;
        this.activity = activity;
        this.callback = callback;
    }

    public void setFiscalType(int fiscalType) {
        this.fiscalType = fiscalType;
    }

    /** submits the request of the tax service for this fiscal type */
    protected abstract Observable submit(ReqTax req);

    /** the document link of a successful answer, or null */
    protected abstract String documentUrl(Object data);

    @SuppressWarnings("unchecked")
    public void issueTax(final Activity activity, ReqTax req) {
        Observable<ResData<Object>> request = submit(req);
        rxManager.add(request.compose(RxSchedulers.<ResData<Object>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Object>>(activity, activity.getString(R.string.submitting)) {
                    @Override
                    public void _onNext(ResData<Object> res, int what) {
                        if (res.error != null && res.error.code != 0) {
                            ToastUtil.getInstance().showToast(activity, res.error);
                            return;
                        }
                        String url = res.data == null ? null : documentUrl(res.data);
                        ToastUtil.getInstance().showToast(activity, activity.getString(R.string.success));
                        if (!StringUtils.isEmpty(url)) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {
                                ToastUtil.getInstance().showToast(activity, url);
                            }
                        }
                        if (callback != null) {
                            callback.callback();
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                }));
    }
}
