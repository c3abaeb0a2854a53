package com.lorvatia.demo;

import android.view.View;
import android.widget.TextView;

import com.lorvatia.core.base.BaseFragment;
import com.priratix.pos.R;

/**
 * Fragment counterpart of the MVP sample {@link TestActivity}: the page behind FragmentConstants.TEST and the
 * only page of app.pay.ui.TabFragmentAdapter. It shows the sample's one button.
 */
@Deprecated
public class TestFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.test_main;
    }

    @Override
    public void initView(View v) {
        TextView btn = v.findViewById(R.id.btn);
        btn.setText("Test");
    }
}
