/*
 * Declares the Retrofit endpoints under /api/my for privileges, profile, store listing and store
 * selection. The GET methods send their map as query parameters, while postSetStore posts a
 * RequestBody the caller has already built and declares it as JSON. Every reply is wrapped in
 * ResData.
 */
package app.profile;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.my.bean.Privilege;

import okhttp3.RequestBody;

import java.util.Map;

import app.url.ApiPaths;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ProfileService {
    @GET(value = ApiPaths.PREFIX + "/api/my/pos/privileges")
    Observable<ResData<Privilege>> getPrivileges(@QueryMap Map<String, Object> params);
    @GET(value = ApiPaths.PREFIX + "/api/my/profile")
    Observable<ResData<MyProfile>> getProfile(@QueryMap Map<String, Object> params);
    @GET(value = ApiPaths.PREFIX + "/api/my/stores")
    Observable<ResData<Data<MyStore>>> getStores(@QueryMap Map<String, Object> params);
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(value = ApiPaths.PREFIX + "/api/my/set-store")
    Observable<ResData<Object>> postSetStore(@Body RequestBody requestBody);
}
