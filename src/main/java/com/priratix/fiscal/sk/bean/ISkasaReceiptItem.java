/*
 * One receipt line with its type, unit price, VAT rate, quantity, name, unit, extra lines and a
 * reference receipt id. The two constructors set the name, price and quantity, and the second one
 * also replaces the default rate of 20. The three chaining methods return the same item, so calls
 * can be strung together in one expression.
 */
package com.priratix.fiscal.sk.bean;

import com.lorvatia.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ISkasaReceiptItem {

    // 项目类型，默认 K（商品）
    public String type="K";
    // 单价
    public double price;
    // 增值税税率
    public double vatRate=20;
    // 数量
    public double quantity;
    // 项目名称
    public String name;
    /*
    计量单位
     */
    public String uom;
    /*
        项目后附加的行
     */
    public List<String> linesAfter;
    /*
    参考收据号
     */
    public String referenceReceiptId;

    public ISkasaReceiptItem(String name, double price, double quantity) {
        this.name = name;
        this.price = price;
        this.quantity = quantity;
    }

    public ISkasaReceiptItem(String name, double price, double quantity, double vatRate) {
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.vatRate = vatRate;
    }

    public ISkasaReceiptItem addLineAfter(String line){
        // When ListUtils.isEmpty reports the list as empty, a new ArrayList replaces it before the
        // line is appended. An item that never gets a line keeps linesAfter null.
        if (ListUtils.isEmpty(linesAfter)){
            linesAfter=new ArrayList<>();
        }
        linesAfter.add(line);

        // Returning this allows chains such as item.addLineAfter(a).addLineAfter(b).setType(t).
        return this;
    }
    public ISkasaReceiptItem setReferenceReceiptId(String referenceReceiptId){
        this.referenceReceiptId=referenceReceiptId;
        return this;
    }
    public ISkasaReceiptItem setType(String type){
        this.type=type;
        return this;
    }
}
