package app.user.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.bean.QRCodeUserInfo;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.api.sso.data.AreaData;

import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Requests to the SSO host (account login, QR-code login, area codes, sites, the stores of the account).
 */
public interface UserService {

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/user/login")
    Observable<ResData<UserInfo>> login(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/user/login/qrcode")
    Observable<ResData<QRCodeUserInfo>> verifyLoginQrCode(@Body RequestBody body);

    @GET("/api/areas")
    Observable<ResData<AreaData>> getAreas(@QueryMap Map<String, Object> params);

    /** The site list comes bare, without the envelope. */
    @GET("/api/services")
    Observable<List<ServiceInfo>> getServices(@QueryMap Map<String, Object> params);

    @GET("/api/my/stores")
    Observable<ResData<Data<MyStore>>> getMyStores(@QueryMap Map<String, Object> params);
}
