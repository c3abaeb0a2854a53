/*
 * Base for Retrofit service wrappers. The constructor builds an OkHttpClient with timeouts and a
 * header interceptor. create() then adds the scheme prefix to the host and builds Retrofit, and
 * reads the subclass's generic argument to create the service T. On every request the interceptor
 * adds the auth token, loading it lazily from preferences when a context is available, plus
 * language and store headers. Helpers build query maps and JSON request bodies.
 */
package com.lorvatia.core.api;

import android.content.Context;

import com.lorvatia.core.global.Constants;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

@SuppressWarnings("unused")
public abstract class Api<T> {
	
	/**
	 * Both timeouts are in milliseconds and are used only when the constructor gets a non-positive
	 * value.
	 */
	public static final int CONNECT_TIME_OUT = 20 * 1000;
	public static final int READ_TIME_OUT = 25 * 1000;
	public final String MediaTypeJSON = "application/json; charset=utf-8";
	/**
	 * This field is static and setHttp changes it, so every instance and every later create or
	 * resetHost uses the new prefix.
	 */
	public static String HTTPS = "https://";
	public Map<String, String> mHeaders;

	public T mApiService;
	private OkHttpClient mClient;
	public String mHost;
	public boolean useAuthToken = true;
	public String mAuthToken;
	public static String BASE_URL = "";

	public Api(String baseUrl, int retryTime, int delayTime) {
		if (StringUtils.isEmpty(baseUrl)) throw new IllegalArgumentException("baseUrl is not null");
		mHost = baseUrl;
		create(mHost, getOkHttpClient(retryTime, delayTime, true));
	}
	
	/**
	 * The interceptor captures this parameter, not the useAuthToken field.
	 */
	public Api(String baseUrl, int retryTime, int delayTime, boolean useAuthToken) {
		if (StringUtils.isEmpty(baseUrl)) throw new IllegalArgumentException("baseUrl is not null");
		mHost = baseUrl;
		create(mHost, getOkHttpClient(retryTime, delayTime, useAuthToken));
	}

	public abstract Context getContext();
	public abstract void setAuthToken(String authToken);
	
	private void create(String baseUrl, OkHttpClient client) {
		mClient = client;
		// A bare host gets the prefix. A URL that already starts with it, in any letter case, is
		// kept unchanged.
		if (!baseUrl.toLowerCase().startsWith(HTTPS)) baseUrl = HTTPS + baseUrl;
		Retrofit retrofit = new Retrofit.Builder()
			.client(client)
			.addConverterFactory(new NullOnEmptyConverterFactory())
			.addConverterFactory(GsonConverterFactory.create())
			.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			.baseUrl(baseUrl)
			.build();
		// Only a subclass that directly fixes T yields a ParameterizedType, as AppApi does with
		// its Service. Otherwise mApiService is not set.
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			mApiService = retrofit.create((Class<T>)(((ParameterizedType) type).getActualTypeArguments()[0]));
		}
	}

	private OkHttpClient getOkHttpClient(int retryTime, int delayTime, boolean useAuthToken) {
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
			.followSslRedirects(true)
			.followRedirects(true)
			.retryOnConnectionFailure(true)
			.cache(null)
			.readTimeout(retryTime > 0 ? retryTime : READ_TIME_OUT, TimeUnit.MILLISECONDS)
			.connectTimeout(delayTime > 0 ? delayTime : CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
			.addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Context context = getContext();
					Request.Builder builder = chain.request().newBuilder();
					if (useAuthToken) {
						// The token is read from preferences only while it is empty and a context
						// exists. It is then kept in mAuthToken for later requests.
						if(StringUtils.isEmpty(mAuthToken) && context != null)
							mAuthToken = new SharePreferenceUtils(getContext(), "SP_AppGlobal").getString("AccessToken", "");
						if(!StringUtils.isEmpty(mAuthToken))
							builder.addHeader("X-Auth-Token", mAuthToken);
					}
					if(context != null) {
						builder.addHeader("X-Language",formatXLanguage(Constants.getLocaleStr(context)));
						long storeId = new SharePreferenceUtils(getContext(), "SP_AppGlobal").getLong("PosStoreId",0L);
						if(storeId > 0)
							builder.addHeader("X-Store-Id", storeId + "");
					}
					// A non-empty map must contain this key, because OkHttp rejects a null header
					// value.
					if(mHeaders != null && mHeaders.size() > 0){
						builder.addHeader("Kft-Auth-Code", mHeaders.get("Kft-Auth-Code"));
					}
					return chain.proceed(builder.build());
				}
			});
		clientBuilder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC));
		return clientBuilder.build();
	}

	public Map<String, Object> getParams(ReqCommon reqCommon) {
		Map<String, Object> params = new HashMap<>();
		// page and limit are always set. Entries from reqCommon.params are copied afterwards and
		// can replace them, so a "page" of 3 there beats page 1. The four non-empty sort and
		// search fields are written last.
		params.put("page", reqCommon.page);
		params.put("limit", reqCommon.limit);
		if(reqCommon.params != null && reqCommon.params.size() > 0)
			for(Map.Entry<String, Object> item : reqCommon.params.entrySet())
				params.put(item.getKey(), item.getValue());
		if(!StringUtils.isEmpty(reqCommon.sw))
			params.put("sw", reqCommon.sw);
		if(!StringUtils.isEmpty(reqCommon.sb))
			params.put("sb", reqCommon.sb);
		if(!StringUtils.isEmpty(reqCommon.orderBy))
			params.put("orderBy", reqCommon.orderBy);
		if(!StringUtils.isEmpty(reqCommon.order))
			params.put("order", reqCommon.order);
		return params;
	}

	public Map<String, Object> addParams(Map params, ReqCommon reqCommon) {
		if(reqCommon.params != null && reqCommon.params.size() > 0)
			for(Map.Entry<String, Object> item : reqCommon.params.entrySet())
				params.put(item.getKey(), item.getValue());
		return params;
	}
	
	public void resetHost(String host) {
		mHost = host;
		// The existing client is reused, so timeouts and interceptors carry over. Service
		// references taken before this call keep the old host.
		create(mHost, mClient);
	}
	
	public void setHttp(String http) {
		HTTPS = http;
	}
	
	public void setHeaders(Map<String, String> headers) {
		mHeaders = headers;
	}

	public RequestBody transferBody(Map params) {
		String body = Json2Bean.toJsonFromBean(params);
		return transferBody(body);
	}
	
	/**
	 * A String argument binds to the String overload at compile time and is sent as is, not
	 * encoded a second time.
	 */
	public RequestBody transferBody(Object object) {
		String body = Json2Bean.toJsonFromBean(object);
		return transferBody(body);
	}

	/**
	 * post请求, 传入 application/json 格式的字符串
	 */
	public RequestBody transferBody(String bodyJson) {
		return RequestBody.create(MediaType.parse(MediaTypeJSON), bodyJson);
	}
	
	public T getApiService() {
		return mApiService;
	}

	/**
	 * 将zh_CN转拼接为zh-CN
	 */
	private String formatXLanguage(String language){
		return language.replace("_", "-");
	}
}
