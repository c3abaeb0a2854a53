package com.lorvatia.core.api;

import android.content.Context;

import com.lorvatia.core.api.data.LogData;
import com.lorvatia.core.bean.PosBean;
import com.lorvatia.core.bean.UpdateEntity;

import j.d0;

import java.util.HashMap;
import java.util.Map;

import l.v.f_2;
import l.v.j_2;
import l.v.n_2;
import l.v.t;

import rx.Observable;

public class AppApi extends Api<AppApi.Service> {
	
	public static AppApi sInstance;

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void setAuthToken(String authToken) {
		mAuthToken = authToken;
	}

	public interface Service {
		/**
		 * 获取最新的APP版本信息
		 * @return 最新的APP版本信息
		 */
		@f_2("/b/api/version/new")
		Observable<ResData<UpdateEntity>> getVersion(@t Map<String, Object> params);
		@f_2("/api/app/update")
		Observable<ResData<Object>> update(@t Map<String, Object> params);
		@f_2("/api/user/pos/id")
		Observable<ResData<PosBean>> posId(@t Map<String, Object> params);
		@j_2({
			"Content-Type: application/json",
			"Accept: application/json"})
		@n_2("/api/user/pos/handset")
		Observable<ResData<Object>> updatePos(@l.v.a_2 d0 body);
		@j_2({
				"Content-Type: application/json",
				"Accept: application/json"})
		@n_2("/api/user/pos/log")
		Observable<ResData<LogData>> log(@l.v.a_2 d0 body);
	}
	
	public AppApi() {
		super(BASE_URL, 15000, 15000);
	}

	public AppApi(String baseUrl) {
		super(baseUrl, 15000, 15000);
	}

	public AppApi(String baseUrl, String authToken) {
		super(baseUrl, 15000, 15000);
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
		params.put("type", "android");
		return getApiService().update(params);
	}

	/**
	 * 加载POS ID
	 */
	public Observable posId(String hashCode, long storeId, boolean confirm, String macAddress, String name, String version) {
		Map<String, Object> params = new HashMap<>();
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
		return getApiService().updatePos(transferBody(body));
	}

	public Observable log(int id, String content) {
		Map<String, Object> body = new HashMap<>();
		body.put("posId", id);
		body.put("content", content);
		return getApiService().log(transferBody(body));
	}
}
