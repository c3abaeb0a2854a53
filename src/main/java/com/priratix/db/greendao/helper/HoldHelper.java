/*
 * Parks the current sale's items as a held order and restores them later, all through the session
 * from GreenDaoManager. hold copies each SaleItem from GreenManager into a HoldItem tagged with
 * the order number, stores the HoldOrder and its items, then deletes the sale items. take reverses
 * this: it copies the held items back into SaleItems and deletes the order and its items. The two
 * private mappers are the only link between SaleItem and HoldItem; the other methods page, count,
 * total and delete held orders.
 */
package com.priratix.db.greendao.helper;

import android.database.Cursor;

import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.ReqOrder;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.HoldItem;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.generate.DaoSession;
import com.priratix.db.greendao.generate.HoldItemDao;
import com.priratix.pos.bean.SaleStat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HoldHelper {


    /**
     * Copies the same field set as tranToSaleItem plus the order number, and sets no id. A field
     * added to SaleItem or HoldItem must be added to both mappers, or it is lost on a hold and
     * take round trip.
     */
    private HoldItem tranToHoldItem(String orderNo, SaleItem item) {
        HoldItem holdItem = new HoldItem();
        holdItem.orderNo = orderNo;
        holdItem.productId = item.productId;
        holdItem.color = item.color;
        holdItem.size = item.size;
        holdItem.costPrice = item.costPrice;
        holdItem.soPrice = item.soPrice;
        holdItem.basePrice = item.basePrice;
        holdItem.discount = item.discount;
        holdItem.discount2 = item.discount2;
        holdItem.number = item.number;
        holdItem.unitNumber = item.unitNumber;
        holdItem.total = item.total;
        holdItem.vatRate = item.vatRate;
        holdItem.vatPrice = item.vatPrice;
        holdItem.totalTaxPrice = item.totalTaxPrice;
        holdItem.totalPricePreTax = item.totalPricePreTax;
        holdItem.totalPriceAfterTax = item.totalPriceAfterTax;
        holdItem.memo = item.memo;
        holdItem.packingBag = item.packingBag;
        holdItem.packingBigBag = item.packingBigBag;
        holdItem.packingBox = item.packingBox;
        holdItem.productNumber = item.productNumber;
        holdItem.title1 = item.title1;
        holdItem.title2 = item.title2;
        holdItem.title3 = item.title3;
        holdItem.boxNumber = item.boxNumber;
        holdItem.bagNumber = item.bagNumber;
        holdItem.bigBagNumber = item.bigBagNumber;
        holdItem.barcode1 = item.barcode1;
        holdItem.barcode2 = item.barcode2;
        holdItem.promoStartDate = item.promoStartDate;
        holdItem.promoEndDate = item.promoEndDate;
        holdItem.thumbnailUrl = item.thumbnailUrl;
        holdItem.isReturn = item.isReturn;

        holdItem.currencyId = item.currencyId;
        holdItem.currencyName = item.currencyName;
        holdItem.currencyDecimals = item.currencyDecimals;
        holdItem.productJson = item.productJson;
        return holdItem;
    }

    /**
     * Neither the order number nor an id is copied, so the restored item keeps no link to its held
     * order.
     */
    private SaleItem tranToSaleItem(HoldItem item) {
        SaleItem holdItem = new SaleItem();
        holdItem.productId = item.productId;
        holdItem.color = item.color;
        holdItem.size = item.size;
        holdItem.costPrice = item.costPrice;
        holdItem.soPrice = item.soPrice;
        holdItem.basePrice = item.basePrice;
        holdItem.discount = item.discount;
        holdItem.discount2 = item.discount2;
        holdItem.number = item.number;
        holdItem.unitNumber = item.unitNumber;
        holdItem.total = item.total;
        holdItem.vatRate = item.vatRate;
        holdItem.vatPrice = item.vatPrice;
        holdItem.totalTaxPrice = item.totalTaxPrice;
        holdItem.totalPricePreTax = item.totalPricePreTax;
        holdItem.totalPriceAfterTax = item.totalPriceAfterTax;
        holdItem.memo = item.memo;
        holdItem.packingBag = item.packingBag;
        holdItem.packingBigBag = item.packingBigBag;
        holdItem.packingBox = item.packingBox;
        holdItem.productNumber = item.productNumber;
        holdItem.title1 = item.title1;
        holdItem.title2 = item.title2;
        holdItem.title3 = item.title3;
        holdItem.boxNumber = item.boxNumber;
        holdItem.bagNumber = item.bagNumber;
        holdItem.bigBagNumber = item.bigBagNumber;
        holdItem.barcode1 = item.barcode1;
        holdItem.barcode2 = item.barcode2;
        holdItem.promoStartDate = item.promoStartDate;
        holdItem.promoEndDate = item.promoEndDate;
        holdItem.thumbnailUrl = item.thumbnailUrl;
        holdItem.isReturn = item.isReturn;

        holdItem.currencyId = item.currencyId;
        holdItem.currencyName = item.currencyName;
        holdItem.currencyDecimals = item.currencyDecimals;
        holdItem.productJson = item.productJson;
        return holdItem;
    }


    /**
     * Rows come back newest first by Id; an order number with no items gives an empty list.
     */
    public List<HoldItem> getItems(String orderNo) {

        QueryBuilder<HoldItem> querySale = GreenDaoManager.getInstance().getSession().getHoldItemDao().queryBuilder()
                .where(HoldItemDao.Properties.OrderNo.eq(orderNo))
                .orderDesc(HoldItemDao.Properties.Id);

        return querySale.list();
    }


    public long getOrderCount() {
        return GreenDaoManager.getInstance().getSession().getHoldOrderDao().count();
    }


    public List<HoldOrder> getOrders(ReqOrder reqOrder) {
        // page is zero-based: page 2 with limit 20 gives OFFSET 40, which is rows 41 to 60 of the
        // newest-first list.
        int offset = reqOrder.page * reqOrder.limit;
        List<String> conditions = new ArrayList<>();

        // greenDAO's raw query puts a select from HOLD_ORDER aliased as T in front of this clause,
        // which is why the columns are written as T.SALE_ID and T.MEMO.
        StringBuffer sb = new StringBuffer(" WHERE ")
                .append(" T.SALE_ID = ? ");
        conditions.add("" + reqOrder.saleId);
        // saleId and the search term are bound as arguments in the order they are added; wrapping
        // the term in % makes it match anywhere in the memo.
        if (!StringUtils.isEmpty(reqOrder.sw)) {
            sb.append(" AND (")
                    .append("T.MEMO like ? ")
                    .append(")");
            conditions.add("%" + reqOrder.sw + "%");
        }
        sb.append(" ORDER BY _ID DESC ");
        // Unlike saleId and the search term, limit and offset are ints concatenated into the SQL
        // rather than bound.
        sb.append(" LIMIT " + reqOrder.limit + " OFFSET " + offset);
        String[] args = conditions.toArray(new String[conditions.size()]);
        return GreenDaoManager.getInstance().getSession().getHoldOrderDao().queryRawCreate(sb.toString(), args).list();
    }

    public void hold(HoldOrder holdOrder) {
        List<SaleItem> items = GreenManager.getSaleItems();
        List<HoldItem> holdItemList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            HoldItem holdItem = tranToHoldItem(holdOrder.orderNo, items.get(i));
            holdItemList.add(holdItem);
        }
        // itemCount is set before the insert so the stored order records how many lines it held;
        // an empty cart still inserts an order with count 0.
        holdOrder.itemCount = items.size();
        DaoSession session = GreenDaoManager.getInstance().getSession();
        // The order goes in first and then the items in one transaction; the sale items are
        // removed only after both inserts returned without throwing.
        session.getHoldOrderDao().insert(holdOrder);
        session.getHoldItemDao().insertInTx(holdItemList);
        session.getSaleItemDao().deleteInTx(items);
    }


    public void removeOrder(HoldOrder holdOrder) {
        DaoSession session = GreenDaoManager.getInstance().getSession();

        // The order row is deleted by entity and its items by a delete query on orderNo;
        // executeDeleteWithoutDetachingEntities leaves any cached HoldItem objects in the session.
        session.getHoldOrderDao().delete(holdOrder);

        QueryBuilder<HoldItem> qb = session.getHoldItemDao().queryBuilder();
        qb.where(HoldItemDao.Properties.OrderNo.eq(holdOrder.orderNo))
                .buildDelete().executeDeleteWithoutDetachingEntities();

    }

    public void removeOrderAll() {
        DaoSession session = GreenDaoManager.getInstance().getSession();

        QueryBuilder<HoldOrder> qo = session.getHoldOrderDao().queryBuilder();
        // Both tables are emptied whole, whatever their sale or currency.
        qo.buildDelete().executeDeleteWithoutDetachingEntities();


        QueryBuilder<HoldItem> qb = session.getHoldItemDao().queryBuilder();
        qb.buildDelete().executeDeleteWithoutDetachingEntities();

    }


    public SaleStat stat(long saleId, int currencyId) {
        SaleStat stat = new SaleStat();
        Cursor cursor = null;
        try {

            // The aggregate returns one row even with no matches; count is then 0 and SUM is NULL,
            // which getDouble reads as 0.
            cursor = GreenDaoManager.getInstance().getSession().getDatabase().rawQuery("select count(*),sum(total) from HOLD_ORDER WHERE SALE_ID = ? AND CURRENCY_ID = ? "
                    , new String[]{"" + saleId, "" + currencyId});

            while (cursor.moveToNext()) {
                stat = new SaleStat();
                stat.count = cursor.getInt(0);
                stat.total = cursor.getDouble(1);
            }
        } catch (Exception e) {
            // On any error the message is logged and the empty SaleStat created above is returned
            // instead of throwing.
            Logger.e("STAT", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return stat;
    }

    public void take(HoldOrder holdOrder) {
        // Items come back newest first, so the SaleItems are inserted in descending hold id order.
        List<HoldItem> holdItems = getItems(holdOrder.orderNo);
        List<SaleItem> saleItems = new ArrayList<>();
        for (int i = 0; i < holdItems.size(); i++) {
            SaleItem saleItem = tranToSaleItem(holdItems.get(i));
            saleItems.add(saleItem);
        }
        DaoSession session = GreenDaoManager.getInstance().getSession();
        // Sale items are inserted before the order and its loaded items are deleted, so a failed
        // insert leaves the held order in place.
        session.getSaleItemDao().insertInTx(saleItems);
        session.getHoldOrderDao().delete(holdOrder);
        session.getHoldItemDao().deleteInTx(holdItems);
    }
}
