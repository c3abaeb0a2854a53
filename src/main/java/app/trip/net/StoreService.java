package app.trip.net;

import com.lorvatia.core.api.ResData;

import app.trip.net.model.StoreResponse;

import java.util.Map;

import l.v.f_2;
import l.v.t;

import rx.Observable;

/**
 * api 访问商城的接口service
 */
public interface StoreService {

    /**
     * 商城用户列表接口
     */
    @f_2("/b/api/app/store/users")
    Observable<ResData<StoreResponse>> getUsers(@t Map<String, Object> queryParams);
}
