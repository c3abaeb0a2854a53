/*
 * Runs one list request for a BaseListView: loadData records the mode, subscribes the Observable
 * through RxSchedulers.normalSchedulers() with an RxSubscriber and registers the subscription with
 * the RxManager. Data goes to the view's onSuccess, and errors go to onFail, which picks the error
 * display from the mode.
 */
package com.lorvatia.core.baselist;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;

import rx.Observable;

public abstract class BaseListPresenter extends BasePresenter<BaseListView> {

    /**
     * Overwritten by every loadData call, so with overlapping requests it describes the latest
     * request, not necessarily the one answering.
     */
    public RequestMode mMode = RequestMode.HOME_PAGE;

    /**
     * 去请求数据
     *
     * @param activity context
     */
    public void loadData(Context activity, Observable observable, int what, boolean isShowLoading, RequestMode requestMode) {
        // Rejects a missing Observable before the mode is changed.
        if (observable == null) throw new IllegalArgumentException("no Observable");
        this.mMode = requestMode;
        RxSubscriber subscriber = new RxSubscriber(activity, isShowLoading, what) {

            @Override
            public void _onNext(Object data, int what) {
                getView().onSuccess(what, data);
            }

            @Override
            public void _onError(ErrData err) {
                onFail(err);
            }
        };
        getRxManager().add(observable.compose(RxSchedulers.normalSchedulers()).subscribe(subscriber));
    }


    /**
     * 需要根据不同的条件下, 加载失败
     *
     * @param errData 错误数据
     */
    private void onFail(ErrData errData) {
        // A first-load failure shows the fragment's retry view; REFRESH and LOAD_MORE failures
        // only show a toast.
        if (mMode == RequestMode.HOME_PAGE) {
            getView().showNetError(errData);
        } else {
            getView().showToastError(errData);
        }
    }
}
