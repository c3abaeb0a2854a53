/*
 * Wraps the profile endpoints of ProfileService behind a lazily created shared client whose host
 * is read from PosSettings when it is built. Each public method builds a query map or request body
 * and hands it to the Retrofit service from getApiService, returning that service's Observable.
 * reset drops the shared client so the next getInstance builds a fresh one against the host
 * PosSettings then reports.
 */
package app.profile;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;

import java.util.HashMap;
import java.util.Map;

import app.pos.config.PosSettings;
import rx.Observable;

public class ProfileApi extends Api<ProfileService> {

    public static ProfileApi instance;

    public ProfileApi() {
        super(PosSettings.getInstance().getHost(), 0, 0, true);
    }

    /**
     * Builds a client with a token already set; such a client is not stored in instance, so
     * getInstance never returns it.
     */
    public ProfileApi(String authToken) {
        super(PosSettings.getInstance().getHost(), 0, 0, true);
        setAuthToken(authToken);
    }

    public static void reset() {
        instance = null;
    }

    public static ProfileApi getInstance() {
        if (instance == null) {
            synchronized (ProfileApi.class) {
                if (instance == null) {
                    instance = new ProfileApi();
                }
            }
        }
        return instance;
    }

    @Override
    public Context getContext() {
        return PosSettings.getInstance().getAppContext();
    }

    @Override
    public void setAuthToken(String mAuthToken) {
        this.mAuthToken = mAuthToken;
    }

    public Observable getPrivileges() {
        HashMap<String, Object> params = new HashMap<>();
        return getApiService().getPrivileges(params);
    }

    public Observable getProfile(long store) {
        HashMap<String, Object> params = new HashMap<>();
        // A store of 0 or below leaves storeId out, so getStores, which passes 0, requests the
        // profile with an empty query.
        if(store > 0)
            params.put("storeId", store);
        return getApiService().getProfile(params);
    }

    public Observable getStores() {
        return getProfile(0);
    }

    public Observable setStore(long storeId) {
        Map<String ,Object> map = new HashMap<>();
        map.put("storeId", storeId);
        return getApiService().postSetStore(transferBody(map));
    }
    /**
     * Only sw is taken from the request, with results sorted ascending by expires.
     */
    public Observable getStoresBySw(ReqCommon req) {
        Map<String ,Object> params = new HashMap<>();
        params.put("sw", req.sw);
        params.put("orderBy", "expires");
        params.put("order", "asc");
        return getApiService().getStores(params);
    }
}
