/*
 * Asks for a user's credentials to grant authorization, by phone or email with a password, or by a
 * code typed into a text field in QR mode. initViews wires the mode radio group, restores the last
 * mode, area and username from app preferences, and routes the confirm button to login and the
 * code field to verifyQrCode. Both paths run their network calls inside an Rx map step that writes
 * the shared error, userInfo, token, privilege, user and common fields, then report through
 * AuthCallback. setup must be called first, since both paths do nothing while rxManager is null.
 */
package app.pay.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.MyBottomSheetDialog;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.my.bean.Privilege;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.bean.AreaInfo;
import com.priratix.api.sso.bean.QRCodeUserInfo;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.db.litepal.Common;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.User;
import com.priratix.pos.R;
import com.priratix.pos.widget.MyEditText;

import app.user.api.UserApi;
import app.profile.ProfileApi;
import app.enums.ErrorCode;
import app.enums.ThemeMode;
import app.config.PreferenceManager;
import app.feedback.ErrorDataProvider;
import app.pos.types.LoginType;
import app.pos.config.PosSettings;

import java.util.Comparator;

import rx.Observable;
import rx.functions.Func1;

/**
 * 用户授权
 */
public class AuthDialog extends KeyboardDialog {
    /**
     * Wrapped input widgets: getText returns a String here, and getEditText exposes the inner
     * EditText used for text colour and selection.
     */
    public MyEditText usernameEdit, passwordEdit;
    public TextView areaView, messageView;
    public Button confirmButton;
    public AppCompatActivity activity;
    public String authType;

    public LinearLayout qrCodeLayout;
    public LinearLayout normalLayout;
    /**
     * Delayed submit task for the code field; it is created once and reposted on each Enter
     * release, so quick repeated Enters collapse into one submit.
     */
    public Runnable pendingSearch;
    /**
     * Created with the no-argument constructor, so pendingSearch runs on the looper of the thread
     * that built the dialog.
     */
    public Handler handler = new Handler();
    public EditText codeEditText;
    /**
     * Results of the latest attempt, written during the map step by this class and by
     * SaveUserSubscriber and PrivilegeSubscriber through the static accessors below.
     */
    public UserInfo userInfo;
    public Privilege privilege;
    public Common common;
    public String token;
    public User user;

    // 异步任务队列管理
    public RxManager rxManager;
    public AuthCallback listener;
    // 提示消息
    public ErrData error;
    public MyBottomSheetDialog bottomSheetDialog;

