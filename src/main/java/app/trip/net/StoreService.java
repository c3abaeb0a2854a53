package app.trip.net;

import com.lorvatia.core.api.ResData;

import app.trip.net.model.StoreResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * api 访问商城的接口service
 */
public interface StoreService {

    /**
     * 商城用户列表接口
     */
    @GET("/b/api/app/store/users")
    Observable<ResData<StoreResponse>> getUsers(@QueryMap Map<String, Object> queryParams);
}
