/*
 * LitePal table of signed-in users, holding credentials, an access token, a profile JSON string,
 * an offline login count and the selected store.
 */
package com.priratix.db.litepal;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.my.bean.MyProfile;

import org.litepal.crud.LitePalSupport;

public class User extends LitePalSupport {
    public long userId;
    public String username;
    public String pwd;
    public String accessToken;
    public boolean rmb;
    public String userJson;

    public String nickname;
    public String type;
    public String site;
    public String area;
    public int offlineLoginNumber;

    public long posStoreId;
    public String posStoreName;
    /**
     * Parses userJson into a MyProfile with Json2Bean, and returns null when userJson is null or
     * empty.
     */
    public MyProfile toProfile(){
        if(!StringUtils.isEmpty(userJson)){
            return Json2Bean.getT(userJson,MyProfile.class);
        }
        return null;
    }
}
