/*
 * Drives the point-of-sale sign-in screen. It reads the account, area code and login kind from the
 * form, or takes a scanned code, and runs LoginService.login inside an Rx chain. A
 * storage-permission check comes before that call. Overlay, storage and time-zone steps come after
 * it, and the flow ends in the presenter's openMain or in a skin load. Shared preferences hold the
 * remembered form values, the chosen login mode and the cached store state, and login() clears
 * that store state when the account or area changes. Click handlers, onActivityResult and the
 * permission callbacks hand control to each other, so the flow resumes from whichever screen
 * returns.
 */
package com.priratix.pos.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.annotation.Nullable;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.keyboard.FullScreenKeyboardProvider;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.pos.R;
import com.priratix.pos.activity.EnvActivity;
import com.priratix.pos.widget.MyEditText;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.kit.base.manager.AppExitManager;
import app.config.PreferenceManager;
import app.pos.demodata.DemoDataLoader;
import app.enums.ErrorCode;
import app.enums.ThemeMode;
import app.pos.config.PosSettings;
import app.pay.dialog.StoreSelectDialog;
import app.pos.login.LoginService;
import app.pos.login.TimeZoneChecker;
import app.shared.pos.mvp.presenter.LoginNavigator;
import app.pos.types.LoginType;
import app.ui.login.LoginCallback;
import app.pos.frontlist.BannerPresentation;

