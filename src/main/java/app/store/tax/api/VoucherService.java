/*
 * Retrofit declarations for coupon rules, coupon releases, vouchers, an adsense lookup and voucher
 * sales. The GETs take a query map, and the single POST takes a JSON body with JSON headers. Each
 * method returns an RxJava Observable of ResData.
 */
package app.store.tax.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.bean.AdsenseData;
import com.priratix.api.mall.store.bean.Coupon;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.db.litepal.CouponRule;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface VoucherService {

    @GET("/b/api/store/coupon/rules")
    Observable<ResData<Data<CouponRule>>> listCouponRules(@QueryMap Map<String, Object> params);

    @GET("/b/api/store/coupon/releases")
    Observable<ResData<Data<Coupon>>> listCouponReleases(@QueryMap Map<String, Object> params);

    @GET("/b/api/store/vouchers")
    Observable<ResData<Data<Voucher>>> listVouchers(@QueryMap Map<String, Object> params);

    /**
     * The only path here outside the store prefix; VoucherApi queries it with a code and a store
     * id.
     */
    @GET("/b/api/adsense")
    Observable<ResData<AdsenseData>> queryAdsense(@QueryMap Map<String, Object> params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/voucher/sell")
    Observable<ResData<Voucher>> sellVoucher(@Body RequestBody body);
}
