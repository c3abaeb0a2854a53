/*
 * Shows a menu of fiscal test screens as buttons in a RecyclerView, and each button opens its
 * target activity with its own label passed as the "title" extra. initView builds the adapter,
 * attaches it, then fills it with four entries. It also installs a tap counter on the icon view
 * that removes the "launch" preference.
 */
package com.lorvatia.fiscal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pos.R;

import app.config.PreferenceManager;

import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FiscalActivity extends BaseTitleActivity {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Both helpers return the inherited mActivity, so the anonymous listeners below can reach it
     * through a FiscalActivity reference.
     */
    public static AppCompatActivity getHostActivity(FiscalActivity activity) {
        return activity.mActivity;
    }

    public static AppCompatActivity getJumpActivity(FiscalActivity activity) {
        return activity.mActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_fiscal;
    }

    @Override
    public int getTitleId() {
        return R.string.fiscal;
    }

    @Override
    public void initView() {
        initToolbar();
        // Tapping the icon more than three times clears the saved launch setting
        findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
            // The count belongs to this listener and is never reset, so the fourth tap and every
            // later tap repeat the removal and the toast.
            public int count;

            @Override
            public void onClick(View v) {
                count++;
                if (count > 3) {
                    PreferenceManager.getInstance().getAppPrefs().remove("launch").commit();
                    ToastUtil.getInstance().showToast(getHostActivity(FiscalActivity.this), "已切换到兔子收银2.0，重启生效");
                }
            }
        });
        adapter = new BaseRecyclerAdapter<FiscalItem>(R.layout.item_btn) {
            @Override
            public void convert(ViewHolder holder, FiscalItem item, int position) {
                Button button = (Button) holder.getView(R.id.btn);
                button.setText(item.title);
                // The listener is set again on every bind, replacing the one left by the row's
                // previous item, so a recycled button opens the correct screen.
                button.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", item.title);
                    UIHelper.jumpActivityWithBundle(getJumpActivity(FiscalActivity.this), item.targetActivity, bundle);
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // Adding a screen only needs another FiscalItem with its label and its activity class.
        List<FiscalItem> items = new ArrayList<>();
        items.add(new FiscalItem("匈牙利税", HUFiscalActivity.class));
        items.add(new FiscalItem("波兰税", PLFiscalActivity.class));
        items.add(new FiscalItem("波兰posnet", PosNetUsbActivity.class));
        items.add(new FiscalItem("Usb", EvbelorUsbActivity.class));
        adapter.setData(items);
    }


    public BaseRecyclerAdapter<FiscalItem> adapter;

    /**
     * Pairs a button label with the activity class to launch; the raw Class is passed straight to
     * UIHelper.jumpActivityWithBundle.
     */
    public class FiscalItem {
        public String title;
        public Class targetActivity;

        public FiscalItem(String title, Class targetActivity) {
            this.title = title;
            this.targetActivity = targetActivity;
        }
    }


}
