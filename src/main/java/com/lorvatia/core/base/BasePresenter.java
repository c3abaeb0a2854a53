/*
 * Base presenter holding a context, a weak reference to its view and an RxManager for
 * subscriptions. onContext and onAttach must be called before getView, which throws a
 * NullPointerException before attach or after onDetach because view is then null.
 */
package com.lorvatia.core.base;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Description : MVP Presenter层base类
 */
public abstract class BasePresenter<V> {

    public Context mContext;
    public Reference<V> view;
    /**
     * Created with the presenter; onDetach clears it but keeps the instance.
     */
    public RxManager mRxManager = new RxManager();
    public ErrData errData;


    public V getView() {
        return this.view.get();
    }


    public void onContext(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public RxManager getRxManager() {
        return this.mRxManager;
    }

    public void onAttach(V view) {
        this.view = new WeakReference<>(view);
    }

    public void onDetach() {
        if (this.view != null) {
            this.view.clear();
            this.view = null;
        }
        if (this.mRxManager != null) {
            this.mRxManager.clear();
        }
    }


}
