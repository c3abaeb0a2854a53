/*
 * Font size settings screen. A FontSizeView slider picks a level, the sample TextViews preview the
 * matching text size, and each change saves a scale factor under "FontScale". That scale factor is
 * later shown as the font-size label on the settings screen. getResources pins the font scale to 1
 * so the preview uses the app's own scale rather than the system font size.
 */
package com.priratix.pos.activity.app;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.FontSizeView;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pos.R;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;

public class FontSizeActivity extends BaseTitleActivity {
    @BindView(R.id.fsv_font_size)
    public FontSizeView fsvFontSize;
    @BindView(R.id.tv_font_size1)
    public TextView tv_font_size1;
    @BindView(R.id.tv_font_size2)
    public TextView tv_font_size2;
    @BindView(R.id.tv_font_size3)
    public TextView tv_font_size3;

    public SharePreferenceUtils prefs;
    /**
     * True when the current slider level differs from the level loaded at start.
     */
    public boolean fontSizeChanged;//字体大小是否改变
    /**
     * Last chosen multiplier, 0.875 plus 0.125 for each slider step.
     */
    public float fontScale;
    public int fontSizeLevel;

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // The resources' configuration is forced to a font scale of 1 on every call, so sp values
        // here ignore the system font-size setting.
        config.fontScale = 1f;//设置默认正常的字体大小，不随系统字体大小改变
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Preferences are loaded here because initView calls initToolbar before it registers the
        // slider callback that writes to prefs.
        prefs = PreferenceManager.getInstance().getAppPrefs();
    }

    @Override
    public int getLayoutId() {
        return R.layout.font_size;
    }

    @Override
    public int getTitleId() {
        return R.string.font_size;
    }

    @Override
    public void initView() {
        initToolbar();
        double fs = PosSettings.getInstance().getFontScale();
        if (fs > 0.5) {
            // Turns the saved scale back into a slider step. For example, 1.0 gives (1.0 - 0.875)
            // / 0.125 = 1 and 1.25 gives 3. A value of 0.5 or less, including an unset 0, falls
            // back to step 1.
            fontSizeLevel = (int) (((fs - 0.875) / 0.125));
        } else {
            fontSizeLevel = 1;
        }
        fsvFontSize.setDefaultPosition(fontSizeLevel);//设置上次字体大小
        fsvFontSize.setChangeCallbackListener(cur -> {
            int defState = getResources().getDimensionPixelSize(R.dimen.sp_stander);
            // Step 0 gives 0.875, step 1 gives 1.0 and step 2 gives 1.125. The standard dimension
            // is converted to sp and multiplied by this factor, then the result is truncated to an
            // int for the preview.
            fontScale = (float) (0.875 + cur * 0.125);
            int fs_ = (int) DensityUtils.px2sp(this, defState);
            int fontSize = (int) (fs_ * fontScale);
            applyTextSize(fontSize);
            if (cur != fontSizeLevel)
                fontSizeChanged = true;
            else
                fontSizeChanged = false;
            // The scale is saved on every change, and the toast tells the user it takes effect
            // only after a restart.
            prefs.put("FontScale", fontScale).commit();
            ToastUtil.getInstance().toast2(mActivity.getApplicationContext(), getString(R.string.take_effect_after_restart));
        });
    }

    private void applyTextSize(int textSize) {
        // setTextSize with a single argument uses sp, matching the sp value computed above.
        tv_font_size1.setTextSize(textSize);
        tv_font_size2.setTextSize(textSize);
        tv_font_size3.setTextSize(textSize);
    }
}
