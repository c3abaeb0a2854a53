/*
 * Store user record with login contacts, roles, nickname, avatar and memo, plus a helper that
 * picks a display name.
 */
package com.priratix.api.mall.my.bean;

import com.lorvatia.core.bean.ImageInfo;
import com.lorvatia.core.utils.StringUtils;

public class MyStoreUser {
  public long userId;
  /**
   * 用户登录的手机号码
   * */
  public String cellphone;
  /**
   * 手机号的区号
   * */
  public String cellphoneArea;
  /**
   * 用户登录的邮箱
   * */
  public String email;
  /**
   * 用户的权限
   * */
  public String userRole;
  /**
   * 门店的权限
   * */
  public String storeRole;
  /**
   * 昵称
   */
  public String nickname;
  /**
   * 头像
   */
  public ImageInfo avatar;
  /**
   * 存储简单的备注信息
   * */
  public String memo;

  /**
   * Falls back in order: nickname, cellphone, email, then userId as text, skipping each field for
   * which StringUtils.isEmpty is true. For example, no nickname but a cellphone returns the
   * cellphone; all three empty with userId 42 returns "42".
   */
  public String toName() {
    if (!StringUtils.isEmpty(nickname)) {
      return nickname;
    }
    if (!StringUtils.isEmpty(cellphone)) {
      return cellphone;
    }
    if (!StringUtils.isEmpty(email)) {
      return email;
    }
    return userId + "";
  }
}
