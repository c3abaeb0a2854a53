/*
 * Handles the login response. On success it stores userInfo on the dialog and saves a local User
 * record for the site and credentials; on failure it passes the error to the dialog for LoginFunc
 * to read.
 */
package app.pay.dialog;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.MD5Util;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.User;

/**
 * 主要作用是保存用户信息
 */
public class SaveUserSubscriber extends RxSubscriber<ResData<UserInfo>> {
    private final AuthDialog.LoginFunc loginFunc;
    private final String site;

    public SaveUserSubscriber(AuthDialog.LoginFunc loginFunc, Context context, String site) {
        super(context);
        this.loginFunc = loginFunc;
        this.site = site;
    }

    @Override
    public void _onError(ErrData error) {
        AuthDialog.setError(loginFunc.authDialog, error);
    }

    public void _onNext(ResData<UserInfo> resData, int tag) {
        if (resData.error.code == 0) {
            // The response's own error, with code 0 here, becomes the dialog's error, so LoginFunc
            // goes on to the profile step.
            AuthDialog.setError(loginFunc.authDialog, resData.error);
            AuthDialog.setUserInfo(loginFunc.authDialog, resData.data);
            // An existing User matching the site and request is reused, or a new one is created;
            // either way every field below is then overwritten.
            AuthDialog.setUser(loginFunc.authDialog, LitePalManager.getInstance().getUser(site, loginFunc.sso));
            if (AuthDialog.getUser(loginFunc.authDialog) == null) {
                AuthDialog.setUser(loginFunc.authDialog, new User());
            }
            AuthDialog.getUser(loginFunc.authDialog).site = site;
            AuthDialog.getUser(loginFunc.authDialog).area = loginFunc.sso.area;
            AuthDialog.getUser(loginFunc.authDialog).username = loginFunc.sso.username;
            AuthDialog.getUser(loginFunc.authDialog).type = loginFunc.sso.type;
            // Only the MD5 hash of the password is stored.
            AuthDialog.getUser(loginFunc.authDialog).pwd = MD5Util.MD5(loginFunc.sso.password);
            AuthDialog.getUser(loginFunc.authDialog).userId = AuthDialog.getUserInfo(loginFunc.authDialog).id;
            AuthDialog.getUser(loginFunc.authDialog).nickname = AuthDialog.getUserInfo(loginFunc.authDialog).nickname;

            AuthDialog.getUser(loginFunc.authDialog).userJson = Json2Bean.toJsonFromBean(AuthDialog.getUserInfo(loginFunc.authDialog));
            // The offline login count restarts at 0 after each online login.
            AuthDialog.getUser(loginFunc.authDialog).offlineLoginNumber = 0;
            LitePalManager.getInstance().saveUser(AuthDialog.getUser(loginFunc.authDialog));
        } else {
            _onError(resData.error);
        }
    }
}
