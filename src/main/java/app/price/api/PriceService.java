package app.price.api;

import com.lorvatia.core.api.ResData;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * The voice service: the address of a spoken amount (mp3).
 */
public interface PriceService {

    @GET("/api/tts/price")
    Observable<ResData<String>> getPrice(@QueryMap Map<String, Object> params);
}
