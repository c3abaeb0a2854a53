package com.lorvatia.core.api;

import android.content.Context;

import com.lorvatia.core.global.Constants;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.SharePreferenceUtils;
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
public abstract class Api<T> {
	
	public static final int CONNECT_TIME_OUT = 20 * 1000;
	public static final int READ_TIME_OUT = 25 * 1000;
	public final String MediaTypeJSON = "application/json; charset=utf-8";
	public static String HTTPS = "https://";
	public Map<String, String> mHeaders;

	public T mApiService;
	public String mHost;
	public boolean useAuthToken = true;
	public String mAuthToken;
	public static String BASE_URL = "";

	public Api(String baseUrl, int retryTime, int delayTime) {
		if (StringUtils.isEmpty(baseUrl)) throw new IllegalArgumentException("baseUrl is not null");
		mHost = baseUrl;
		create(mHost, getOkHttpClient(retryTime, delayTime, true));
	}
	
	public Api(String baseUrl, int retryTime, int delayTime, boolean useAuthToken) {
		if (StringUtils.isEmpty(baseUrl)) throw new IllegalArgumentException("baseUrl is not null");
		mHost = baseUrl;
		create(mHost, getOkHttpClient(retryTime, delayTime, useAuthToken));
	}

	public abstract Context getContext();
	public abstract void setAuthToken(String authToken);
	
	private void create(String baseUrl, z client) {
		if (!baseUrl.toLowerCase().startsWith(HTTPS)) baseUrl = HTTPS + baseUrl;
		q retrofit = new q.b_2()
			.a(client)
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

	private z getOkHttpClient(int retryTime, int delayTime, boolean useAuthToken) {
		z.b_2 clientBuilder = new z.b_2()
			.a(true)
			.b(true)
			.c(true)
			.a((j.c_2) null)
			.a(retryTime > 0 ? retryTime : READ_TIME_OUT, TimeUnit.MILLISECONDS)
			.c(delayTime > 0 ? delayTime : CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
			.a(new w() {
				@Override
				public e0 intercept(a_2 chain) throws IOException {
					Context context = getContext();
					c0.a_2 builder = chain.c().f();
					if (useAuthToken) {
						if(StringUtils.isEmpty(mAuthToken) && context != null)
							mAuthToken = new SharePreferenceUtils(getContext(), "SP_AppGlobal").getString("AccessToken", "");
						if(!StringUtils.isEmpty(mAuthToken))
							builder.a("X-Auth-Token", mAuthToken);
					}
					if(context != null) {
						builder.a("X-Language",formatXLanguage(Constants.getLocaleStr(context)));
						long storeId = new SharePreferenceUtils(getContext(), "SP_AppGlobal").getLong("PosStoreId",0L);
						if(storeId > 0)
							builder.a("X-Store-Id", storeId + "");
					}
					if(mHeaders != null && mHeaders.size() > 0){
						builder.a("Kft-Auth-Code", mHeaders.get("Kft-Auth-Code"));
					}
					return chain.a(builder.a());
				}
			});
		clientBuilder.a(new j.l0.a_2().a(j.l0.a_2.a_3.BODY));
		return clientBuilder.a();
	}

	public Map<String, Object> getParams(ReqCommon reqCommon) {
		Map<String, Object> params = new HashMap<>();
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
	}
	
	public void setHttp(String http) {
		HTTPS = http;
	}
	
	public void setHeaders(Map<String, String> headers) {
		mHeaders = headers;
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

	/**
	 * 将zh_CN转拼接为zh-CN
	 */
	private String formatXLanguage(String language){
		return language.replace("_", "-");
	}
}
