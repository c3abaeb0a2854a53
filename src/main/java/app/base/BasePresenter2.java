/*
 * Base presenter that holds the context and view it was attached to and runs Rx requests, sending
 * each result to onDataReceived and each failure to onError for subclasses to override. Every
 * subscription goes into one RxManager, which onDestroy clears.
 */
package app.base;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;

import rx.Observable;

/**
 * Presenter基类
 *
 */

public abstract class BasePresenter2<T> {
    public Context context;
    public RxManager rxManager;
    public T view;
    public ErrData errData;
    /**
     * A single field overwritten by every request. Callbacks read it when they fire, so they see
     * the mode of the latest request made.
     */
    public RequestMode requestMode = RequestMode.HOME_PAGE;

    public void onAttached() {
    }

    public BasePresenter2() {
        rxManager = new RxManager();
        errData = new ErrData();

    }

    /**
     * Must run before any request, since requestData builds its subscriber with this context.
     */
    public void attach(Context ctx, T v) {
        this.context = ctx;
        this.view = v;
        this.onAttached();
    }

    public RxManager getRxManager() {
        return rxManager;
    }

    public T getView() {
        return view;
    }

    public void onDestroy() {
        rxManager.clear();
    }

    public Context getContext() {
        return context;
    }

    public void requestHomeData(Observable observable, int what, boolean isShowingDialog) {
        requestData(observable, what, isShowingDialog, RequestMode.HOME_PAGE);
    }

    public void requestData(Observable observable, int what, boolean isShowingDialog,
                            RequestMode requestMode) {
        // A null Observable fails at once with IllegalArgumentException instead of being
        // subscribed.
        if (observable == null) {
            throw new IllegalArgumentException("no Observable");
        }
        this.requestMode = requestMode;
        // Adding the subscription to rxManager ties its lifetime to onDestroy, which clears the
        // manager.
        rxManager.add(observable
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber(context, isShowingDialog, what) {

                    @Override
                    public void _onNext(Object data, int what) {
                        BasePresenter2.this.onDataReceived(what, data);
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        BasePresenter2.this.onError(errData.message);
                    }

                }));
    }

    /**
     * Same flow as requestData, but always in home-page mode, with the tag and a fixed true flag
     * handed to the subscriber.
     */
    public void requestWithTag(Observable observable, int what, String tag) {

        if (observable == null) {
            throw new IllegalArgumentException("no Observable");
        }
        this.requestMode = RequestMode.HOME_PAGE;
        rxManager.add(observable
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber(context, tag, true, what) {

                    @Override
                    public void _onNext(Object data, int what) {
                        BasePresenter2.this.onDataReceived(what, data);
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        BasePresenter2.this.onError(errData.message);
                    }

                }));
    }

    /**
     * Empty hooks; BaseListPresenter2 overrides both to drive the list view.
     */
    public void onDataReceived(int what, Object data) {

    }

    public void onError(String err) {

    }


}
