package app.price.api;

import android.content.Context;

import app.pos.config.PosSettings;

import com.lorvatia.core.api.Api;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Spoken amounts for the customer voice prompt (TtsHelper); the reply's data is the mp3 address.
 */
public class PriceApi extends Api<PriceService> {

    public PriceApi(String host) {
        super(host, 0, 0, false);
    }

    @Override
    public Context getContext() {
        return PosSettings.getInstance().getAppContext();
    }

    @Override
    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    public Observable getPrice(double number, String language) {
        Map<String, Object> params = new HashMap<>();
        params.put("number", number);
        params.put("language", language);
        return getApiService().getPrice(params);
    }
}
