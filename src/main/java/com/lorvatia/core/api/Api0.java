package com.lorvatia.core.api;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.StringUtils;

import j.c0;
import j.d0;
import j.e0;
import j.w;
import j.x;
import j.z;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import l.q;
import l.t.a.c_2;

@SuppressWarnings("unused")
public abstract class Api0<T> {
	
	public static final int CONNECT_TIME_OUT = 20 * 1000;
	public static final int READ_TIME_OUT = 25 * 1000;
	public final String MediaTypeJSON = "application/json; charset=utf-8";
	public static String HTTPS = "https://";

	public T mApiService;
	public String mHost;
	public boolean useAuthToken = true;
	public String mAuthToken;
	public static String BASE_URL = "";

	public Api0(String baseUrl, int retryTime, int delayTime) {
		if (StringUtils.isEmpty(baseUrl)) throw new IllegalArgumentException("baseUrl is not null");
		mHost = baseUrl;
		z.b_2 clientBuilder = new z.b_2()
			.c(true)
			.a(new w() {
				@Override
				public e0 intercept(a_2 chain) throws IOException {
					c0.a_2 builder = chain.c().f();
					if (useAuthToken) {
						if(!StringUtils.isEmpty(""))
							builder.a("X-Auth-Token", "");
					}
					return chain.a(builder.a());
				}
			})
			.c(retryTime > 0 ? retryTime : READ_TIME_OUT, TimeUnit.MILLISECONDS)
			.a(delayTime > 0 ? delayTime : CONNECT_TIME_OUT, TimeUnit.MILLISECONDS);
		clientBuilder.a(new j.l0.a_2().a(j.l0.a_2.a_3.BODY));
		if (!baseUrl.toLowerCase().startsWith(HTTPS)) baseUrl = HTTPS + baseUrl;
		q retrofit = new q.b_2()
			.a(clientBuilder.a())
			.a(new NullOnEmptyConverterFactory())
			.a(l.u.a.a_2.a())
			.a(c_2.a())
			.a(baseUrl)
			.a();
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			mApiService = retrofit.a((Class<T>)(((ParameterizedType) type).getActualTypeArguments()[0]));
		}
	}
	
	public Api0(String baseUrl, int retryTime, int delayTime, boolean useAuthToken) {
		if (StringUtils.isEmpty(baseUrl)) throw new IllegalArgumentException("baseUrl is not null");
		mHost = baseUrl;
		z.b_2 clientBuilder = new z.b_2()
			.c(true)
			.a(new w() {
				@Override
				public e0 intercept(a_2 chain) throws IOException {
					c0.a_2 builder = chain.c().f();
					if(!StringUtils.isEmpty(mAuthToken))
						builder.a("X-Auth-Token", mAuthToken);
					return chain.a(builder.a());
				}
			})
			.c(retryTime > 0 ? retryTime : READ_TIME_OUT, TimeUnit.MILLISECONDS)
			.a(delayTime > 0 ? delayTime : CONNECT_TIME_OUT, TimeUnit.MILLISECONDS);
		clientBuilder.a(new j.l0.a_2().a(j.l0.a_2.a_3.BODY));
		if (!baseUrl.toLowerCase().startsWith(HTTPS)) baseUrl = HTTPS + baseUrl;
		q retrofit = new q.b_2()
			.a(clientBuilder.a())
			.a(new NullOnEmptyConverterFactory())
			.a(l.u.a.a_2.a())
			.a(c_2.a())
			.a(baseUrl)
			.a();
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			mApiService = retrofit.a((Class<T>)(((ParameterizedType) type).getActualTypeArguments()[0]));
		}
	}

	public abstract void setAuthToken(String authToken);
	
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
	}
	
	public void setHttp(String http) {
		HTTPS = http;
	}

	public d0 transferBody(Map params) {
		String body = Json2Bean.toJsonFromBean(params);
		return transferBody(body);
	}
	
	public d0 transferBody(Object object) {
		String body = Json2Bean.toJsonFromBean(object);
		return transferBody(body);
	}

	/**
	 * post请求, 传入 application/json 格式的字符串
	 */
	public d0 transferBody(String bodyJson) {
		return d0.a(x.a(MediaTypeJSON), bodyJson);
	}
	
	public T getApiService() {
		return mApiService;
	}
}