    /**
     * Keeps the activity for string lookups, loading dialogs and the area list; rxManager and
     * listener stay null until setup is called.
     */
    public AuthDialog(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * These static accessors let the package's subscribers read and write the dialog's state; each
     * setter returns the value it stored.
     */
    public static AppCompatActivity getActivity(AuthDialog dialog) {
        return dialog.activity;
    }

    public static Common getCommon(AuthDialog dialog) {
        return dialog.common;
    }

    public static UserInfo getUserInfo(AuthDialog dialog) {
        return dialog.userInfo;
    }

    public static Privilege getPrivilege(AuthDialog dialog) {
        return dialog.privilege;
    }

    public static User getUser(AuthDialog dialog) {
        return dialog.user;
    }

    public static Common setCommon(AuthDialog dialog, Common common) {
        dialog.common = common;
        return common;
    }

    public static UserInfo setUserInfo(AuthDialog dialog, UserInfo userInfo) {
        dialog.userInfo = userInfo;
        return userInfo;
    }

    public static ErrData setError(AuthDialog dialog, ErrData error) {
        dialog.error = error;
        return error;
    }

    public static Privilege setPrivilege(AuthDialog dialog, Privilege privilege) {
        dialog.privilege = privilege;
        return privilege;
    }

    public static User setUser(AuthDialog dialog, User user) {
        dialog.user = user;
        return user;
    }

    public static ErrData getError(AuthDialog dialog) {
        return dialog.error;
    }

    public static String getToken(AuthDialog dialog) {
        return dialog.token;
    }

    public static String setToken(AuthDialog dialog, String token) {
        dialog.token = token;
        return token;
    }

    @Override
    public void initViews() {
        super.initViews();
        // 绑定事件
        findViewById(R.id.iv_close).setOnClickListener((View v) -> {
            // Closing hides the keyboard, tells the listener the attempt was cancelled, then
            // dismisses together with the keyboard.
            UIHelper.hideSystemKeyBoard(v);
            // 监听授权结果
            if (listener != null) {
                listener.cancel();
            }
            dismissWithKeyboard();
        });
        messageView = findViewById(R.id.tv_msg);
        areaView = findViewById(R.id.tv_area);
        usernameEdit = findViewById(R.id.et_username);
        passwordEdit = findViewById(R.id.et_pwd);
        confirmButton = findViewById(R.id.btn_confirm);
        normalLayout = findViewById(R.id.rl_normal);
        qrCodeLayout = findViewById(R.id.rl_qrcode);
        codeEditText = findViewById(R.id.et_code);
        // 显示密码
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The icon view's tag is read as a Boolean: true switches to visible-password input, false
        // back to masked; focus and a full-text selection are restored after each switch.
        passwordEdit.setRightIconClickListener((View v) -> {
            boolean status = (Boolean) v.getTag();
            if (status) {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            passwordEdit.requestFocus();
            if (passwordEdit.getEditText() != null) {
                passwordEdit.getEditText().setSelection(0, passwordEdit.getEditText().length());
            }
        });

        // Text colour follows the app theme: white when the theme name matches Night ignoring
        // case, the regular text colour otherwise.
        if (PosSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName())) {
            usernameEdit.getEditText().setTextColor(getContext().getResources().getColor(R.color.white));
            passwordEdit.getEditText().setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            usernameEdit.getEditText().setTextColor(getContext().getResources().getColor(R.color.textColor));
            passwordEdit.getEditText().setTextColor(getContext().getResources().getColor(R.color.textColor));
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The area view shows the code with a leading plus, which is stripped before
                // sending; for example "+86" becomes "86".
                String area = areaView.getText().toString().replace("+", "");
                // Both fields are trimmed, so input made only of spaces counts as empty and stops
                // here with a toast.
                String username = usernameEdit.getText().trim();
                String password = passwordEdit.getText().trim();
                if (StringUtils.isEmpty(username)) {
                    ToastUtil.getInstance().showToast(getContext(), getContext().getString(R.string.username_not_empty));
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    ToastUtil.getInstance().showToast(getContext(), getContext().getString(R.string.password_not_empty));
                    return;
                }
                // 开始Auth
                ReqSso sso = new ReqSso();
                sso.area = area;
                sso.username = username;
                sso.password = password;
                // authType is whatever mode the radio group last set.
                sso.type = authType;
                login(sso, activity);
            }
        });
        // 获取焦点事件
        if (usernameEdit != null) {
            // A dialog keeps only one show listener, so the QR branch at the end of initViews
            // replaces this one.
            setOnShowListener((DialogInterface d) -> {
                usernameEdit.requestFocus();
                showKeyboard(usernameEdit);
            });
        }

