/*
 * Base fragment that inflates its layout once and keeps it in mView, so later onCreateView calls
 * return the same view without rebinding or recreating the presenter. The first call binds views,
 * creates an RxManager, obtains the presenter and attaches it with the host activity as context,
 * then calls initView. onDestroy detaches the presenter, unbinds the views and clears the
 * RxManager.
 */
package com.lorvatia.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvatia.core.rx.RxManager;

/**
 * 基类
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {


    public View mView;
    public RxManager mRxManager;
    public Unbinder mBinder;
    public T mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView outlives view destruction, so a second onCreateView reuses the existing view.
        if (mView == null) {
            // 该类绑定布局
            mView = inflater.inflate(getLayoutId(), container, false);
            mBinder = ButterKnife.bind(this, mView);
            mRxManager = new RxManager();
            mPresenter = TUtil.getT(this, 0);
            if (mPresenter != null) {
                mPresenter.onContext(getActivity());
                mPresenter.onAttach(this);
            }
            initView(mView);
        }
        return mView;
    }


    @Override
    public void onDestroy() {
        if (this.mPresenter != null) {
            this.mPresenter.onDetach();
        }
        this.mBinder.unbind();
        mRxManager.clear();
        mRxManager = null;
        super.onDestroy();
    }


    /**
     * 获取布局文件
     *
     * @return 布局文件id
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     *
     * @param v 根布局
     */
    public abstract void initView(View v);


}
