package com.priratix.fiscal.sk;

import com.lorvatia.core.utils.Json2Bean;
import com.priratix.fiscal.sk.bean.ISKasaRegister;
import com.priratix.fiscal.sk.bean.ISKasaReport;
import com.priratix.fiscal.sk.bean.ISkasaPrintResponse;
import com.priratix.fiscal.sk.bean.ISkasaReceiptResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * REST client of the local eKasa service at host:port, HTTP Basic authorised.
 * Each call answers when it is subscribed to (on the subscriber's thread) with the HTTP status and the
 * service's receiptResponse / printResponse.
 */
public class ISkasaApi {
    public static final String PATH_REGISTER = "/api/v1/requests/receipts";
    public static final String PATH_PRINT_COPY = "/api/v1/requests/receipts/print";
    public static final String PATH_REPORT = "/api/v1/reports";
    public static final String PATH_DRAWER = "/api/v1/printers/drawer";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String baseUrl;
    private final String auth;
    private final OkHttpClient client;

    public ISkasaApi(String hostPort, String basicAuth) {
        String url = hostPort == null ? "" : hostPort.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        this.baseUrl = url;
        this.auth = basicAuth;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /** registers a sale receipt (and prints it on the service's printer) */
    public Observable<ISkasaResponse> register(ISKasaRegister register) {
        return post(PATH_REGISTER, register);
    }

    /** prints a copy of a receipt without registering it */
    public Observable<ISkasaResponse> printReceipt(ISKasaRegister register) {
        return post(PATH_PRINT_COPY, register);
    }

    public Observable<ISkasaResponse> report(ISKasaReport report) {
        return post(PATH_REPORT, report);
    }

    /** registers a cash deposit / withdrawal document */
    public Observable<ISkasaResponse> register2(ISkasaReceiptRequest request) {
        return post(PATH_REGISTER, request);
    }

    /** opens the cash drawer on the given drawer pin */
    public Observable<ISkasaResponse> drawer(int pin) {
        return post(PATH_DRAWER + "?pin=" + pin, null);
    }

    private Observable<ISkasaResponse> post(final String path, final Object body) {
        return Observable.fromCallable(() -> execute(path, body));
    }

    private ISkasaResponse execute(String path, Object body) throws IOException {
        String json = body == null ? "{}" : Json2Bean.toJsonFromBean(body);
        Request.Builder builder = new Request.Builder()
                .url(baseUrl + path)
                .post(RequestBody.create(JSON, json));
        if (auth != null && !auth.isEmpty()) {
            builder.header("Authorization", "Basic " + auth);
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody == null ? "" : responseBody.string();
            ISkasaResponse result = null;
            if (!text.isEmpty() && text.trim().startsWith("{")) {
                result = Json2Bean.getT(text, ISkasaResponse.class);
            }
            if (result == null) {
                result = new ISkasaResponse();
            }
            result.status = response.code();
            if (!response.isSuccessful()) {
                // keep the service's error text where the callers read it
                if (result.receiptResponse == null) {
                    result.receiptResponse = new ISkasaReceiptResponse();
                    result.receiptResponse.message = text;
                }
                if (result.printResponse == null) {
                    result.printResponse = new ISkasaPrintResponse();
                    result.printResponse.message = text;
                }
            }
            return result;
        }
    }
}
