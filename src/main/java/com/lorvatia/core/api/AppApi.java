/*
 * Binds Api to the Service endpoint interface and wraps each endpoint in a method that builds its
 * query map or JSON body and returns Retrofit's Observable. getContext returns null, so the shared
 * interceptor never reads preferences or adds language and store headers. The token therefore
 * comes only from a constructor or setAuthToken. Every constructor except the last uses 15-second
 * read and connect timeouts.
 */
package com.lorvatia.core.api;

import android.content.Context;

import com.lorvatia.core.api.data.LogData;
import com.lorvatia.core.bean.PosBean;
import com.lorvatia.core.bean.UpdateEntity;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class AppApi extends Api<AppApi.Service> {
	
	/**
	 * Created on the first getInstance call from BASE_URL. Api rejects an empty base URL, so
	 * BASE_URL must be set first or that call throws.
	 */
	public static AppApi sInstance;

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void setAuthToken(String authToken) {
		mAuthToken = authToken;
	}

	/**
	 * Paths begin with a slash, so Retrofit resolves them from the host root and drops any path in
	 * the base URL.
	 */
	public interface Service {
		/**
		 * 获取最新的APP版本信息
		 * @return 最新的APP版本信息
		 */
		@GET("/b/api/version/new")
		Observable<ResData<UpdateEntity>> getVersion(@QueryMap Map<String, Object> params);
		@GET("/api/app/update")
		Observable<ResData<Object>> update(@QueryMap Map<String, Object> params);
		@GET("/api/user/pos/id")
		Observable<ResData<PosBean>> posId(@QueryMap Map<String, Object> params);
		@Headers({
			"Content-Type: application/json",
			"Accept: application/json"})
		@POST("/api/user/pos/handset")
		Observable<ResData<Object>> updatePos(@Body RequestBody body);
		@Headers({
				"Content-Type: application/json",
				"Accept: application/json"})
		@POST("/api/user/pos/log")
		Observable<ResData<LogData>> log(@Body RequestBody body);
	}
	
	public AppApi() {
		super(BASE_URL, 15000, 15000);
	}

	public AppApi(String baseUrl) {
		super(baseUrl, 15000, 15000);
	}

	public AppApi(String baseUrl, String authToken) {
		super(baseUrl, 15000, 15000);
		// Set after the super constructor returns. Requests read the token when they are sent, so
		// it applies to every call.
		mAuthToken = authToken;
	}

	public AppApi(String baseUrl, int retryTime, int delayTime) {
		super(baseUrl, retryTime, delayTime);
	}
	
	public static AppApi getInstance() {
		if (sInstance == null) {
			synchronized (AppApi.class) {
				if (sInstance == null) {
					sInstance = new AppApi();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * The four version methods differ only in the type value sent with the query.
	 */
	public Observable getPosVersion() {
		Map<String, Object> params = new HashMap<>();
		params.put("os", "Android");
		params.put("type", "POS");
		return getApiService().getVersion(params);
	}

	public Observable getPdaVersion() {
		Map<String, Object> params = new HashMap<>();
		params.put("os", "Android");
		params.put("type", "PDA");
		return getApiService().getVersion(params);
	}
	public Observable getScanVersion() {
		Map<String, Object> params = new HashMap<>();
		params.put("os", "Android");
		params.put("type", "SCAN");
		return getApiService().getVersion(params);
	}

	public Observable getPtuVersion() {
		Map<String, Object> params = new HashMap<>();
		params.put("os", "Android");
		params.put("type", "PTU");
		return getApiService().getVersion(params);
	}

	public Observable update(String businessId, String pkgName, int verCode, String verName) {
		Map<String, Object> params = new HashMap<>();
		params.put("businessId", businessId);
		params.put("pkgName", pkgName);
		params.put("verCode", verCode);
		params.put("verName", verName);
		// This call sends type in lowercase, while the version queries send os as "Android".
		params.put("type", "android");
		return getApiService().update(params);
	}

	/**
	 * 加载POS ID
	 */
	public Observable posId(String hashCode, long storeId, boolean confirm, String macAddress, String name, String version) {
		Map<String, Object> params = new HashMap<>();
		// hashCode must not be null, because it is uppercased before being sent as server.
		params.put("server", hashCode.toUpperCase());
		params.put("storeId", storeId);
		params.put("confirm", confirm);
		params.put("macAddress", macAddress);
		params.put("name", name);
		params.put("version", version);
		return getApiService().posId(params);
	}

	public Observable updatePos(PosBean posBean) {
		Map<String, Object> body = new HashMap<>();
		body.put("id", posBean.id);
		body.put("forceUpdate", posBean.forceUpdate);
		body.put("uploadLog", posBean.uploadLog);
		// The map goes through transferBody's Map overload, which serializes it to JSON.
		return getApiService().updatePos(transferBody(body));
	}

	public Observable log(int id, String content) {
		Map<String, Object> body = new HashMap<>();
		body.put("posId", id);
		body.put("content", content);
		return getApiService().log(transferBody(body));
	}
}
