/*
 * Activity base that adds a toolbar titled from a string resource, with white title text and a
 * back arrow that closes the page without animation. BaseActivity does not call initToolbar, so
 * subclasses must call it themselves after their layout, which must contain tl_toolbar, is set.
 */
package com.lorvatia.core.base;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.lorvatia.core.R;
import com.lorvatia.core.utils.ToastUtil;

/**
 * Description : 通过传递标题的Id，来对Toolbar进行标题赋值
 *
 */
public abstract class BaseTitleActivity<T extends BasePresenter> extends BaseActivity<T> {

    public Toolbar mToolbar;

    public void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.tl_toolbar);
        mToolbar.setTitle(getTitleId());
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terminate(null);
            }
        });
        mToolbar.setTitleTextColor(Color.WHITE);
    }


    /**
     * 显示字符串资源对应的toast
     */
    public void showToast(int id) {
        // getString resolves the id first, so it must be a string resource id.
        ToastUtil.getInstance().showToast(mActivity, getString(id));
    }


    /**
     * toolbar的标题
     */
    public abstract int getTitleId();


}
