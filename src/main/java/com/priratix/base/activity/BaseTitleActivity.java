/*
 * Base activity that supplies the toolbar title, font scale from PosSettings, status bar colour
 * from AppManager and a skin-aware delegate. initView calls initToolbar, which builds the toolbar
 * only when a subclass returns a positive title resource id from getTitleId.
 */
package com.priratix.base.activity;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BasePresenter;
import com.priratix.pos.R;

import app.pos.config.AppManager;
import app.pos.config.PosSettings;

public abstract class BaseTitleActivity<T extends BasePresenter> extends BaseActivity<T> {
    public Toolbar toolbar;

    @Override
    public float getFontScale() {
        return PosSettings.getInstance().getFontScale();
    }

    public void initToolbar() {
        int titleId = getTitleId();
        // The default getTitleId returns 0, so activities that do not override it get no toolbar
        // setup.
        if (titleId > 0) {
            setupToolbar(getString(titleId));
        }
    }

    public int getTitleId() {
        return 0;
    }

    @Override
    public void initView() {
        initToolbar();
    }

    @Override
    public void applySkin() {
        setStatusBar(AppManager.getInstance().getStatusColor());
    }

    public void setupToolbar(String title) {
        toolbar = findViewById(R.id.tl_toolbar);
        // Layouts without an R.id.tl_toolbar view skip the rest of the setup and leave toolbar
        // null.
        if (toolbar == null) return;
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terminate(null);
            }
        });
        toolbar.setTitleTextColor(Color.WHITE);
    }

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

}
