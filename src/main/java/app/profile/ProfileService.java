package app.profile;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.my.bean.Privilege;

import j.d0;

import java.util.Map;

import app.url.ApiPaths;
import l.v.a_2;
import l.v.f_2;
import l.v.j_2;
import l.v.n_2;
import l.v.t;

import rx.Observable;

public interface ProfileService {
    @f_2(value = ApiPaths.PREFIX + "/api/my/pos/privileges")
    Observable<ResData<Privilege>> getPrivileges(@t Map<String, Object> params);
    @f_2(value = ApiPaths.PREFIX + "/api/my/profile")
    Observable<ResData<MyProfile>> getProfile(@t Map<String, Object> params);
    @f_2(value = ApiPaths.PREFIX + "/api/my/stores")
    Observable<ResData<Data<MyStore>>> getStores(@t Map<String, Object> params);
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(value = ApiPaths.PREFIX + "/api/my/set-store")
    Observable<ResData<Object>> postSetStore(@a_2 d0 requestBody);
}
