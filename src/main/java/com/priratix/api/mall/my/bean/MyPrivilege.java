/*
 * Bundles the current user's store privileges with a list of page privileges.
 */
package com.priratix.api.mall.my.bean;

import java.util.List;

/**
 * <p>当前用户的所有权限</p>
 */

public class MyPrivilege {
  public Privilege privileges;
  public List<PagePrivilege> pagePrivileges;
}
