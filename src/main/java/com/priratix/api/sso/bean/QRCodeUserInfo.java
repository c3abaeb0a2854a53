/*
 * Bundles a language, token, user profile and store into one object.
 */
package com.priratix.api.sso.bean;

import com.priratix.api.mall.my.bean.MyStore;

public class QRCodeUserInfo {
    public String language;
    public String token;
    public UserInfo user;
    public MyStore store;
}
