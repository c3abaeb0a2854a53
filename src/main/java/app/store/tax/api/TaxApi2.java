package app.store.tax.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.bean.TaxCHLData;
import com.priratix.api.mall.store.bean.TaxCZ;
import com.priratix.api.mall.store.bean.TaxPRData;
import com.priratix.api.mall.store.bean.TaxcBean;
import com.priratix.fiscal.pl.PLNip;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Electronic tax documents of the store, one pair of requests per country backend
 * (Chl = Chile, Cz = Czech Republic, Per = Peru, Pol = Poland).
 */
public interface TaxApi2 {

    @GET("/b/api/store/taxcs")
    Observable<ResData<Data<TaxcBean>>> getVouchers(@QueryMap Map<String, Object> params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/taxc/chl/submit")
    Observable<ResData<TaxCHLData>> submitChl(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/taxc/chl/cancel")
    Observable<ResData<TaxCHLData>> cancelChl(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/taxc/cz/submit")
    Observable<ResData<TaxCZ>> submitCz(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/taxc/cz/cancel")
    Observable<ResData<TaxCZ>> cancelCz(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/taxc/per/submit")
    Observable<ResData<TaxPRData>> submitPer(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/taxc/per/cancel")
    Observable<ResData<TaxPRData>> cancelPer(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/taxc/pol/submit")
    Observable<ResData<TaxcBean>> submitPol(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/taxc/pol/nip")
    Observable<ResData<PLNip>> submitPolNip(@Body RequestBody body);
}
