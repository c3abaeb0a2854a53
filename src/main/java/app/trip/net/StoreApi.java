/*
 * Builds paged store-user queries ordered by lastViewTime and sends them through the store
 * service. Token setting does nothing, and the context comes from the POS settings singleton.
 */
package app.trip.net;

import android.content.Context;

import app.pos.config.PosSettings;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class StoreApi extends Api<StoreService> {

    public StoreApi(String baseUrl) {
        // Zero timeouts are passed to the base class exactly as given.
        super(baseUrl, 0, 0);
    }

    public StoreApi(String baseUrl, int connectTimeout, int readTimeout) {
        super(baseUrl, connectTimeout, readTimeout);
    }

    /**
     * 分页查询用户，搜索词为空时不带该参数
     */
    public Observable searchUsers(String category, int pageIndex, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(category)) {
            params.put("searchWord", category);
        }
        // offset counts items, not pages; for example, pageIndex 3 with pageSize 10 sends offset
        // 30.
        params.put("offset", pageIndex * pageSize);
        params.put("limit", pageSize);
        params.put("orderBy", "lastViewTime");
        return getApiService().getUsers(params);
    }

    @Override
    public void setAuthToken(String token) {

    }

    @Override
    public Context getContext() {
        return PosSettings.getInstance().getAppContext();
    }
}
