/*
 * Store record as seen by the business side: identity, contact and location text, timezone, owner
 * and warehouse links, up to three currency ids, colour and size switches, privileges, plan cost
 * settings and usage counters.
 */
package com.priratix.api.mall.my.bean;

import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;

import java.util.List;

/**
 * 用于B端获取所属门店的Store
 */
public class MyStore {
  public long storeId;
  /**
   * 集团ID
   */
  public long id;

  /**
   * 编号
   */
  public String code;
  /**
   * 集团名称
   */
  public String name;
  /**
   * 地址
   */
  public String address;
  /**
   * 介绍
   */
  public String description;
  /**
   * 服务器
   */
  public String server;
  /**
   * 主机
   */
  public String host;
  /**
   * 电话
   */
  public String telephone;
  /**
   * WhatsApp号
   */
  public String whatsapp;

  /**
   * 时区
   */
  public String timezone;
  public String gmt;
  /**
   * 类型
   */
  public String type;

  /**
   * 备注
   */
  public String memo;
  /**
   * image holds the whole image object, while imageId and imageId2 below hold only string ids.
   */
  public ImageInfo image;
  /**
   * POS权限
   */
  public String role;
  /**
   * 外键：店长
   */
  public int bossId;

  /**
   * 外键：默认仓库
   */
  public long warehouseId;

  /**
   * 外键：所属仓库
   */
  public List<Long> saleWarehouseIds;

  /**
   * POS总店id
   */
  public int headStoreId;

  /**
   * 外键 图片id
   */
  public String imageId;

  /**
   * 外键 图片2
   */
  public String imageId2;

  //货币类型，最多可以设三种货币
  public int currencyId1;
  /**
   * The second and third currency slots follow the first; an unset slot keeps the int default 0.
   */
  public int currencyId2;
  public int currencyId3;

  /**
   * 是否启用颜色
   */
  public boolean enableColor;
  /**
   * 是否启用尺码
   */
  public boolean enableSize;

  /**
   * 权限
   */
  public Privilege privileges;
  /**
   * This holds a single PagePrivilege, whereas MyPrivilege holds a list of them.
   */
  public PagePrivilege pagePrivileges;

  /**
   * Plan limits for this store, such as staff caps and package expiry.
   */
  public CostSettings costSettings;

  /**
   * 成本币种类型 外键
   */
  public int costCurrencyId;

  /**
   * 成本币种
   */
  public CurrencyInfo costCurrency;

  /**
   * B端上个月微信小程序单号数
   */
  public int wsoLastMonthCount;
  /**
   * B端微信小程序商品数
   */
  public int wsProductCount;
  /**
   * B端是否到期
   */
  public boolean isPackageExpires;
}
