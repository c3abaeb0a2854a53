/*
 * Customer record that LitePal can store and Java can serialize, holding balances, points,
 * contact, VAT, delivery and currency details. The avatar and group objects carry @Column(ignore =
 * true), so LitePal does not persist them; avatarUrl and groupJson are the stored string fields
 * beside them.
 */
package com.priratix.pos.bean;

import com.google.gson.annotations.SerializedName;
import com.priratix.api.mall.store.bean.CustomerGroup;

import app.pos.demodata.DemoDataLoader;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class CustomerInfo extends LitePalSupport implements Serializable {
    public long ID;
    /**
     * Gson maps the JSON key "id" here, so ID stays a separate field.
     */
    @SerializedName(value = "id")
    public long sid;
    public String name;

    public double preBalance;
    public double balance;
    public double points;

    public String phone;
    public String birthday;

    public String gender;
    public String email;

    public String vatId;
    public String vatCompany;
    public String vatAddress;

    public String deliveryPhone;
    public String deliveryAddress;

    public String expireTime;

    public double updateTime;
    public String syncTime;

    public String avatarUrl;

    @Column(ignore = true)
    public ImageInfo avatar;

    @Column(ignore = true)
    public CustomerGroup group;

    public String groupJson;

    public String currencyName;
    public int currencyDecimals;

    public CustomerInfo() {
    }

    public CustomerInfo(long id, String name, String phone) {
        this.sid = id;
        this.name = name;
        this.phone = phone;

        // Demo constructor: balance gets nextInt(99999) from DemoDataLoader's shared random
        // source, so each demo customer starts with an arbitrary whole-number balance.
        balance = DemoDataLoader.random.nextInt(99999);
    }
}
