/*
 * Handles the profile response during password login. It stores the POS store's privileges on the
 * dialog and caches them as JSON in a Common record for the user, or sets an error on the dialog.
 * It reads userInfo, so it must run after SaveUserSubscriber has filled that in. On any error it
 * switches ProfileApi back to the POS access token.
 */
package app.pay.dialog;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.db.litepal.Common;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pos.R;

import app.profile.ProfileApi;
import app.pos.config.PosSettings;

/**
 * 主要作用是获取并缓存权限
 */
public class PrivilegeSubscriber extends RxSubscriber<ResData<MyProfile>> {
    private final AuthDialog.LoginFunc loginFunc;

    public PrivilegeSubscriber(AuthDialog.LoginFunc loginFunc, Context context) {
        super(context);
        this.loginFunc = loginFunc;
    }

    @Override
    public void _onError(ErrData error) {
        // The error is stored on the dialog, where LoginFunc reads it once subscribe returns.
        AuthDialog.setError(loginFunc.authDialog, error);
        // 切换为正式token
        ProfileApi.getInstance().setAuthToken(PosSettings.getInstance().getAccessToken());
    }

    @Override
    public void _onNext(ResData<MyProfile> resData, int tag) {
        if (resData.error.code == 0) {
            // No profile data, or no posStore, is reported with the store_not_user message, and no
            // privilege is stored.
            if (resData.data == null) {
                AuthDialog.setError(loginFunc.authDialog, new ErrData(AuthDialog.getActivity(loginFunc.authDialog).getString(R.string.store_not_user)));
                return;
            }
            MyStore myStore = resData.data.posStore;
            if (myStore != null) {
                AuthDialog.setPrivilege(loginFunc.authDialog, myStore.privileges);
                long userId = AuthDialog.getUserInfo(loginFunc.authDialog).id;
                LitePalManager.getInstance().useDB();
                // Loads this user's record under the code settings_privilege, or creates a new
                // Common when none exists, so repeated logins reuse the stored record.
                AuthDialog.setCommon(loginFunc.authDialog, LitePalManager.getInstance().getCommon(userId, "settings_privilege"));
                // 初始化
                if (AuthDialog.getCommon(loginFunc.authDialog) == null) {
                    AuthDialog.setCommon(loginFunc.authDialog, new Common());
                }
                // 保存到本地
                if (AuthDialog.getPrivilege(loginFunc.authDialog) != null) {
                    AuthDialog.getCommon(loginFunc.authDialog).userId = userId;
                    AuthDialog.getCommon(loginFunc.authDialog).code = "settings_privilege";
                    AuthDialog.getCommon(loginFunc.authDialog).value = Json2Bean.toJsonFromBean(AuthDialog.getPrivilege(loginFunc.authDialog));
                    // dates[1] from getTimeAndExpire is saved as the record's expiry time.
                    String[] dates = LitePalManager.getInstance().getTimeAndExpire(10, 24);
                    AuthDialog.getCommon(loginFunc.authDialog).expireTime = dates[1];
                    // 执行更新
                    LitePalManager.getInstance().updateCommon(AuthDialog.getCommon(loginFunc.authDialog), userId);
                }
            } else {
                AuthDialog.setError(loginFunc.authDialog, new ErrData(AuthDialog.getActivity(loginFunc.authDialog).getString(R.string.store_not_user)));
            }
        } else {
            _onError(resData.error);
        }
    }
}
