package app.user.api;

import android.content.Context;

import app.pos.config.PosSettings;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;
import com.priratix.api.sso.ReqSso;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Account requests on the SSO host (PosSettings.getErpSsoHost() unless another host is given).
 */
public class UserApi extends Api<UserService> {

    public static UserApi instance;

    public UserApi() {
        super(PosSettings.getInstance().getErpSsoHost(), 0, 0, true);
    }

    public UserApi(String host) {
        super(host, 0, 0, true);
    }

    /**
     * @param useAuthToken false to sign in without sending the stored access token
     */
    public UserApi(String host, boolean useAuthToken) {
        super(host, 0, 0, useAuthToken);
    }

    public static UserApi getInstance() {
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    @Override
    public Context getContext() {
        return PosSettings.getInstance().getAppContext();
    }

    @Override
    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    private Map<String, Object> account(ReqSso req) {
        Map<String, Object> body = new HashMap<>();
        body.put("area", req.area);
        body.put("username", req.username);
        body.put("password", req.password);
        body.put("type", req.type);
        return body;
    }

    /**
     * Sign in with area code, phone or e-mail (type CellPhone / CellEmail) and password.
     */
    public Observable login(ReqSso req) {
        return getApiService().login(transferBody(account(req)));
    }

    /**
     * Password login of the POS login screen; same request as {@link #login(ReqSso)}.
     */
    public Observable loginPassword(ReqSso req) {
        return login(req);
    }

    /**
     * Sign in with a code scanned from the QR code shown by the merchant app.
     */
    public Observable verifyLoginQrCode(String code) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        return getApiService().verifyLoginQrCode(transferBody(body));
    }

    public Observable getAreas() {
        return getApiService().getAreas(new HashMap<>());
    }

    public Observable getServices() {
        return getApiService().getServices(new HashMap<>());
    }

    public Observable getMyStores(ReqCommon req) {
        Map<String, Object> params = getParams(req);
        return getApiService().getMyStores(params);
    }
}