import rx.functions.Action1;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity<LoginNavigator> implements LoginNavigator.LoginView {

    @BindView(R.id.et_username)
    public MyEditText etUsername;
    @BindView(R.id.et_pwd)
    public MyEditText etPwd;
    @BindView(R.id.cb)
    public CheckBox cb;
    @BindView(R.id.iv_earth)
    public ImageView ivEarth;
    @BindView(R.id.iv_lang)
    public ImageView ivLang;
    @BindView(R.id.rg)
    public RadioGroup rgType;
    @BindView(R.id.tv_area)
    public TextView tvArea;
    @BindView(R.id.tv_screen_info)
    public TextView tvScreenInfo;
    @BindView(R.id.btn_login)
    public TextView btnLogin;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.iv_login_mode)
    public ImageView iv_login_mode;
    @BindView(R.id.ll_login_code)
    public LinearLayout ll_login_code;
    @BindView(R.id.rl_login)
    public RelativeLayout rlLogin;
    /**
     * Created only when a login result carries one of the store-related error codes; the
     * request-1300 branch of onActivityResult dereferences it, so it must exist by then.
     */
    public StoreSelectDialog storeDialog;
    /**
     * Request codes matched in onActivityResult: overlayRequestCode for the overlay settings
     * screen, and loginRequestCode for the SiteActivity picker opened from ivEarth.
     */
    public int overlayRequestCode = 1001;
    public int loginRequestCode = 1002;
    /**
     * Name of a LoginType, set by the radio-group listener, by doLogin and from the "LoginType"
     * preference.
     */
    public String loginType;
    /**
     * Dialing prefix without the plus sign, e.g. "+86" shown in tvArea is kept as "86".
     */
    public String areaCode;
    public LoadingDialog loadingDialog;
    /**
     * The pending login call; dismissing the loading dialog unsubscribes it if it is still active.
     */
    public Subscription loginSubscription;
    public FullScreenKeyboardProvider keyboardProvider;
    /**
     * Holds whatever LoginService.login returned for the latest attempt, success results included.
     */
    public ErrData lastError;

    public MyProfile profile;
    public String pendingInput;

    /**
     * Both stay null when the device reports a single display; checkOverlayPermission asks for
     * overlay rights only when secondaryDisplay is set.
     */
    public BannerPresentation secondaryScreen;
    public Display secondaryDisplay;

    /**
     * Mirrored to the "loginByQRCode" preference by applyLoginMode, so the chosen mode is restored
     * on the next start.
     */
    public boolean qrLoginMode;
    public String scanCode;

    public SharePreferenceUtils preferences;

    /**
     * Set once the site picker returns RESULT_OK.
     */
    public boolean siteSelected;
    public String serverUrl;
    /**
     * Set when the user picks a store in StoreSelectDialog, and passed on to the presenter's
     * openMain.
     */
    public boolean storeSelected;


    /**
     * The login button goes through the storage-permission check instead of calling login()
     * directly, and the switch icon forwards to ivEarth, so both icons open the site picker.
     */
    @OnClick({R.id.btn_login, R.id.iv_about2, R.id.iv_desktop, R.id.iv_lang, R.id.iv_log, R.id.iv_switch, R.id.tv_area})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                checkStoragePermissionAndLogin(true);
                break;
            case R.id.iv_about2:
                // The about page opens in a web view with a title, a page address and a state
                // value of 2 in its bundle.
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", getString(R.string.action_about));
                bundle1.putString("url", "https://vendor.example/version/pos/about.html");
                bundle1.putInt("state", 2);
                UIHelper.jumpActivityWithBundle(mActivity, com.lorvatia.ui.ByWebViewActivity.class, bundle1);
                break;
            case R.id.iv_desktop:
                AppExitManager.getInstance().exit();
                break;
            case R.id.iv_lang:
                mPresenter.showLanguage(mActivity, ivLang);
                break;
            case R.id.iv_log:
                mPresenter.showLogMenu(mActivity, 7);
                break;
            case R.id.iv_switch:
                ivEarth.performClick();
                break;
            case R.id.tv_area:
                mPresenter.showAreaMenu(mActivity, tvArea);
                break;
        }
    }

    @Override
    public void afterInitView() {
        // The picker's answer comes back to onActivityResult under loginRequestCode.
        ivEarth.setOnClickListener(v -> {
            UIHelper.jumpActivityForResult(mActivity, SiteActivity.class, loginRequestCode);
        });

        findViewById(R.id.tv_serial).setOnClickListener(new View.OnClickListener() {
            private int time = 0;

            @Override
            public void onClick(View v) {
                // The counter never resets, so from the fourth tap on every tap writes "launch" =
                // "fiscal" to the app preferences and shows a toast.
                time++;
                if (time > 3) {
                    PreferenceManager.getInstance().getAppPrefs().put("launch", "fiscal").commit();
                    ToastUtil.getInstance().showToast(mActivity, "已切换到税控测试，重启生效");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On API 23 and later the flow goes on into initAfterPermission even when overlay rights
        // were refused; a toast is the only sign of the refusal.
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    showToast(getString(R.string.permission_denied));
                }
                initAfterPermission();
            }
        } else if (requestCode == loginRequestCode) {//站点选择返回
            // On RESULT_OK the site counts as chosen and the icon is refreshed; a true "login"
            // extra starts login() at once, without the storage check that the login button runs.
            if (Activity.RESULT_OK == resultCode) {
                siteSelected = true;
                updateSiteIcon();
                if (data!=null && data.getBooleanExtra("login", false)) {
                    login();
                }
            }
        } else if (requestCode == 1300) {
            // Request 1300 on RESULT_OK makes the existing store dialog reselect its current
            // store.
            if (Activity.RESULT_OK == resultCode) {
                storeDialog.reselectCurrentStore();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presentation and the keyboard provider, then drops the references before
        // the base class tears down.
        if (secondaryScreen != null) {
            secondaryScreen.release();
        }
        secondaryScreen = null;

        if (keyboardProvider != null) {
            keyboardProvider.dismiss();
            keyboardProvider.clear();
        }
        keyboardProvider = null;
        preferences = null;
        mActivity = null;
        super.onDestroy();
    }

    @Override
    public boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    public float getFontScale() {
        // Text size follows the font scale configured in PosSettings.
        return PosSettings.getInstance().getFontScale();
    }

    @Override
    public void initView() {
        TextView tvAppName = findViewById(R.id.tv_app_name);
        tvAppName.setOnClickListener(new View.OnClickListener() {
            private int time = 0;

            @Override
            public void onClick(View v) {
                // Same hidden counter as on the serial view: the fourth and every later tap on the
                // app name opens EnvActivity.
                time++;
                if (time > 3) {
                    UIHelper.jumpActivity(mActivity, EnvActivity.class);
                }
            }
        });

        // Must be assigned before applyLoginMode runs below, because it and doLogin dereference
        // preferences without a null check.
        preferences = PreferenceManager.getInstance().getAppPrefs();
        mPresenter.init(mActivity);

        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("v" + AppUtils.getVersionName(mActivity));

        DisplayMetrics dst = this.getResources().getDisplayMetrics();
        int width = dst.widthPixels;
        int height = dst.heightPixels;
        // Main display size, e.g. "M 1920*1080"; if a second display exists, its size is appended
        // as "、F 800*480".
        tvScreenInfo.setText("M " + width + "*" + height);
        //获取第二屏幕
        secondaryDisplay = findSecondaryDisplay();
        if (secondaryDisplay != null) {
            secondaryScreen = new BannerPresentation(TinkerApplication.getInstance(), secondaryDisplay);
            Window window = secondaryScreen.getWindow();
            // The presentation window uses TYPE_APPLICATION_OVERLAY on Q and later and
            // TYPE_SYSTEM_ALERT before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // It is shown here only below API 23 or when overlay rights are already granted;
            // otherwise it stays hidden.
            if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(mActivity)) {
                secondaryScreen.show();
            }
            tvScreenInfo.append("、F " + secondaryDisplay.getWidth() + "*" + secondaryDisplay.getHeight());
        }


        keyboardProvider = new FullScreenKeyboardProvider(mActivity).setHeightListener(height1 -> {
            if (rlLogin == null) {
                return;
            }
            // While the soft keyboard is up (height above 0), both the form and the code panel
            // shift up by 20 px on a screen exactly 1008 px high and by 170 px on any other; they
            // return to 0 when it hides.
            if (height1 > 0) {
                int margin = height == 1008 ? 20 : 170;
                rlLogin.setTranslationY(-margin);
                ll_login_code.setTranslationY(-margin);
            } else {
                rlLogin.setTranslationY(0);
                ll_login_code.setTranslationY(0);
            }
        });
        keyboardProvider.init();

        // Restores the saved mode, which is applied below; the mode icon switches to QR input and
        // btn_login_input switches back to the form.
        qrLoginMode = preferences.getBoolean("loginByQRCode", false);

        iv_login_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qrLoginMode = true;
                applyLoginMode(true);
            }
        });
        findViewById(R.id.btn_login_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qrLoginMode = false;
                applyLoginMode(false);
            }
        });
        applyLoginMode(qrLoginMode);
        mPresenter.showLanguage(mActivity, ivLang);

        updateSiteIcon();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login;
    }


    /**
     * In QR mode the username and password checks are skipped, the type is always CellPhone and
     * areaCode keeps its previous value. In form mode empty fields stop the attempt with a toast
     * before any network work.
     */
    private void doLogin(boolean isNetWorkConnect) {
        serverUrl = PosSettings.getInstance().getHost();

        String username = etUsername.getText().trim();
        String pwd = etPwd.getText().trim();

        if (qrLoginMode) {
            loginType = LoginType.CellPhone.getName();
        } else {
            if (StringUtils.isEmpty(username)) {
                showToast(getString(R.string.username_not_empty));
                return;
            }

            if (StringUtils.isEmpty(pwd)) {
                showToast(getString(R.string.password_not_empty));
                return;
            }

            // "+44" in the area view becomes "44".
            areaCode = tvArea.getText().toString().replace("+", "");

            if (rgType.getCheckedRadioButtonId() == R.id.rb_phone) {
                loginType = LoginType.CellPhone.getName();
            } else {
                loginType = LoginType.CellEmail.getName();
            }

            // Type and area are saved before the request, so a failed attempt still restores them
            // on the next start; login() has already compared the old Area by this point.
            preferences.put("LoginType", loginType).put("Area", areaCode).commit();
        }

        // Touching outside dismisses the dialog, and the dismiss listener then cancels the pending
        // login; loadingDialog is nulled only in that case.
        loadingDialog = LoadingDialog.showNew(mActivity, getString(R.string.logging), true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
                    loginSubscription.unsubscribe();
                    loginSubscription = null;
                    loadingDialog = null;
                }
            }
        });

        // Captured once, so the result handler acts on the checkbox state at submit time.
        final boolean remember = cb.isChecked();

        // LoginService.login runs inside map on the schedulers supplied by
        // RxSchedulers.normalSchedulers(); the code field's text is passed along in both modes.
        loginSubscription = Observable.just("handleLogin").map(new Func1<String, ErrData>() {

            @Override
            public ErrData call(String s) {
                lastError = new LoginService().login(mActivity, loginType, areaCode, username, pwd, remember, isNetWorkConnect, false, null, qrLoginMode, etCode.getText().toString(), null);
                return lastError;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity) {
            @Override
            public void _onError(ErrData errData) {
                // Error path: closes the dialog if present and shows the error through the
                // application context.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.getInstance().showToast(mActivity.getApplicationContext(), errData);
            }

            @Override
            public void _onNext(ErrData result, int optFlag) {
                // After each QR attempt, whatever its result, the code field is emptied and
                // refocused, ready for the next scan.
                if (qrLoginMode) {
                    etCode.getText().clear();
                    etCode.requestFocus();
                }
                // Without the remember box, the saved Remember flag and password are dropped.
                if (!remember) {
                    preferences.remove("Remember").remove("Password").commit();
                }
                // Code 0 counts as success and continues to the overlay check.
                if (result.code == 0) {
                    checkOverlayPermission();
                } else if (result.code == ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES.getValue() ||
                        result.code == ErrorCode.ERR_STORE_NOT_ACTIVATED.getValue() ||
                        result.code == ErrorCode.ERR_STORE_EXPIRED.getValue() ||
                        result.code == ErrorCode.ERR_STORE_NO_SELECT.getValue()) {
                    // For the four store-related codes, the dialog is closed and, if the network
                    // is up, a store picker opens; picking a store sets storeSelected and follows
                    // the same path as success.
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    if (!NetUtil.isNetworkAvailable(mActivity)) {
                        LoginActivity.this.showToast(getString(R.string.no_network));
                        return;
                    }

                    storeDialog = new StoreSelectDialog(mActivity);
                    storeDialog.show();
                    storeDialog.setSelectListener(store -> {
                        storeSelected = true;
                        checkOverlayPermission();
                    });

                } else {
                    //将错误码传进去，根据错误码展示表义
                    _onError(result);
                }
            }
        });
    }

    /**
     * On API 30 and later, storage access also needs all-files access. Without it the user is sent
     * to the settings screen with request code 1000, which has no branch in onActivityResult, so
     * login has to be started again after returning. isLogin is passed through unchanged.
     */
    private void checkStoragePermissionAndLogin(boolean isLogin) {
        new com.tbruyelle.rxpermissions.RxPermissions(mActivity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Action1<Boolean>) granted -> {
                    if (granted) {
                        if (Build.VERSION.SDK_INT >= 30) {
                            if (!Environment.isExternalStorageManager()) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 1000);
                            } else {
                                loginAfterPermission(isLogin);
                            }
                        } else {
                            loginAfterPermission(isLogin);
                        }
                    } else {
                        showToast(getString(R.string.permission_denied));
                    }
                });
    }

    private void applyLoginMode(boolean isQR) {
        // Persists the mode and shows exactly one of the two panes.
        preferences.put("loginByQRCode", isQR).commit();
        rlLogin.setVisibility(isQR ? View.GONE : View.VISIBLE);
        ll_login_code.setVisibility(isQR ? View.VISIBLE : View.GONE);
        if (isQR) {
            // DEL passes straight through. Enter or numpad Enter on key-up with text stores the
            // scan, hides the keyboard and selects the whole text so the next scan overwrites it,
            // then starts login. The listener always returns false, so the field still handles
            // every key itself.
            etCode.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        return false;
                    }
                    if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                            && event.getAction() == KeyEvent.ACTION_UP) {
                        if (!StringUtils.isEmpty(etCode.getText().toString())) {
                            scanCode = etCode.getText().toString();
                            UIHelper.hideSystemKeyBoard(etCode);
                            etCode.setSelection(0, etCode.length());

                            checkStoragePermissionAndLogin(true);
                        } else {
                            showToast("请扫描二维码");
                        }
                    }
                    return false;
                }
            });
            // Focus and an empty field make the next scanner input land in etCode.
            etCode.requestFocus();
            etCode.getText().clear();
        } else {
            etUsername.setInputType(InputType.TYPE_NULL);
            etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The eye icon expects a Boolean tag on the clicked view; true shows the
            // visible-password variation. All text is then selected.
            etPwd.setRightIconClickListener((view) -> {
                boolean toggle = (boolean) view.getTag();
                if (toggle) {
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                etPwd.requestFocus();
                if (etPwd.getEditText() != null) {
                    etPwd.getEditText().setSelection(0, etPwd.getEditText().length());
                }
            });
            // Area defaults to "86" when none is saved.
            areaCode = preferences.getString("Area", "86");
            tvArea.setText("+" + areaCode);
            serverUrl = PosSettings.getInstance().getHost();
            // With Remember saved, the form is refilled; the username falls back to
            // DemoDataLoader's current user and the password to an empty string.
            boolean remember = preferences.getBoolean("Remember", false);
            cb.setChecked(remember);
            if (remember) {
                String username = preferences.getString("Username", DemoDataLoader.currentUser.username);
                String password = preferences.getString("Password", "");
                etUsername.setText(username);
                etPwd.setText(password);
            }

            RadioButton rbPhone = findViewById(R.id.rb_phone);
            RadioButton rbEmail = findViewById(R.id.rb_email);
            // The listener is registered before check() below, so that call fires it and sets the
            // hint, the area view's visibility and loginType.
            rgType.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == R.id.rb_phone) {
                    tvArea.setVisibility(View.VISIBLE);
                    rbPhone.setSelected(true);
                    rbEmail.setSelected(false);
                    etUsername.setHint(mActivity.getString(R.string.phone));
                    loginType = LoginType.CellPhone.getName();
                } else {
                    tvArea.setVisibility(View.GONE);
                    rbPhone.setSelected(false);
                    rbEmail.setSelected(true);
                    etUsername.setHint(mActivity.getString(R.string.email));
                    loginType = LoginType.CellEmail.getName();
                }
            });

            // Matched without regard to case; any saved value other than CellPhone selects email.
            loginType = preferences.getString("LoginType", LoginType.CellPhone.getName());
            if (loginType.equalsIgnoreCase(LoginType.CellPhone.getName())) {
                rgType.check(R.id.rb_phone);
            } else
                rgType.check(R.id.rb_email);

            etUsername.requestFocus();
            // Passes false, so entering form mode logs in automatically only when the remember box
            // is checked (see loginAfterPermission).
            checkStoragePermissionAndLogin(false);
        }
    }

    /**
     * Asks for storage again after login. On grant it closes any loading dialog and runs the
     * time-zone check; in that check's callback an empty AppTheme preference loads the night skin
     * with a LoginCallback, and any other value opens the main screen with storeSelected.
     */
    private void initAfterPermission() {
        new com.tbruyelle.rxpermissions.RxPermissions(mActivity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Action1<Boolean>) granted -> {
                    if (granted) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        TimeZoneChecker checker = new TimeZoneChecker();
                        checker.checkTimeZone(mActivity, () -> {
                            if (StringUtils.isEmpty(PreferenceManager.getInstance().getAppPrefs().getString("AppTheme", ""))) {
                                skin.support.SkinCompatManager.getInstance().loadSkin(ThemeMode.Night.getName().toLowerCase(), new LoginCallback(LoginActivity.this), 1);
                            } else {
                                ((LoginNavigator) mPresenter).openMain(mActivity, storeSelected);
                            }
                        });
                    } else {
                        showToast(getString(R.string.permission_denied));
                    }
                });
    }

    private void checkOverlayPermission() {
        // Overlay settings open only when a second display exists, the API is 23 or later and
        // rights are missing; every other case goes straight to initAfterPermission.
        if (Build.VERSION.SDK_INT >= 23 && secondaryDisplay != null) {
            if (!Settings.canDrawOverlays(mActivity)) {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, overlayRequestCode);
            } else {
                initAfterPermission();
            }
        } else {
            initAfterPermission();
        }
    }

    private void updateSiteIcon() {
        // SiteType defaults to "Europe" and maps to a mipmap named "serv_" plus the lowercased,
        // trimmed value, e.g. " Europe " becomes "serv_europe".
        String siteType = PreferenceManager.getInstance()
                .getAppPrefs().getString("SiteType", "Europe");
        ImageView ivSite = findViewById(R.id.iv_switch);

        int siteId = ResourceUtils.getMipmapId(mActivity, "serv_" + siteType.toLowerCase().trim());
        if (siteId > 0) {
            ivSite.setImageResource(siteId);
        }
        ivSite.setImageResource(siteId);
    }

    public Display findSecondaryDisplay() {
        // Picks the last entry of getDisplays when there are more than one; returns null for a
        // single display or below API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
            Display[] presentationDisplays = displayManager.getDisplays();
            if (presentationDisplays.length > 1) {
                return presentationDisplays[presentationDisplays.length - 1];
            }
        }
        return null;
    }

    private void loginAfterPermission(boolean isLogin) {
        // Logs in when the remember box is checked or isLogin is true; with both false nothing
        // happens, e.g. entering form mode with the box unchecked.
        if (cb.isChecked()) {
            login();
        } else {
            if (isLogin) {
                login();
            }
        }
    }

    @Override
    public void login() {
        // A local preferences handle, separate from the field, so this method also works when
        // called through the LoginView interface.
        SharePreferenceUtils preferences = PreferenceManager.getInstance().getAppPrefs();
        final String oldArea = preferences.getString("Area", "");
        final String oldUser = preferences.getString("Username", "");
        final String newArea = tvArea.getText().toString().replace("+", "");
        final String newUser = etUsername.getText().trim();

        // Clear the cached login state when the area or account changed
        if (!oldArea.equalsIgnoreCase(newArea) || !oldUser.equalsIgnoreCase(newUser)) {
            // Comparison ignores case, e.g. a stored Area "86" against "44" in the form clears
            // IsLogin, PosStore and PosStoreId.
            preferences.remove("IsLogin").remove("PosStore").remove("PosStoreId")
                    .commit();
        }

        // Network state is read once here and passed through doLogin to LoginService.
        doLogin(NetUtil.isNetworkAvailable(mActivity));
    }
}
