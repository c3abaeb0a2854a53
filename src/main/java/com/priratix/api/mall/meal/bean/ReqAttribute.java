/*
 * Serializable name-and-price pair for one product attribute, with an empty constructor and one
 * that sets both fields.
 */
package com.priratix.api.mall.meal.bean;

import java.io.Serializable;

public class ReqAttribute implements Serializable {
  public String name;
  public double price1;

  public ReqAttribute() {
  }

  public ReqAttribute(String name, double price1) {
    this.name = name;
    this.price1 = price1;
  }
}
