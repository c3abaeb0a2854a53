/*
 * Base activity that connects an MVP presenter to its layout and offers shared status bar, toast
 * and dialog helpers. onCreate runs in a fixed order: register with AppExitManager, create an
 * RxManager, run onBeforeSetContentView, inflate getLayoutId, bind ButterKnife views, obtain and
 * attach the presenter, then initView and afterInitView. getResources overrides the
 * configuration's font scale and locale, and the scale is kept in a static field shared by every
 * instance. Subclasses change behaviour by overriding hooks such as isUseFullScreenMode,
 * getStatusBarColor and getFontScale.
 */
package com.lorvatia.core.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.annotation.RequiresApi;

import com.lorvatia.core.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;

import app.kit.base.manager.AppExitManager;
import app.core.ui.widget.dialog.DialogHelper;
import library.kit.permission.PermissionDialog;

import java.util.Locale;

import skin.support.annotation.Skinable;
import skin.support.widget.SkinCompatSupportable;

/**
 * Description : 基类Activity
 */
@Skinable
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements SkinCompatSupportable {

    public Unbinder mBinder;

    public RxManager mRxManager;
    public P mPresenter;
    public AppCompatActivity mActivity;

    public ErrData mErrData;

    // 是否初始化
    public boolean mInit;
    // 字体缩放
    public static float mFontScale = 1.0f;
    // 语言
    public Locale mLocale;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Reapplies when this instance has not done so yet, or when the configuration's scale
        // differs from the shared static value; e.g. a system scale of 1.3 with getFontScale
        // returning 1.0 triggers an update that forces 1.0.
        if (!mInit || configuration.fontScale != mFontScale) {
            mInit = true;
            mFontScale = getFontScale();
            mLocale = Constants.getLocale(this);
            // The locale is applied only if it has a non-empty country or language; otherwise the
            // configuration keeps its current locale.
            if (!mLocale.getCountry().equalsIgnoreCase("") || !mLocale.getLanguage().equalsIgnoreCase("")) {
                configuration.setLocale(mLocale);
            }
            configuration.fontScale = mFontScale;
            // Pushes the changed scale and locale into the resources so later lookups through them
            // use the new values.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        AppExitManager.getInstance().register(mActivity);
        mRxManager = new RxManager();
        // Must run before setContentView, because the full-screen window flags are added there.
        onBeforeSetContentView();
        setContentView(getLayoutId());
        // Binding has to follow setContentView so the views it looks up already exist.
        mBinder = ButterKnife.bind(this);

        // If getT yields null, the presenter steps below are skipped and mPresenter stays null.
        mPresenter = TUtil.getT(this, 0);
        if (mPresenter != null) {
            // The presenter gets the activity both as its context and as its view, which onAttach
            // holds only weakly.
            mPresenter.onContext(mActivity);
            mPresenter.onAttach(this);
        }
        // Runs after the presenter is attached, so subclasses can use mPresenter inside initView.
        initView();
        afterInitView();
    }

    @Override
    public void onDestroy() {
        // Detaching clears the presenter's view reference and its own RxManager before the
        // reference is dropped.
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
        mBinder.unbind();
        super.onDestroy();
        AppExitManager.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // By default the window background is cleared on every resume; override
        // resetBackgroundDrawable to return false to keep it.
        if (resetBackgroundDrawable()) {
            getWindow().setBackgroundDrawable(null);
        }
    }

    public void setStatusBar() {
        setStatusBar(getStatusBarColor());
    }

    public void setStatusBar(int color) {
        // Below API 22 nothing is changed, including the dark status bar text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Full-screen mode makes the bar transparent and ignores the color argument.
            if (isUseFullScreenMode()) {
                StatusBarUtil.transparencyBar(this);
            } else {
                StatusBarUtil.setStatusBarColor(this, color);
            }
            if (isBlackFontStatusBar()) {
                StatusBarUtil.setLightStatusBar(this, true, false);
            }
        }
    }


    /**
     * 状态栏是否使用黑色字体
     */
    public boolean isBlackFontStatusBar() {
        return false;
    }

    /**
     * 状态栏颜色
     */
    public int getStatusBarColor() {
        // Returns a resource id, which setStatusBar() passes on unchanged.
        return R.color.colorBackground;
    }

    /**
     * 设置布局前调用，全屏模式下添加窗口flag
     */
    public void onBeforeSetContentView() {
        if (isUseFullScreenMode()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 如果有特殊错误则重写逻辑，否则对提示toast进行一次封装
     */
    public void showToast(ErrData errData) {
        ToastUtil.getInstance().showToast(mActivity, errData);
    }

    public void showToast(String msg) {
        ToastUtil.getInstance().showToast(mActivity, msg);
    }

    /**
     * 显示自定义dialog
     */
    public void showAlert(String message) {
        // Empty title and a no-op callback, so the dialog only shows the message.
        DialogHelper.show(mActivity, "", message, () -> {
        });
    }

    /**
     * 权限被拒绝提示dialog
     */
    public void showAlertPermissionDenied(String message) {
        new PermissionDialog().show(mActivity, message);
    }

    /**
     * 获取布局文件
     *
     * @return 布局文件id
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    public abstract void initView();


    /**
     * 在 initView 之后执行
     */
    public void afterInitView() {
    }

    /**
     * 获取字体缩放比例
     */
    public float getFontScale() {
        // The default of 1.0 makes getResources keep text at normal size whatever the system
        // setting is.
        return 1.0f;
    }

    /**
     * 关闭页面，不使用切换动画
     */
    public void terminate(View v) {
        finish();
        // Called after finish so the closing transition has no animation.
        overridePendingTransition(0, 0);
    }

    /**
     * 是否使用全屏模式
     */
    public boolean isUseFullScreenMode() {
        return false;
    }

    @Override
    public void applySkin() {
    }

    public boolean resetBackgroundDrawable() {
        return true;
    }
}
