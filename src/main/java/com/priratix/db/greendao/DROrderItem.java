package com.priratix.db.greendao;

import com.google.gson.annotations.SerializedName;
import com.priratix.api.mall.meal.bean.ReqAttribute;
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.api.mall.store.bean.SimpleUser;

import java.util.List;

/**
 * A line of a restaurant table order (DRORDER_ITEM); also the server's order detail bean.
 */
public class DROrderItem {
    public Long ID;
    @SerializedName("id")
    public long sid;
    public String orderNo;
    public long productId;
    public String productNumber;
    public String barcode;
    public String pic;
    public String title1;
    public String title2;
    public String title3;
    public String color;
    public String size;
    public double basePrice;
    public double soPrice;
    public double taxRate;
    public double taxPrice;
    public double totalTaxPrice;
    public double totalPricePreTax;
    public double totalPriceAfterTax;
    public double number;
    public double boxNumber;
    public double bigBagNumber;
    public double bagNumber;
    public double unitNumber;
    public String memo;
    public boolean needToPack;
    public double discount;
    public double discount2;
    public double reduce;
    public double totalPrice;
    public String createTime;
    public int salerId;
    public String salerName;
    public int returnMark;
    public String returnMemo;
    public String returnTime;
    public String dishCode;
    public long mainDishId;
    public long preDishId;
    public String preCreateTime;
    public long tableId;
    public boolean returnGoods;
    public long returnGoodsDetailId;
    public String operatorJson;
    public String attributeInfosJson;

    // not persisted: filled from the server's JSON
    public SimpleProduct product;
    public List<ReqAttribute> attributeInfos;
    public SimpleUser operator;

    public DROrderItem() {
    }

    public DROrderItem(Long ID, long sid, String orderNo, long productId, String productNumber, String barcode, String pic, String title1, String title2, String title3, String color, String size, double basePrice, double soPrice, double taxRate, double taxPrice, double totalTaxPrice, double totalPricePreTax, double totalPriceAfterTax, double number, double boxNumber, double bigBagNumber, double bagNumber, double unitNumber, String memo, boolean needToPack, double discount, double discount2, double reduce, double totalPrice, String createTime, int salerId, String salerName, int returnMark, String returnMemo, String returnTime, String dishCode, long mainDishId, long preDishId, String preCreateTime, long tableId, boolean returnGoods, long returnGoodsDetailId, String operatorJson, String attributeInfosJson) {
        this.ID = ID;
        this.sid = sid;
        this.orderNo = orderNo;
        this.productId = productId;
        this.productNumber = productNumber;
        this.barcode = barcode;
        this.pic = pic;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.color = color;
        this.size = size;
        this.basePrice = basePrice;
        this.soPrice = soPrice;
        this.taxRate = taxRate;
        this.taxPrice = taxPrice;
        this.totalTaxPrice = totalTaxPrice;
        this.totalPricePreTax = totalPricePreTax;
        this.totalPriceAfterTax = totalPriceAfterTax;
        this.number = number;
        this.boxNumber = boxNumber;
        this.bigBagNumber = bigBagNumber;
        this.bagNumber = bagNumber;
        this.unitNumber = unitNumber;
        this.memo = memo;
        this.needToPack = needToPack;
        this.discount = discount;
        this.discount2 = discount2;
        this.reduce = reduce;
        this.totalPrice = totalPrice;
        this.createTime = createTime;
        this.salerId = salerId;
        this.salerName = salerName;
        this.returnMark = returnMark;
        this.returnMemo = returnMemo;
        this.returnTime = returnTime;
        this.dishCode = dishCode;
        this.mainDishId = mainDishId;
        this.preDishId = preDishId;
        this.preCreateTime = preCreateTime;
        this.tableId = tableId;
        this.returnGoods = returnGoods;
        this.returnGoodsDetailId = returnGoodsDetailId;
        this.operatorJson = operatorJson;
        this.attributeInfosJson = attributeInfosJson;
    }

