/*
 * Listens for the outcome of a skin load on the login screen. Both success and failure go on to
 * the presenter's navigation with the activity's selected store. On success, the night theme name
 * is first saved to app preferences.
 */
package app.ui.login;

import com.priratix.pos.activity.login.LoginActivity;

import app.enums.ThemeMode;
import app.config.PreferenceManager;
import app.shared.pos.mvp.presenter.LoginNavigator;

import skin.support.SkinCompatManager;

public class LoginCallback implements SkinCompatManager.SkinLoaderListener {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed skin load still continues navigation, so login is never blocked; the theme
     * preference is left as it was.
     */
    @Override
    public void onFailed(String msg) {
        ((LoginNavigator) activity.mPresenter)
                .navigate(this.activity.mActivity,
                    this.activity.storeSelected);
    }

    @Override
    public void onSuccess() {
        // Switch to the night theme before continuing
        PreferenceManager.getInstance().getAppPrefs().put("AppTheme", ThemeMode.Night.getName()).commit();
        ((LoginNavigator) this.activity.mPresenter)
            .navigate(this.activity.mActivity,
                this.activity.storeSelected);
    }

    @Override
    public void onStart() {
    }
}