        SharePreferenceUtils appPrefs = PreferenceManager.getInstance().getAppPrefs();
        RadioGroup radioGroup = findViewById(R.id.rg);
        RadioButton phoneRadioButton = findViewById(R.id.rb_phone);
        RadioButton emailRadioButton = findViewById(R.id.rb_email);
        RadioButton qrCodeRadioButton = findViewById(R.id.rb_qrcode);
        // Each mode change sets the hint, area visibility, visible layout and authType, then saves
        // the mode under AuthType. The listener is registered before radioGroup.check below, so
        // the restoring check runs it too.
        radioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (checkedId == R.id.rb_phone) {
                areaView.setVisibility(View.VISIBLE);
                phoneRadioButton.setSelected(true);
                emailRadioButton.setSelected(false);
                qrCodeRadioButton.setSelected(false);
                usernameEdit.setHint(activity.getString(R.string.phone));
                authType = LoginType.CellPhone.getName();

                this.qrCodeLayout.setVisibility(View.GONE);
                this.normalLayout.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.rb_email) {
                areaView.setVisibility(View.GONE);
                phoneRadioButton.setSelected(false);
                emailRadioButton.setSelected(true);
                qrCodeRadioButton.setSelected(false);
                usernameEdit.setHint(activity.getString(R.string.email));
                authType = LoginType.CellEmail.getName();

                this.qrCodeLayout.setVisibility(View.GONE);
                this.normalLayout.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.rb_qrcode) {
                // QR mode puts focus in the code field but keeps the soft keyboard hidden.
                this.authType = LoginType.QRCode.getName();

                qrCodeRadioButton.setSelected(true);
                phoneRadioButton.setSelected(false);
                emailRadioButton.setSelected(false);

                this.qrCodeLayout.setVisibility(View.VISIBLE);
                this.normalLayout.setVisibility(View.GONE);

                this.codeEditText.requestFocus();
                UIHelper.hideSystemKeyBoard(codeEditText);
            }
            // Saved on every mode change, including the one triggered while restoring, so the next
            // dialog opens in the same mode.
            appPrefs.put("AuthType", authType).commit();
        });

        // Area and username are read from app preferences, falling back to "86" and an empty name
        // when nothing is stored.
        areaView.setText("+" + appPrefs.getString("SP_Area_auth", "86"));
        usernameEdit.setText(appPrefs.getString("SP_Username_auth", ""));


        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the area fetches the area list; AreaListSubscriber receives the result
                // along with the area view to update.
                loadAreaList(activity, areaView);
            }
        });

        bindCodeInput();

        // 上次认证类型
        authType = appPrefs.getString("AuthType", LoginType.CellPhone.getName());
        if (authType.equalsIgnoreCase(LoginType.CellPhone.getName())) {
            radioGroup.check(R.id.rb_phone);
        } else if (authType.equalsIgnoreCase(LoginType.CellEmail.getName())) {
            radioGroup.check(R.id.rb_email);
        } else {
            radioGroup.check(R.id.rb_qrcode);
            // Replaces the earlier show listener, so in QR mode the username field neither takes
            // focus nor opens the keyboard.
            setOnShowListener((DialogInterface d) -> {
                this.codeEditText.requestFocus();
                UIHelper.hideSystemKeyBoard(codeEditText);
            });
        }
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_auth;
    }

    /**
     * Makes an Enter release in the code field submit after a 200 ms delay, then clears the field
     * and takes focus without the soft keyboard.
     */
    private void bindCodeInput() {
        this.codeEditText.setHighlightColor(ContextCompat.getColor(activity, R.color.brown));
        this.codeEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Delete goes to default handling so the field stays editable.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                // 如果是回车键或者小键盘回车键
                if ((keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == 160)
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // Removing and reposting the same runnable restarts the 200 ms wait; two Enter
                    // releases 100 ms apart give a single submit 200 ms after the second.
                    if (null != pendingSearch) {
                        handler.removeCallbacks(pendingSearch);
                    }
                    if (null == pendingSearch) {
                        pendingSearch = new Runnable() {
                            public void run() {
                                // The trimmed code is written back before submitCode reads the
                                // field again.
                                String code = codeEditText.getText().toString().trim();
                                if (codeEditText != null) {
                                    codeEditText.setText(code);
                                    submitCode();
                                }
                            }
                        };
                    }
                    handler.postDelayed(pendingSearch, 200);
                    return true;
                }
                // Other keys, and Enter key-down events, fall through to default handling.
                return false;
            }
        });
        this.codeEditText.setText("");
        this.codeEditText.requestFocus();
        UIHelper.hideSystemKeyBoard(codeEditText);
    }

    private void submitCode() {
        // The field is cleared before verification starts, so the next code begins from an empty
        // field whatever the result.
        String code = this.codeEditText.getText().toString().trim();
        this.codeEditText.setText("");
        // 验证二维码
        verifyQrCode(code, activity);
    }

    /**
     * Exchanges the code for a token, fetches the POS store profile with it, and requires the
     * store's privileges to allow granting. A non-zero resulting ErrData is shown as a toast;
     * otherwise the listener gets onAuthResult(true). The loading dialog is dismissed in every
     * outcome.
     */
    private void verifyQrCode(String code, AppCompatActivity activity) {
        if (rxManager != null) {
            LoadingDialog dialog = LoadingDialog.show(activity, getContext().getString(R.string.loading), true);
            rxManager.add(Observable.just("auth")
                    .map(new Func1<String, ErrData>() {
                        @Override
                        public ErrData call(String action) {
                            // A fresh ErrData for each attempt, so a failure from an earlier
                            // attempt does not carry into this one.
                            error = new ErrData();
                            try {
                                // error is read right after subscribe, so this step relies on the
                                // subscriber having set token or error by then.
                                new UserApi(PosSettings.getInstance().getErpSsoHost(), false).verifyLoginQrCode(code)
                                        .subscribe(new RxSubscriber<ResData<QRCodeUserInfo>>(activity) {
                                            @Override
                                            public void _onError(ErrData error) {
                                                // Failures of the code check land in the dialog's
                                                // error, which the check below reads.
                                                AuthDialog.this.error = error;
                                            }

                                            public void _onNext(ResData<QRCodeUserInfo> resData, int tag) {
                                                if (resData.error.code == 0) {
                                                    // token holds the token returned for the code and is
                                                    // used only for the profile call below.
                                                    token = resData.data.token;
                                                } else {
                                                    _onError(resData.error);
                                                }
                                            }
                                        });
                                if (error.code == 0) {
                                    // 判断是否有权限
                                    long storeId = PosSettings.getInstance().getPosStoreId();
                                    // The profile is requested with the code's token; ProfileApi
                                    // is then switched back to the POS access token, both after
                                    // this call and in the error handler.
                                    ProfileApi.getInstance().setAuthToken(token);
                                    ProfileApi.getInstance().getProfile(storeId).subscribe(new RxSubscriber<ResData<MyProfile>>(activity) {
                                        @Override
                                        public void _onError(ErrData error) {
                                            AuthDialog.this.error = error;
                                            // 切换为正式token
                                            ProfileApi.getInstance().setAuthToken(PosSettings.getInstance().getAccessToken());
                                        }

                                        public void _onNext(ResData<MyProfile> resData, int tag) {
                                            if (resData.error.code == 0) {
                                                // A missing profile or a missing posStore is
                                                // reported as permission denied, and no privilege is
                                                // stored.
                                                if (resData.data == null) {
                                                    error = new ErrData(activity.getString(R.string.permission_denied));
                                                } else {
                                                    MyStore myStore = resData.data.posStore;
                                                    if (myStore != null) {
                                                        privilege = myStore.privileges;
                                                    } else {
                                                        error = new ErrData(activity.getString(R.string.permission_denied));
                                                    }
                                                }
                                            } else {
                                                _onError(resData.error);
                                            }
                                        }
                                    });
                                    // 切换为正式token
                                    ProfileApi.getInstance().setAuthToken(PosSettings.getInstance().getAccessToken());
                                }
                                if (error.code == 0) {
                                    // In this path a null privilege is rejected, as well as one
                                    // with enableGrantPrivileges false.
                                    if (null == privilege || !privilege.enableGrantPrivileges) {
                                        error = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_PERMISSION_DENIED);
                                    }
                                }
                                // useDB is called on success, after an exception and in the Rx
                                // error callback, so every path ends with it.
                                LitePalManager.getInstance().useDB();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // An exception becomes a generic error carrying the exception's
                                // message and is returned normally, so the subscriber shows it as
                                // a toast.
                                error = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR);
                                error.message = e.getMessage();
                                LitePalManager.getInstance().useDB();
                            }
                            return error;
                        }
                    })
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ErrData>(getContext(), false) {
                        @Override
                        public void _onError(ErrData error) {
                            // An error from the Rx chain itself gets the same handling: useDB, a
                            // toast, and the loading dialog dismissed.
                            LitePalManager.getInstance().useDB();
                            ToastUtil.getInstance().showToast(AuthDialog.this.getContext(), error);
                            dialog.dismiss();
                        }

                        @Override
                        public void _onNext(ErrData errorData, int tag) {
                            if (errorData.code != 0) {
                                ToastUtil.getInstance().showToast(AuthDialog.this.getContext(), errorData);
                                dialog.dismiss();
                            } else {
                                // 监听授权结果
                                if (listener != null) {
                                    // On success only the loading dialog is dismissed here; the
                                    // listener decides what happens to this dialog.
                                    listener.onAuthResult(true);
                                }
                                dialog.dismiss();
                            }
                        }
                    }));
        }
    }

    /**
     * Same flow as verifyQrCode, with LoginFunc as the map step; it receives this dialog so it and
     * its subscribers can write results into its fields.
     */
    private void login(ReqSso reqSso, AppCompatActivity activity) {
        if (rxManager != null) {
            LoadingDialog dialog = LoadingDialog.show(activity, getContext().getString(R.string.loading), true);
            rxManager.add(Observable.just("auth")
                    .map(new app.pay.dialog.LoginFunc(this, reqSso))
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ErrData>(activity, false) {
                        @Override
                        public void _onError(ErrData error) {
                            LitePalManager.getInstance().useDB();
                            ToastUtil.getInstance().showToast(AuthDialog.this.getContext(), error);
                            dialog.dismiss();

                        }

                        @Override
                        public void _onNext(ErrData errorData, int tag) {
                            if (errorData.code != 0) {
                                ToastUtil.getInstance().showToast(AuthDialog.this.getContext(), errorData);
                                dialog.dismiss();
                            } else {
                                // 监听授权结果
                                if (listener != null) {
                                    listener.onAuthResult(true);
                                }
                                dialog.dismiss();
                            }
                        }
                    }));
        }
    }

    public void loadAreaList(Activity activity, TextView areaText) {
        // Fetches the areas; AreaListSubscriber is given the dialog, the activity twice, and the
        // view to fill.
        UserApi.getInstance().getAreas()
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new AreaListSubscriber(this, activity, activity, areaText));
    }

    /**
     * Orders areas by their code read as an integer, so "1" sorts before "86". If either code is
     * not a number, the pair compares as equal.
     */
    public class AreaInfoComparator implements Comparator<AreaInfo> {
        // 按区号数值排序
        @Override
        public int compare(AreaInfo mObject1, AreaInfo mObject2) {
            try {
                int code1 = Integer.parseInt(mObject1.code);
                int code2 = Integer.parseInt(mObject2.code);
                if (code1 > code2) {
                    return 1;
                }
                if (code1 < code2) {
                    return -1;
                }
            } catch (Exception ig) {
            }
            return 0;
        }
    }

    /**
     * Must be called before the user confirms or submits a code; login and verifyQrCode do nothing
     * while rxManager is null.
     */
    public void setup(RxManager rxManager, AuthCallback listener) {
        this.rxManager = rxManager;
        this.listener = listener;
    }

    /**
     * onAuthResult is only called with true, on success; cancel is called when the close icon is
     * tapped.
     */
    public interface AuthCallback {
        void onAuthResult(boolean paid);

        void cancel();
    }

    /**
     * Map step for password login. SaveUserSubscriber stores the user and userInfo,
     * PrivilegeSubscriber then loads privileges with the new access token, and the dialog's error
     * is returned as the outcome.
     */
    static class LoginFunc implements Func1<String, ErrData> {
        final AuthDialog authDialog;
        final ReqSso sso;

        public LoginFunc(AuthDialog authDialog, ReqSso sso) {
            this.authDialog = authDialog;
            this.sso = sso;
        }

        @Override
        public ErrData call(String request) {
            authDialog.error = new ErrData();
            // The host is read once and stored as the saved user's site.
            final String site = PosSettings.getInstance().getHost();
            try {
                // error is checked right after subscribe, so this step relies on the subscriber
                // having written it by then.
                UserApi.getInstance().login(sso)
                        .subscribe(new SaveUserSubscriber(this, authDialog.getContext(), site));
                if (authDialog.error.code == 0) {
                    // userInfo was set by SaveUserSubscriber on success; its accessToken
                    // authorizes the profile request.
                    authDialog.token = authDialog.userInfo.accessToken;
                    long storeId = PosSettings.getInstance().getPosStoreId();
                    ProfileApi.getInstance().setAuthToken(authDialog.token);
                    ProfileApi.getInstance().getProfile(storeId).subscribe(new PrivilegeSubscriber(this, authDialog.getContext()));
                    // 切换为正式token
                    ProfileApi.getInstance().setAuthToken(PosSettings.getInstance().getAccessToken());
                }
                if (authDialog.error.code == 0) {
                    // Only a privilege with enableGrantPrivileges false is rejected here; a null
                    // privilege leaves error unchanged.
                    if (null != authDialog.privilege && authDialog.privilege.enableGrantPrivileges == false) {
                        authDialog.error = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_PERMISSION_DENIED);
                    }
                }
                LitePalManager.getInstance().useDB();
            } catch (Exception e) {
                e.printStackTrace();
                // An exception becomes a generic error with the exception's message, so the outer
                // subscriber shows a toast instead of failing.
                authDialog.error = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR);
                authDialog.error.message = e.getMessage();
                LitePalManager.getInstance().useDB();
            }
            return authDialog.error;
        }
    }
}
