/*
 * Another base for Retrofit service wrappers. Each constructor builds its OkHttpClient and
 * Retrofit inline and keeps the Retrofit, so resetHost can swap only the base URL. Unlike Api, it
 * needs no context, adds no language or store headers, and leaves redirect and cache settings at
 * OkHttp defaults. The subclass's generic argument picks which service interface is created.
 */
package com.lorvatia.core.api;

import com.lorvatia.core.utils.Json2Bean;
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
public abstract class Api0<T> {
	
	public static final int CONNECT_TIME_OUT = 20 * 1000;
	public static final int READ_TIME_OUT = 25 * 1000;
	public final String MediaTypeJSON = "application/json; charset=utf-8";
	/**
	 * This field is static and shared, so setHttp changes the prefix for every instance and for
	 * later resetHost calls.
	 */
	public static String HTTPS = "https://";

	public T mApiService;
	private Retrofit mRetrofit;
	public String mHost;
	public boolean useAuthToken = true;
	public String mAuthToken;
	public static String BASE_URL = "";

	public Api0(String baseUrl, int retryTime, int delayTime) {
		if (StringUtils.isEmpty(baseUrl)) throw new IllegalArgumentException("baseUrl is not null");
		mHost = baseUrl;
		// retryTime sets the read timeout and delayTime the connect timeout. Non-positive values
		// fall back to 25 and 20 seconds.
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
			.retryOnConnectionFailure(true)
			.addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Request.Builder builder = chain.request().newBuilder();
					if (useAuthToken) {
						if(!StringUtils.isEmpty(""))
							builder.addHeader("X-Auth-Token", "");
					}
					return chain.proceed(builder.build());
				}
			})
			.readTimeout(retryTime > 0 ? retryTime : READ_TIME_OUT, TimeUnit.MILLISECONDS)
			.connectTimeout(delayTime > 0 ? delayTime : CONNECT_TIME_OUT, TimeUnit.MILLISECONDS);
		clientBuilder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC));
		// The prefix is added only when the URL does not already start with it, ignoring letter
		// case.
		if (!baseUrl.toLowerCase().startsWith(HTTPS)) baseUrl = HTTPS + baseUrl;
		Retrofit retrofit = new Retrofit.Builder()
			.client(clientBuilder.build())
			.addConverterFactory(new NullOnEmptyConverterFactory())
			.addConverterFactory(GsonConverterFactory.create())
			.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			.baseUrl(baseUrl)
			.build();
		// Only a direct subclass that fixes T yields a ParameterizedType; otherwise mApiService
		// stays null.
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			mApiService = retrofit.create((Class<T>)(((ParameterizedType) type).getActualTypeArguments()[0]));
		}
		// The Retrofit is stored so resetHost can derive a new one from it. Both constructors set
		// it, so resetHost never finds it null.
		mRetrofit = retrofit;
	}
	
	public Api0(String baseUrl, int retryTime, int delayTime, boolean useAuthToken) {
		if (StringUtils.isEmpty(baseUrl)) throw new IllegalArgumentException("baseUrl is not null");
		mHost = baseUrl;
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
			.retryOnConnectionFailure(true)
			.addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Request.Builder builder = chain.request().newBuilder();
					// The token is read on each request, so a value set after construction applies
					// to later calls.
					if(!StringUtils.isEmpty(mAuthToken))
						builder.addHeader("X-Auth-Token", mAuthToken);
					return chain.proceed(builder.build());
				}
			})
			.readTimeout(retryTime > 0 ? retryTime : READ_TIME_OUT, TimeUnit.MILLISECONDS)
			.connectTimeout(delayTime > 0 ? delayTime : CONNECT_TIME_OUT, TimeUnit.MILLISECONDS);
		clientBuilder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC));
		if (!baseUrl.toLowerCase().startsWith(HTTPS)) baseUrl = HTTPS + baseUrl;
		Retrofit retrofit = new Retrofit.Builder()
			.client(clientBuilder.build())
			.addConverterFactory(new NullOnEmptyConverterFactory())
			.addConverterFactory(GsonConverterFactory.create())
			.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
			.baseUrl(baseUrl)
			.build();
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			mApiService = retrofit.create((Class<T>)(((ParameterizedType) type).getActualTypeArguments()[0]));
		}
		mRetrofit = retrofit;
	}

	public abstract void setAuthToken(String authToken);
	
	/**
	 * Unlike Api, entries in reqCommon.params are not copied. Only page, limit and the non-empty
	 * sort and search fields are sent.
	 */
	public Map<String, Object> getParams(ReqCommon reqCommon) {
		Map<String, Object> params = new HashMap<>();
		params.put("page", reqCommon.page);
		params.put("limit", reqCommon.limit);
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
	
	public void resetHost(String host) {
		mHost = host;
		// This uses the same prefix rule as the constructors, ignoring letter case.
		String baseUrl = host.toLowerCase().startsWith(HTTPS) ? host : HTTPS + host;
		// newBuilder keeps the client, converters and call adapter, and replaces only the base
		// URL.
		mRetrofit = mRetrofit.newBuilder().baseUrl(baseUrl).build();
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			// A new service is created because the old one stays bound to the previous Retrofit
			// and host.
			mApiService = mRetrofit.create((Class<T>)(((ParameterizedType) type).getActualTypeArguments()[0]));
		}
	}
	
	public void setHttp(String http) {
		HTTPS = http;
	}

	public RequestBody transferBody(Map params) {
		String body = Json2Bean.toJsonFromBean(params);
		return transferBody(body);
	}
	
	public RequestBody transferBody(Object object) {
		String body = Json2Bean.toJsonFromBean(object);
		return transferBody(body);
	}

	/**
	 * post请求, 传入 application/json 格式的字符串
	 */
	public RequestBody transferBody(String bodyJson) {
		// The string is sent as given with the JSON media type. The Map and Object overloads
		// serialize first and then end here.
		return RequestBody.create(MediaType.parse(MediaTypeJSON), bodyJson);
	}
	
	public T getApiService() {
		return mApiService;
	}
}
