/*
 * Checks a username and password for granting privileges and returns the resulting ErrData, where
 * code 0 means success. It first tries the locally stored user: a matching password hash plus a
 * privilege record whose expiry test passes and whose enableGrantPrivileges is set accepts the
 * login offline. Otherwise, when the network is up, it logs in remotely and fetches the profile,
 * then reloads and rechecks the local user. Error, user, common, privilege and token all live on
 * the AuthDialog through its static accessors and are reset at the start of each call.
 */
package app.pay.dialog;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.MD5Util;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.my.bean.Privilege;
import com.priratix.api.sso.ReqSso;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.User;

import app.user.api.UserApi;
import app.enums.ErrorCode;
import app.config.PreferenceManager;
import app.feedback.ErrorDataProvider;
import app.profile.ProfileApi;
import app.pos.config.PosSettings;

import rx.functions.Func1;

import static app.pay.dialog.AuthDialog.getActivity;
import static app.pay.dialog.AuthDialog.getCommon;
import static app.pay.dialog.AuthDialog.getError;
import static app.pay.dialog.AuthDialog.getPrivilege;
import static app.pay.dialog.AuthDialog.getToken;
import static app.pay.dialog.AuthDialog.getUser;
import static app.pay.dialog.AuthDialog.getUserInfo;
import static app.pay.dialog.AuthDialog.setCommon;
import static app.pay.dialog.AuthDialog.setError;
import static app.pay.dialog.AuthDialog.setPrivilege;
import static app.pay.dialog.AuthDialog.setToken;
import static app.pay.dialog.AuthDialog.setUser;

public class LoginFunc implements Func1<String, ErrData> {

    public final AuthDialog authDialog;
    public final ReqSso request;

    public LoginFunc(AuthDialog authDialog, ReqSso request) {
        this.authDialog = authDialog;
        this.request = request;
    }

    @Override
    public ErrData call(String msg) {
        // Error and user are reset first so that nothing from a previous call carries over; later
        // steps treat an error code of 0 as success.
        setError(authDialog, new ErrData());
        setUser(authDialog, null);
        boolean isLoginLocal = false;
        try {
            String host = PosSettings.getInstance().getHost();
            // Looks up a stored user for this host and request; a null result skips the local
            // check and leaves the error unset.
            setUser(authDialog, LitePalManager.getInstance().getUser(host, request));
            if (getUser(authDialog) != null) {
                String md5Pwd = MD5Util.MD5(request.password);
                // The stored pwd is compared case-insensitively with the MD5Util.MD5 hash of the
                // entered password, so differences in letter case do not matter.
                if (getUser(authDialog).pwd.equalsIgnoreCase(md5Pwd)) {
                    LitePalManager.getInstance().useDB();
                    setCommon(authDialog, LitePalManager.getInstance().getCommon(getUser(authDialog).userId, "settings_privilege"));
                    if (getCommon(authDialog) != null) {
                        setPrivilege(authDialog, Json2Bean.getT(getCommon(authDialog).value, Privilege.class));
                        String now = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                        // Local login is allowed only when expireTime is non-empty,
                        // twoDateDistance from now to it is 0 and the privilege allows granting. A
                        // missing privilege record leaves the error unset and isLoginLocal false.
                        if (!StringUtils.isEmpty(getCommon(authDialog).expireTime) && DateUtil.twoDateDistance(now, getCommon(authDialog).expireTime, "yyyy-MM-dd HH:mm:ss") == 0)
                            isLoginLocal = getPrivilege(authDialog).enableGrantPrivileges;
                        if (isLoginLocal) {
                            // On success the user's area and username are saved under SP_Area_auth
                            // and SP_Username_auth in one committed edit.
                            PreferenceManager.getInstance().getAppPrefs()
                                    .put("SP_Area_auth", getUser(authDialog).area)
                                    .put("SP_Username_auth", getUser(authDialog).username)
                                    .commit();
                        } else {
                            setError(authDialog, ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_PERMISSION_DENIED));
                        }
                    }
                } else {
                    setError(authDialog, ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_WRONG_PASSWORD));
                }
            }
            // The remote path runs only when the local login did not succeed and the network is
            // available; with no network the error from the local check, or none, carries on.
            if (!isLoginLocal && NetUtil.isNetworkAvailable(authDialog.getContext())) {
                //获取user
                new UserApi(PosSettings.getInstance().getErpSsoHost()).loginPassword(request).subscribe(new SaveUserSubscriber(new AuthDialog.LoginFunc(authDialog, request), getActivity(authDialog), host));
                // The profile step runs only if the error code read right after subscribe returns
                // is 0, and it takes the accessToken from the user info at that point.
                if (getError(authDialog).code == 0) {
                    setToken(authDialog, getUserInfo(authDialog).accessToken);
                    long storeId = PosSettings.getInstance().getPosStoreId();
                    //获取账号权限
                    ProfileApi.getInstance().setAuthToken(getToken(authDialog));
                    ProfileApi.getInstance().getProfile(storeId).subscribe(new PrivilegeSubscriber(new AuthDialog.LoginFunc(authDialog, request), getActivity(authDialog)));
                    //恢复正常的AuthToken
                    ProfileApi.getInstance().setAuthToken(PosSettings.getInstance().getAccessToken());
                }
            }
            // Second check, run when the local login failed and no error is set, for example when
            // no user was stored locally. It reloads the user if needed and repeats the password
            // and privilege checks without the expiry test.
            if (!isLoginLocal && getError(authDialog).code == 0) {
                if (getUser(authDialog) == null)
                    setUser(authDialog, LitePalManager.getInstance().getUser(host, request));
                if (getUser(authDialog) == null)
                    setError(authDialog, ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_NO_ACCOUNT));
                else {
                    String md5Pwd = MD5Util.MD5(request.password);
                    if (getUser(authDialog).pwd.equalsIgnoreCase(md5Pwd)) {
                        LitePalManager.getInstance().useDB();
                        setCommon(authDialog, LitePalManager.getInstance().getCommon(getUser(authDialog).userId, "settings_privilege"));
                        if (getCommon(authDialog) != null) {
                            setPrivilege(authDialog, Json2Bean.getT(getCommon(authDialog).value, Privilege.class));
                            if (getPrivilege(authDialog).enableGrantPrivileges) {
                                PreferenceManager.getInstance().getAppPrefs()
                                        .put("SP_Area_auth", getUser(authDialog).area)
                                        .put("SP_Username_auth", getUser(authDialog).username)
                                        .commit();
                            } else {
                                setError(authDialog, ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_PERMISSION_DENIED));
                            }
                        } else {
                            // Unlike the first check, a missing privilege record here counts as
                            // permission denied.
                            setError(authDialog, ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_PERMISSION_DENIED));
                        }
                    } else {
                        setError(authDialog, ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_WRONG_PASSWORD));
                    }
                }
            }
            // useDB runs before returning on both the normal path and the exception path.
            LitePalManager.getInstance().useDB();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception becomes a generic ERR whose message is replaced by the exception's own
            // message.
            setError(authDialog, ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR));
            getError(authDialog).message = e.getMessage();
            LitePalManager.getInstance().useDB();
        }

        // Returns the error object the AuthDialog holds, so the caller sees the same instance the
        // dialog keeps.
        return getError(authDialog);
    }
}
