/*
 * Serializable named attribute group that keeps the given list of values as passed, without
 * copying it.
 */
package com.priratix.api.mall.pos.bean;

import java.io.Serializable;
import java.util.List;

public class AttributeInfo implements Serializable {
  public String name;
  public List<AttributeDetail> values;

  public AttributeInfo(String name, List<AttributeDetail> values) {
    this.name = name;
    this.values = values;
  }
}