    public Long getID() {
        return this.ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public long getSid() {
        return this.sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getProductId() {
        return this.productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductNumber() {
        return this.productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getPic() {
        return this.pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle1() {
        return this.title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return this.title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitle3() {
        return this.title3;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public double getBasePrice() {
        return this.basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public double getSoPrice() {
        return this.soPrice;
    }

    public void setSoPrice(double soPrice) {
        this.soPrice = soPrice;
    }

    public double getTaxRate() {
        return this.taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public double getTaxPrice() {
        return this.taxPrice;
    }

    public void setTaxPrice(double taxPrice) {
        this.taxPrice = taxPrice;
    }

    public double getTotalTaxPrice() {
        return this.totalTaxPrice;
    }

    public void setTotalTaxPrice(double totalTaxPrice) {
        this.totalTaxPrice = totalTaxPrice;
    }

    public double getTotalPricePreTax() {
        return this.totalPricePreTax;
    }

    public void setTotalPricePreTax(double totalPricePreTax) {
        this.totalPricePreTax = totalPricePreTax;
    }

    public double getTotalPriceAfterTax() {
        return this.totalPriceAfterTax;
    }

    public void setTotalPriceAfterTax(double totalPriceAfterTax) {
        this.totalPriceAfterTax = totalPriceAfterTax;
    }

    public double getNumber() {
        return this.number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public double getBoxNumber() {
        return this.boxNumber;
    }

    public void setBoxNumber(double boxNumber) {
        this.boxNumber = boxNumber;
    }

    public double getBigBagNumber() {
        return this.bigBagNumber;
    }

    public void setBigBagNumber(double bigBagNumber) {
        this.bigBagNumber = bigBagNumber;
    }

    public double getBagNumber() {
        return this.bagNumber;
    }

    public void setBagNumber(double bagNumber) {
        this.bagNumber = bagNumber;
    }

    public double getUnitNumber() {
        return this.unitNumber;
    }

    public void setUnitNumber(double unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean getNeedToPack() {
        return this.needToPack;
    }

    public void setNeedToPack(boolean needToPack) {
        this.needToPack = needToPack;
    }

    public double getDiscount() {
        return this.discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDiscount2() {
        return this.discount2;
    }

    public void setDiscount2(double discount2) {
        this.discount2 = discount2;
    }

    public double getReduce() {
        return this.reduce;
    }

    public void setReduce(double reduce) {
        this.reduce = reduce;
    }

    public double getTotalPrice() {
        return this.totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSalerId() {
        return this.salerId;
    }

    public void setSalerId(int salerId) {
        this.salerId = salerId;
    }

    public String getSalerName() {
        return this.salerName;
    }

    public void setSalerName(String salerName) {
        this.salerName = salerName;
    }

    public int getReturnMark() {
        return this.returnMark;
    }

    public void setReturnMark(int returnMark) {
        this.returnMark = returnMark;
    }

    public String getReturnMemo() {
        return this.returnMemo;
    }

    public void setReturnMemo(String returnMemo) {
        this.returnMemo = returnMemo;
    }

    public String getReturnTime() {
        return this.returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getDishCode() {
        return this.dishCode;
    }

    public void setDishCode(String dishCode) {
        this.dishCode = dishCode;
    }

    public long getMainDishId() {
        return this.mainDishId;
    }

    public void setMainDishId(long mainDishId) {
        this.mainDishId = mainDishId;
    }

    public long getPreDishId() {
        return this.preDishId;
    }

    public void setPreDishId(long preDishId) {
        this.preDishId = preDishId;
    }

    public String getPreCreateTime() {
        return this.preCreateTime;
    }

    public void setPreCreateTime(String preCreateTime) {
        this.preCreateTime = preCreateTime;
    }

    public long getTableId() {
        return this.tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public boolean getReturnGoods() {
        return this.returnGoods;
    }

    public void setReturnGoods(boolean returnGoods) {
        this.returnGoods = returnGoods;
    }

    public long getReturnGoodsDetailId() {
        return this.returnGoodsDetailId;
    }

    public void setReturnGoodsDetailId(long returnGoodsDetailId) {
        this.returnGoodsDetailId = returnGoodsDetailId;
    }

    public String getOperatorJson() {
        return this.operatorJson;
    }

    public void setOperatorJson(String operatorJson) {
        this.operatorJson = operatorJson;
    }

    public String getAttributeInfosJson() {
        return this.attributeInfosJson;
    }

    public void setAttributeInfosJson(String attributeInfosJson) {
        this.attributeInfosJson = attributeInfosJson;
    }

    /**
     * The names of the chosen attributes, comma separated.
     */
    public String addAttributes() {
        StringBuilder sb = new StringBuilder();
        if (attributeInfos != null) {
            for (ReqAttribute attribute : attributeInfos) {
                if (attribute == null || attribute.name == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(attribute.name);
            }
        }
        return sb.toString();
    }

    /**
     * The sale discount: discount2 when set, otherwise discount.
     */
    public double getSaleDiscount() {
        return this.discount2 != 0 ? this.discount2 : this.discount;
    }

}
