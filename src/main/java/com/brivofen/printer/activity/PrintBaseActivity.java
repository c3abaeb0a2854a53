/*
 * Base for printer screens: it installs the layout's R.id.tl_toolbar as the action bar, titles it
 * from getTitleId, and shows a white-tinted back arrow. Subclasses call super.initView before
 * using the toolbar.
 */
package com.brivofen.printer.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorvatia.core.base.BaseActivity;
import com.brivofen.printer.R;

import androidx.core.content.ContextCompat;

public abstract class PrintBaseActivity extends BaseActivity {
    public Toolbar toolbar;

    public void tintBackIcon(AppCompatActivity context, int id)
    {
        // SRC_ATOP recolors the arrow while keeping its shape; a missing drawable or action bar
        // skips the tint silently.
        Drawable back_Icon = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_material);
        if (back_Icon != null){
            back_Icon.setColorFilter(ContextCompat.getColor(context, id), PorterDuff.Mode.SRC_ATOP);
            if (context.getSupportActionBar() != null) {
                context.getSupportActionBar().setHomeAsUpIndicator(back_Icon);
            }
        }
    }

    @Override
    public void initView() {

        toolbar = ((Toolbar)findViewById(R.id.tl_toolbar));

        toolbar.setTitle(getTitleId());

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//toolbar添加回退按钮
        }

        tintBackIcon(this,R.color.white);

        // Back-arrow taps are passed to terminate with the clicked view.
        toolbar.setNavigationOnClickListener(view -> terminate(view));
    }

    public abstract  int getTitleId();
}
