/*
 * LitePal table of code and value string pairs, scoped by store and user id, with an expiry time
 * kept as text.
 */
package com.priratix.db.litepal;

import org.litepal.crud.LitePalSupport;

public class Common extends LitePalSupport {
    public String store;
    public String code;
    public String value;
    public String expireTime;
    public long userId;
    public long id;
    public Common() {
    }

    public Common(String code, String value) {
        this.code = code;
        this.value = value;
    }
}
