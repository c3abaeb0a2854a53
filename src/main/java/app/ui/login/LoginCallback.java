package app.ui.login;

import com.priratix.pos.activity.login.LoginActivity;

import app.enums.ThemeMode;
import app.config.PreferenceManager;
import app.core.pos.sale.presenter.LoginNavigator;

import widget.dialog.ConfirmDialog;

public class LoginCallback implements ConfirmDialog.Callback {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(String msg) {
        ((LoginNavigator) LoginActivity.getSitePresenter(activity))
                .navigate(LoginActivity.getSiteActivity(this.activity),
                    LoginActivity.isStoreSelected(this.activity));
    }

    @Override
    public void onConfirm() {
        // Switch to the night theme before continuing
        PreferenceManager.getInstance().getAppPrefs().put("AppTheme", ThemeMode.Night.getName()).commit();
        ((LoginNavigator) LoginActivity.getBasePresenter(this.activity))
            .navigate(LoginActivity.getDefaultActivity(this.activity),
                LoginActivity.isStoreSelected(this.activity));
    }

    @Override
    public void onDismiss() {
    }
}
