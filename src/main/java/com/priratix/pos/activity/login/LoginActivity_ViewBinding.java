/*
 * Connects the login screen's views to fields on a LoginActivity and sends clicks on seven of
 * those views to its click method. Each constructor looks up every view by id under a root view,
 * assigns the typed results to the activity's fields and keeps each clickable view in a field of
 * this object. unbind must run once, after construction: it clears the activity's view fields and
 * detaches every listener so that no view still refers to the activity.
 */
package com.priratix.pos.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.priratix.pos.R;
import com.priratix.pos.widget.MyEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it is set to null by unbind, and the null value is how a second
     * unbind is detected.
     */
    public LoginActivity activity;

    public View btnLoginView;

    public View ivLangView;

    public View tvAreaView;

    public View ivDesktopView;

    public View ivAbout2View;

    public View ivSwitchView;

    public View ivLogView;

    /**
     * Uses the window's decor view as the search root, so every id below must exist somewhere in
     * the activity's full view tree.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.activity = target;

        target.rlLogin = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rlLogin'", RelativeLayout.class);
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", MyEditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", MyEditText.class);
        // The description names both the field and the click method, and ButterKnife's error
        // messages use it to say which binding failed.
        View view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'click'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
        // Only the View is kept, not its cast type, because unbind needs nothing more than
        // setOnClickListener to detach the listener.
        this.btnLoginView = view;
        // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so
        // a double tap on login calls click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every listener forwards the pressed view to the same click method, so that
                // method must tell the seven views apart by the view it receives.
                target.click(view);
            }
        });
        target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.iv_lang, "field 'ivLang' and method 'click'");
        target.ivLang = Utils.castView(view, R.id.iv_lang, "field 'ivLang'", ImageView.class);
        this.ivLangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        target.tvScreenInfo = Utils.findRequiredViewAsType(source, R.id.tv_screen_info, "field 'tvScreenInfo'", TextView.class);
        target.ivEarth = Utils.findRequiredViewAsType(source, R.id.iv_earth, "field 'ivEarth'", ImageView.class);
        target.rgType = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rgType'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'click'");
        target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
        this.tvAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        target.iv_login_mode = Utils.findRequiredViewAsType(source, R.id.iv_login_mode, "field 'iv_login_mode'", ImageView.class);
        target.ll_login_code = Utils.findRequiredViewAsType(source, R.id.ll_login_code, "field 'll_login_code'", LinearLayout.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // For iv_desktop, iv_about2, iv_switch and iv_log only the click is bound; the activity
        // has no field for them, so they are reachable only through the view passed to click.
        view = Utils.findRequiredView(source, R.id.iv_desktop, "method 'click'");
        this.ivDesktopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_about2, "method 'click'");
        this.ivAbout2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_switch, "method 'click'");
        this.ivSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_log, "method 'click'");
        this.ivLogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds activity already null and throws instead of failing silently.
        LoginActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields below so that even a partial failure leaves this binding
        // marked as used.
        this.activity = null;

        target.rlLogin = null;
        target.etUsername = null;
        target.etPwd = null;
        target.btnLogin = null;
        target.cb = null;
        target.ivLang = null;
        target.tvScreenInfo = null;
        target.ivEarth = null;
        target.rgType = null;
        target.tvArea = null;
        target.iv_login_mode = null;
        target.ll_login_code = null;
        target.etCode = null;

        // The anonymous listeners hold the final target, so removing them stops the views from
        // keeping the finished activity in memory.
        this.btnLoginView.setOnClickListener(null);
        this.btnLoginView = null;
        this.ivLangView.setOnClickListener(null);
        this.ivLangView = null;
        this.tvAreaView.setOnClickListener(null);
        this.tvAreaView = null;
        this.ivDesktopView.setOnClickListener(null);
        this.ivDesktopView = null;
        this.ivAbout2View.setOnClickListener(null);
        this.ivAbout2View = null;
        this.ivSwitchView.setOnClickListener(null);
        this.ivSwitchView = null;
        this.ivLogView.setOnClickListener(null);
        this.ivLogView = null;
    }
}
