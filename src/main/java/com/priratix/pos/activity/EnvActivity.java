package com.priratix.pos.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.pos.R;
import com.priratix.pos.activity.login.LoginActivity;

import app.config.AppConstants;
import app.config.PreferenceManager;
import app.kit.base.manager.AppExitManager;
import app.pos.config.PosSettings;
import app.profile.ProfileApi;
import app.user.api.UserApi;
import pos.api.PosApi;

/**
 * 环境切换 (hidden: tap the app name on the login screen more than 3 times): the SSO host and the default API
 * host of the "erp_env" settings. Saving forgets the chosen site host and restarts at the login screen.
 */
public class EnvActivity extends BaseActivity {

    public EditText etSso;
    public EditText etApi;

    @Override
    public int getLayoutId() {
        return R.layout.act_env;
    }

    @Override
    public void initView() {
        etSso = findViewById(R.id.et_env_sso);
        etApi = findViewById(R.id.et_env_api);
        TextView tvCurrent = findViewById(R.id.tv_env_current);
        tvCurrent.setText(PosSettings.getInstance().getHost());
        etSso.setText(PosSettings.getInstance().getErpSsoHost());
        etApi.setText(PosSettings.getInstance().getDefaultErpHost());

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_env_prod).setOnClickListener(v -> {
            etSso.setText(AppConstants.SSO_HOST_PROD);
            etApi.setText(AppConstants.EU_HOST);
        });
        findViewById(R.id.btn_env_test).setOnClickListener(v -> {
            etSso.setText(AppConstants.SSO_HOST_TEST);
            etApi.setText(AppConstants.CN_HOST_TEST);
        });
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        String sso = host(etSso.getText().toString());
        String api = host(etApi.getText().toString());
        if (StringUtils.isEmpty(sso) || StringUtils.isEmpty(api)) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.env_host_empty));
            return;
        }
        new SharePreferenceUtils(mActivity, AppConstants.ERP_ENV)
                .put(AppConstants.ERP_ENV_SSO, sso)
                .put(AppConstants.ERP_ENV_DEF, api)
                .commit();
        // the site host follows the new default; the stores and token of the old environment are not valid here
        PreferenceManager.getInstance().getAppPrefs()
                .remove(AppConstants.HOST).remove(AppConstants.IS_LOGIN).remove(AppConstants.POS_STORE_ID)
                .remove(AppConstants.POS_STORE).commit();
        PreferenceManager.getInstance().clearCache();
        UserApi.reset();
        ProfileApi.reset();
        PosApi.clearInstance();

        AppExitManager.getInstance().finishAllActivities();
        UIHelper.jumpActivity(mActivity, LoginActivity.class);
        finish();
    }

    /** host name without scheme and trailing slash */
    private static String host(String text) {
        String h = text.trim();
        if (h.startsWith("https://")) {
            h = h.substring("https://".length());
        }
        while (h.endsWith("/")) {
            h = h.substring(0, h.length() - 1);
        }
        return h;
    }
}
