/*
 * Screen with one bound button whose tap calls refreshView on the CashierPresenter held in
 * mPresenter; as a FinishView, its onFinish callback shows a short toast.
 */
package com.lorvatia.demo;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import app.sale.presenter.CashierPresenter;
import app.pos.view.FinishView;

import com.lorvatia.core.base.BaseActivity;
import com.priratix.pos.R;

@Deprecated
public class TestActivity extends BaseActivity<CashierPresenter> implements FinishView{

    /**
     * The only view used here; its label and click listener are set in initView.
     */
    @BindView(R.id.btn)
    public TextView btn;

    @Override
    public void onFinish() {
        Toast.makeText(mActivity,"toast",Toast.LENGTH_SHORT).show();
    }


    @Override
    public void initView() {
        btn.setText("mvp页面");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.refreshView();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.test_main;
    }


}
