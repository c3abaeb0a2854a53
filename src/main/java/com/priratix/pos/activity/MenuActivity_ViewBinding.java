package com.priratix.pos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pos.R;

/**
 * ButterKnife binding of MenuActivity (the code its annotation processor makes from @BindView and @OnClick).
 */
public class MenuActivity_ViewBinding implements Unbinder {
    public MenuActivity target;
    public View flLogoutView;
    public View flNightView;
    public View tvStoreNameView;
    public View ivLogoutView;
    public View ivBackView;

    @UiThread
    public MenuActivity_ViewBinding(MenuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MenuActivity_ViewBinding(final MenuActivity target, View source) {
        this.target = target;

        View view;
        target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_storeName, "field 'tvStoreName' and method 'click'");
        target.tvStoreName = Utils.castView(view, R.id.tv_storeName, "field 'tvStoreName'", TextView.class);
        tvStoreNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.ivNight = Utils.findRequiredViewAsType(source, R.id.iv_night, "field 'ivNight'", ImageView.class);
        target.tv_night = Utils.findRequiredViewAsType(source, R.id.tv_night, "field 'tv_night'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_logout, "method 'click'");
        flLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_night, "method 'click'");
        flNightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_logout, "method 'click'");
        ivLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUser = null;
        target.tvStoreName = null;
        target.recyclerView = null;
        target.tvInfo = null;
        target.image = null;
        target.ivNight = null;
        target.tv_night = null;

        flLogoutView.setOnClickListener(null);
        flLogoutView = null;
        flNightView.setOnClickListener(null);
        flNightView = null;
        tvStoreNameView.setOnClickListener(null);
        tvStoreNameView = null;
        ivLogoutView.setOnClickListener(null);
        ivLogoutView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
