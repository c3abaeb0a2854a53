/*
 * User profile that extends the shared user info with the selected POS store, role flags and an
 * avatar.
 */
package com.priratix.api.mall.my.bean;

import com.google.gson.annotations.SerializedName;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.pos.bean.ImageInfo;

/**
 * Gson maps the JSON keys storeId and store onto posStoreId and posStore. posStoreName has no
 * annotation, so it uses its own field name.
 */
public class MyProfile extends UserInfo {
  /**
   * 当前选中的POS端门店id
   */
  @SerializedName("storeId")
  public long posStoreId;

  /**
   * 当前选中的POS端门店名称
   */
  public String posStoreName;

  /**
   * 当前选中的POS端门店
   */
  @SerializedName("store")
  public MyStore posStore;

  /**
   * 是否是业务员
   */
  public boolean isSaleMan;

  /**
   * 是否是经理
   */
  public boolean isManager;

  /**
   * 是否是店长
   */
  public boolean isBoss;

  /**
   * 用户头像
   */
  public ImageInfo avatar;
}
