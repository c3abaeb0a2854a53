/*
 * Base for meal screens: keeps font scale fixed at 1.0 and colors the status bar blue in initView,
 * applying the color only on API level 22 or newer.
 */
package com.priratix.meal.base;

import android.os.Build;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.priratix.pos.R;

public abstract class MealBaseActivity<T extends BasePresenter> extends BaseActivity<T> {
    @Override
    public float getFontScale() {
        return 1.0f;
    }

    @Override
    public void initView() {
        setStatusBar(R.color.kBlueColor);
    }

    @Override
    public void setStatusBar(int color)  {
        if (Build.VERSION.SDK_INT >= 22) {
            StatusBarUtil.setStatusBarColor(this, color);
        }
    }
}
