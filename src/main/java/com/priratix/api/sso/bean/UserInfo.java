/*
 * Holds a user's profile, device, login and verification details, and derives two display strings
 * from them. toName prefers the nickname and falls back to toAccount, which prefers the cellphone
 * number prefixed with its area code and otherwise returns the email.
 */
package com.priratix.api.sso.bean;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.my.bean.Privilege;

public class UserInfo {
    public String cellphoneArea;
    public String cellphone;
    public String nickname;
    public String email;
    public String imei;
    public String mac;
    public String device;
    public String os;
    public String status;
    public boolean superman;
    public int loginTimes;
    public String lastLoginIp;
    public String role;
    public double lastLoginTime;
    public String username;
    public String avatarId;
    public String language;
    public String timezone;
    public int creatorId;
    public String authKey;
    public String accessToken;
    public boolean emailVerified;
    public boolean cellphoneVerified;
    public int id;
    public Privilege privilege;

    public String toAccount() {
        // A non-empty cellphone wins over email; for example area "1" and cellphone "5550100" give
        // "+1 5550100".
        if (!StringUtils.isEmpty(cellphone)) {
            return "+" + cellphoneArea + " " + cellphone;
        } else {
            // Returned as is, so the result is null when neither cellphone nor email is set.
            return email;
        }
    }

    public String toName() {
        if (!StringUtils.isEmpty(nickname)) {
            return nickname;
        } else {
            return toAccount();
        }
    }
}
