/*
 * Attribute value that adds a selection flag to the inherited name and price.
 */
package com.priratix.api.mall.pos.bean;

import com.priratix.api.mall.meal.bean.ReqAttribute;

public class AttributeDetail extends ReqAttribute {
  public boolean select;
}
