/*
 * Logs a POS user in, either online against the sign-on and profile services or offline against a
 * cached local user record, and then prepares the user's store. The shorter login overloads pass
 * defaults into the twelve-argument one. That method first settles an access token, then fetches
 * the profile. It then writes the user row to the LitePal database and the login fields to app
 * preferences, and finally checks the store and applies its settings. The public fields
 * accessToken, error and profile carry results from the subscriber callbacks to the later steps.
 */
package app.pos.login;

import android.app.Activity;
import android.os.Build;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.MD5Util;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.bean.QRCodeUserInfo;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.User;
import com.priratix.pos.bean.LoginParam;

import app.config.PreferenceManager;
import app.enums.ErrorCode;
import app.feedback.ErrorDataProvider;
import app.pos.config.PosSettings;
import app.profile.ProfileApi;
import app.user.api.UserApi;
import pos.api.PosApi;

import app.pos.types.LoginType;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class LoginService {
    /**
     * Token for the current login; whichever branch settles it overwrites it, and it is not
     * cleared between calls.
     */
    public String accessToken;
    /**
     * Outcome of the current attempt; the flow only moves on to the next stage while its code is
     * 0, and the request callbacks replace it on failure.
     */
    public ErrData error;
    /**
     * Profile fetched online or rebuilt from the cached user offline; the store checks at the end
     * read it.
     */
    public MyProfile profile;

    /**
     * Deletes every Product and Category row and ignores any exception thrown while doing so.
     */
    private void clearDatabase(){
        try{
            LitePal.deleteAll(Product.class);
            LitePal.deleteAll(Category.class);
        }catch (Exception ex){

        }
    }

    /**
     * Same as the full login with no QR code and no login parameters.
     */
    public ErrData login(Activity activity, String loginMethod, String area, String username, String password, boolean rmb, boolean isOnline, boolean hasStoreSetting, String hasStoreToken){
        return login(activity, loginMethod, area, username, password, rmb, isOnline, hasStoreSetting, hasStoreToken, false, null, null);
    }

    /**
     * Same as the full login with no QR code, passing loginParam through.
     */
    public ErrData login(Activity activity, String loginMethod, String area, String username, String password, boolean rmb, boolean isOnline, boolean hasStoreSetting, String hasStoreToken,LoginParam loginParam){
        return login(activity, loginMethod, area, username, password, rmb, isOnline, hasStoreSetting, hasStoreToken, false, null, loginParam);
    }

    /**
     * Returns the final ErrData rather than throwing, since any exception is caught and converted
     * below; loginMethod must not be null because it is compared with equals near the end.
     */
    public ErrData login(Activity activity, String loginMethod, String area, String username, String password, boolean rmb, boolean isOnline, boolean hasStoreSetting, String hasStoreToken, boolean hasQRCodeToken, String QRCode,LoginParam loginParam) {
        SharePreferenceUtils preferenceUtils = PreferenceManager.getInstance().getAppPrefs();
        String site = PosSettings.getInstance().getHost();
        error = new ErrData();
        try {
            // Opens the LitePal database and selects the default one, so the user lookups and
            // saves below use it.
            Connector.getDatabase();
            LitePal.useDefault();
            profile = null;
            ReqSso reqSso = new ReqSso();
            reqSso.area = area;
            reqSso.username = username;
            reqSso.password = password;
            reqSso.type = loginMethod;

            // Online token order: saved POS settings first, then a passed store token, and only
            // when both are absent a QR code check or a password login.
            if (isOnline) {
                if (hasStoreSetting) {
                    accessToken = PosSettings.getInstance().getAccessToken();
                } else if (!StringUtils.isEmpty(hasStoreToken)) { //判断是否有门店
                    accessToken = hasStoreToken;
                } else {
                    UserApi userApi = new UserApi(PosSettings.getInstance().getErpSsoHost(), false);
                    if (hasQRCodeToken) {
                        userApi.verifyLoginQrCode(QRCode)
                                .subscribe(new RxSubscriber<ResData<QRCodeUserInfo>>(activity) {
                                    @Override
                                    public void _onError(ErrData error) {
                                        LoginService.this.error = error;
                                    }

                                    @Override
                                    public void _onNext(ResData<QRCodeUserInfo> data, int id) {
                                        // On success the token goes both to the app preferences
                                        // and to the separate "SP_AppGlobal" file; a non-zero code
                                        // is handed to _onError so it lands in the error field.
                                        if (data.error.code == 0) {
                                            accessToken = data.data.token;
                                            preferenceUtils.put("AccessToken", data.data.token).commit();
                                            new SharePreferenceUtils(activity, "SP_AppGlobal").put("AccessToken", accessToken).commit();
                                        } else {
                                            _onError(data.error);
                                        }
                                    }
                                });
                    } else {
                        userApi.loginPassword(reqSso).subscribe(new RxSubscriber<ResData<UserInfo>>(activity) {
                            @Override
                            public void _onError(ErrData error) {
                                LoginService.this.error = error;
                            }

                            @Override
                            public void _onNext(ResData<UserInfo> resData, int id) {
                                if (resData.error.code == 0) {
                                    // Resets error before taking the token, so the stages below
                                    // see code 0.
                                    LoginService.this.error = new ErrData();
                                    accessToken = resData.data.accessToken;
                                    preferenceUtils.put("AccessToken", resData.data.accessToken).commit();
                                    new SharePreferenceUtils(activity, "SP_AppGlobal").put("AccessToken", accessToken).commit();
                                } else {
                                    _onError(resData.error);
                                }
                            }
                        });
                    }
                }
                // The profile and its stores are requested only if the token step left no error.
                if (error.code == 0) {
                    ProfileApi.getInstance().setAuthToken(accessToken);
                    ProfileApi.getInstance().getStores().subscribe(new RxSubscriber<ResData<MyProfile>>(activity) {
                        @Override
                        public void _onError(ErrData error) {
                            LoginService.this.error = error;
                        }

                        @Override
                        public void _onNext(ResData<MyProfile> resData, int id) {
                            if (resData.error.code == 0) {
                                profile = resData.data;
                                // Copies the store id and name to top-level profile fields, which
                                // become the cached user's store fields below.
                                if (profile.posStore != null) {
                                    profile.posStoreId = profile.posStore.id;
                                    profile.posStoreName = profile.posStore.name;
                                }
                            } else {
                                _onError(resData.error);
                            }
                        }
                    });
                }
            }
            if (error.code == 0) {
                ProfileApi.getInstance().setAuthToken(accessToken);
                User user;
                // Only an online login that produced a profile refreshes the cached user; an
                // online attempt that ended with no profile falls through to the offline checks.
                if (isOnline && profile != null) {
                    user = LitePalManager.getInstance().getUser(site, reqSso);
                    if (user == null) {
                        user = new User();
                    }
                    user.site = site;
                    user.area = reqSso.area;
                    user.username = reqSso.username;
                    user.type = reqSso.type;
                    // Stores the MD5 hash of the password so that later offline logins can be
                    // compared without the server.
                    user.pwd = MD5Util.MD5(reqSso.password);
                    user.accessToken = accessToken;
                    user.userId = profile.id;
                    user.nickname = profile.nickname;
                    user.posStoreId = profile.posStoreId;
                    user.posStoreName = profile.posStoreName;
                    user.userJson = Json2Bean.toJsonFromBean(profile);
                    user.rmb = rmb;
                    // An online login resets the offline counter, so offline logins are counted
                    // from the last online one.
                    user.offlineLoginNumber = 0;
                } else {
                    user = LitePalManager.getInstance().getUser(site, reqSso);
                    if (user == null) {
                        return ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_OFFLINE_NO_ACCOUNT);
                    }
                    // The count is checked before it is raised: values 0 through 10 pass, so after
                    // an online login 11 offline logins succeed and the 12th sees 11 and is
                    // refused. The raised count is only stored when the flow reaches saveUser
                    // below.
                    if (user.offlineLoginNumber > 10) {
                        return ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_OFFLINE_LOGIN_NUMBER);
                    }
                    user.offlineLoginNumber++;
                    // Compares the hash of the entered password with the stored hash, ignoring
                    // letter case.
                    if (!user.pwd.equalsIgnoreCase(MD5Util.MD5(reqSso.password))) {
                        return ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_WRONG_PASSWORD);
                    }
                    // Offline, the profile and token come from the cached user instead of the
                    // server.
                    profile = user.toProfile();
                    accessToken = user.accessToken;
                    Thread.sleep(200);
                }
                // Both API clients get the final token before the user row is saved.
                ProfileApi.getInstance().setAuthToken(accessToken);
                PosApi.getInstance().setAuthToken(accessToken);
                LitePalManager.getInstance().saveUser(user);
                // The username is saved under "Email" for the cell/email login type and under
                // "Phone" for every other type.
                if (loginMethod.equals(LoginType.CellEmail.getName())) {
                    preferenceUtils.put("Email", reqSso.username);
                } else {
                    preferenceUtils.put("Phone", reqSso.username);
                }
                // For a QR login the saved credentials become the profile's phone area and number
                // with an empty password, since no typed credentials exist.
                if (hasQRCodeToken) {
                    reqSso.area = profile.cellphoneArea;
                    reqSso.username = profile.cellphone;
                    reqSso.password = "";
                }
                // The password is only kept when rmb is set; otherwise an empty string is saved.
                preferenceUtils.put("Area", reqSso.area)
                        .put("Username", reqSso.username)
                        .put("Password", rmb ? reqSso.password : "")
                        .put("UserId", user.userId)
                        .put("UserJson", Json2Bean.toJsonFromBean(profile))
                        .put("AccessToken", user.accessToken)
                        .put("Nickname", user.nickname)
                        .put("Remember", rmb)
                        .put("IsLogin", true)
                        .commit();

                //判断是否已经选择门店
                if (!StringUtils.isEmpty(hasStoreToken)) {
                    // With a passed store token the store checks are skipped: the login is marked
                    // active, Remember is turned off and the current error is returned.
                    preferenceUtils.put("IsLogin", true).put("Remember", false).commit();
                    return error;
                }

                // Store checks run in this order: no store chosen, store not activated, renewal
                // reminder, package expired.
                if (profile.posStore == null) {
                    return ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_STORE_NO_SELECT);
                }
                MyStore store = profile.posStore;
                if (store.costSettings == null) {
                    return ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_STORE_NOT_ACTIVATED);
                }
                // Clears any reminder left by an earlier login before deciding whether a new one
                // applies.
                preferenceUtils.put("RenewalRemind", false).remove("RenewalRemindDays").commit();
                int days = new StoreSettingsLoader().daysUntilExpiry(store.costSettings.packageExpiresTime);
                // A package expiring in 3 days sets the reminder with days 3; 8 days or a negative
                // result leaves it off.
                if (days >= 0 && days <= 7) {
                    preferenceUtils.put("RenewalRemind", true).put("RenewalRemindDays", days).commit();
                }
                if (store.isPackageExpires) {
                    return ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_STORE_EXPIRED);
                }
                // A cached user without a positive store id is refused with this error and the
                // store settings are not applied.
                if (user.posStoreId <= 0) {
                    error = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES);
                } else {
                    // Copies the user's store id into the store, logs the app version with the
                    // device details, and lets the loader's result become the returned error.
                    profile.posStore.storeId = user.posStoreId;
                    Logger.e("LOGIN", AppUtils.getVersionName(activity) + "\nPOS_DEVICE:" + getDeviceInfo());
                    StoreSettingsLoader loader = new StoreSettingsLoader();
                    error = loader.applyStore(activity, profile.posStore, true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception becomes the generic error code, carrying the exception's message.
            error = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR);
            error.message = ex.getMessage();
        }
        return error;
    }

    /**
     * 获取设备信息
     */
    public String getDeviceInfo() {
        // Builds one labelled line per Build property, each ending in a newline; login writes this
        // text to the log.
        StringBuffer sb = new StringBuffer();
        sb.append("型号：").append(Build.MODEL).append("\n");
        sb.append("设备名：").append(Build.DEVICE).append("\n");
        sb.append("安卓版本：").append(Build.VERSION.RELEASE).append("\n");
        sb.append("生产厂商：").append(Build.MANUFACTURER).append("\n");
        sb.append("Android SDK版本：").append(Build.VERSION.SDK_INT).append("\n");
        sb.append("硬件名：").append(Build.HARDWARE).append("\n");
        return sb.toString();
    }
}
