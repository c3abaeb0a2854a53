/*
 * Shows the warehouse list in the fl_container of R.layout.activity_fragment under a toolbar
 * titled by R.string.settings; initView creates the fragment and replaces whatever the container
 * holds with it.
 */
package com.priratix.pos.activity;

import androidx.fragment.app.FragmentTransaction;

import com.lorvatia.core.base.BaseFragment;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pos.R;

import app.member.WarehouseListFragment;

public class WarehouseActivity extends BaseTitleActivity {
    public BaseFragment fragment;
    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public int getTitleId() {
        return R.string.settings;
    }

    @Override
    public void initView() {
        initToolbar();
        fragment = WarehouseListFragment.newInstance("");
        showFragment();
    }

    /**
     * A failure during the transaction is only printed, and the container keeps what it held.
     */
    private void showFragment() {
        try {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, this.fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
