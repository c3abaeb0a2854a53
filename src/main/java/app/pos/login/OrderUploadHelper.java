/*
 * Turns locally stored orders and tax records into server upload requests and marks the local rows
 * with the outcome. Orders go either one at a time through uploadOrder, which sends the details in
 * one request or in resumable pages, or in groups of twenty through uploadOrders; tax records go
 * through uploadPendingTaxRecords, also in pages of twenty. The subscriber callbacks of each
 * network call set the shared errData field, which is read right after subscribe returns, and the
 * result is written back through OrderHelper. buildOrderInfo and buildOrderDetails shape each
 * request, and buildOrderInfo also writes parsed pays and return-voucher fields back onto the
 * Order.
 */
package app.pos.login;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.pos.bean.OrderDetail;
import com.priratix.api.mall.pos.bean.OrderInfo;
import com.priratix.api.mall.pos.bean.ReqVouchers;
import com.priratix.api.mall.pos.bean.TaxInfo;
import com.priratix.api.mall.pos.data.OrderData;
import com.priratix.api.mall.pos.data.OrdersData;
import com.priratix.api.mall.pos.data.TaxsData;
import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.api.mall.store.req.ReqPayPrice;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.TaxRecord;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.bean.OrderUploadResult;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.bean.TaxUploadResult;

import app.config.AppConstants;
import app.enums.ErrorCode;
import app.enums.FiscalDocumentType;
import app.enums.OrderType;
import app.enums.PaymentMethod;
import app.pos.config.PosSettings;
import pos.api.PosApi;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OrderUploadHelper {
    public String logTag = "UploadHelper";
    /**
     * Outcome of the latest upload. The single-order, paged, batch and tax uploads each reset it
     * at their start, and the subscriber callbacks overwrite it, so one instance should run one
     * upload at a time.
     */
    public ErrData errData;

    /**
     * 订单类型转换为税务上传使用的单据类型
     */
    private int getTaxTypeByOrderType(int orderType) {
        // Maps an order type to the numeric document type sent with tax uploads; any type other
        // than these three maps to 0.
        if (orderType == OrderType.Sale.getValue())
            return 1;
        if (orderType == OrderType.Retail.getValue())
            return 3;
        if (orderType == OrderType.Restaurant.getValue())
            return 4;
        return 0;
    }

    /**
     * 构建税务上传信息
     */
    private TaxInfo buildTaxInfo(int taxType,
                                 long saleOrderId,
                                 int orderType,
                                 TaxRecord record) {
        // Copies the tax record's stored fields into the request unchanged; the sale order id
        // comes from the caller, which takes it either from the record or from the synced local
        // order.
        TaxInfo taxInfo = new TaxInfo(taxType, saleOrderId, orderType);
        taxInfo.setData(record.invoiceType,
                record.erpNumber,
                record.taxId,
                record.type,
                record.reqJson,
                record.taxJson);

        return taxInfo;
    }

    /**
     * 根据税务记录类型名称取税务类型
     */
    private int getTaxTypeByName(String name) {
        // Stays 0 for an empty name or for one matching neither pair; names are compared ignoring
        // case.
        int taxType = 0;
        if (!StringUtils.isEmpty(name)) {
            if (name.equalsIgnoreCase(FiscalDocumentType.SK_EKASA.getName()) ||
                    name.equalsIgnoreCase(FiscalDocumentType.SK_EKASA_INVOICE.getName())) {
                taxType = 7;
            } else if (name.equalsIgnoreCase(FiscalDocumentType.PL_BONO.getName()) ||
                    name.equalsIgnoreCase(FiscalDocumentType.PL_BONO_TICKET.getName())) {
                taxType = 2;
            }
        }
        return taxType;
    }

    /**
     * 构建订单上传信息，明细按页获取
     */
    private OrderInfo buildOrderInfo(Order order,
                                     int pageIndex,
                                     int pageLimit) {
        OrderInfo orderInfo = new OrderInfo();
        // The store id comes from the POS settings, not from the order, so orders are uploaded
        // under the currently configured store.
        orderInfo.storeId = PosSettings.getInstance().getPosStoreId();
        orderInfo.type = order.type;
        orderInfo.orderDateTime = order.orderTime;
        orderInfo.posOrderNo = order.orderNo;
        orderInfo.memo = order.memo;
        orderInfo.currencyId = order.currencyId;
        orderInfo.customerId = order.vipId;
        orderInfo.salerId = order.saleId;
        orderInfo.taxRate = order.vatRate;
        // The server's numbering is one higher than the local one, e.g. local price group 0 is
        // sent as 1.
        orderInfo.priceGroup = order.priceGroup + 1;
        // A negative order total marks the order as a return.
        orderInfo.returnGoods = order.total < 0;
        orderInfo.serviceFee = order.serviceFee;
        orderInfo.wipedChange = order.wipedZero;
        // Only orders with status 1 are sent as paid; for any other status no pays are parsed,
        // every payment amount keeps its default and no vouchers are attached.
        orderInfo.isPayment = order.status == 1;
        ReqVouchers reqVouchers = new ReqVouchers();
        reqVouchers.voucherIds = new ArrayList<>();
        double payedVoucher = 0;
        if (orderInfo.isPayment) {
            if (!StringUtils.isEmpty(order.paysJson)) {
                // The parsed pays are stored back on the order, and buildPayRequest reuses them
                // instead of parsing again.
                order.pays = Json2Bean.getList(order.paysJson, PayInfo.class);
                // Each method keeps the last amount seen for it, while voucher amounts add up
                // across pays and each non-empty voucher id is collected; pays with unknown keys
                // are ignored.
                for (PayInfo pay : order.pays) {
                    if (!StringUtils.isEmpty(pay.key)) {
                        if (pay.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
                            orderInfo.cashPrice = pay.value;
                        } else if (pay.key.equalsIgnoreCase(PaymentMethod.Credit.getName())) {
                            orderInfo.creditPrice = pay.value;
                        } else if (pay.key.equalsIgnoreCase(PaymentMethod.Debit.getName())) {
                            orderInfo.debitPrice = pay.value;
                        } else if (pay.key.equalsIgnoreCase(PaymentMethod.VipCard.getName())) {
                            orderInfo.vipPrice = pay.value;
                        } else if (pay.key.equalsIgnoreCase(PaymentMethod.Voucher.getName())) {
                            payedVoucher += pay.value;
                            if (!StringUtils.isEmpty(pay.voucherId))
                                reqVouchers.voucherIds.add(pay.voucherId);
                        } else if (pay.key.equalsIgnoreCase(PaymentMethod.PIX.getName())) {
                            orderInfo.pixPrice = pay.value;
                        } else if (pay.key.equalsIgnoreCase(PaymentMethod.Alipay.getName())) {
                            orderInfo.alipayPrice = pay.value;
                        } else if (pay.key.equalsIgnoreCase(PaymentMethod.WXPay.getName())) {
                            orderInfo.wechatPrice = pay.value;
                        } else if (pay.key.equalsIgnoreCase(PaymentMethod.Points.getName())) {
                            orderInfo.pointsPrice = pay.value;
                        }

                    }
                }
            }
        }
        if (orderInfo.returnGoods) {
            if (payedVoucher != 0) {  //退货凭证
                // For a return paid by voucher, the used amount is sent as a positive number, e.g.
                // -25 becomes 25, and the order itself records the return and the signed voucher
                // amount.
                reqVouchers.usePrice = Math.abs(payedVoucher);
                orderInfo.useVouchers = reqVouchers;

                order.returnGoods = orderInfo.returnGoods;
                order.returnVoucherPrice = payedVoucher;
            } else {
                // Without vouchers, the return's cash figures are recomputed from totalPayable. A
                // positive cash pay moves into changePrice and cash becomes totalPayable minus it,
                // e.g. totalPayable -30 with cash 50 gives change 50 and cash -80; otherwise cash
                // is the full totalPayable and change is 0.
                if (orderInfo.cashPrice > 0) {
                    orderInfo.changePrice = orderInfo.cashPrice;
                    orderInfo.cashPrice = order.totalPayable - orderInfo.changePrice;
                }
                else {
                    orderInfo.cashPrice = order.totalPayable;
                    orderInfo.changePrice = 0;
                }
            }
        } else {
            // Sales send the change recorded at checkout.
            orderInfo.changePrice = order.changerCur;
        }
        orderInfo.unpaidPrice = order.unpaidPrice;
        // Vouchers are attached to a sale only if some voucher amount was paid and at least one
        // voucher id was collected.
        if (!orderInfo.returnGoods && payedVoucher > 0 && !ListUtils.isEmpty(reqVouchers.voucherIds)) {
            if (order.totalPayable < payedVoucher) {
                // When vouchers exceed what was payable, the excess is sent as leftPrice. For
                // example, vouchers of 100 against a payable of 80 give leftPrice 20 and usePrice
                // 100, both rounded to the currency's decimals.
                reqVouchers.leftPrice = NumericFormat.formatDigit((payedVoucher - order.totalPayable), order.currencyDecimals);
                reqVouchers.usePrice = NumericFormat.formatDigit(payedVoucher, order.currencyDecimals);
            } else {
                reqVouchers.usePrice = NumericFormat.formatDigit(payedVoucher, order.currencyDecimals);
            }
            orderInfo.useVouchers = reqVouchers;
        }
        orderInfo.reductionThresholdReduction = order.reductionPrice;
        if (!StringUtils.isEmpty(order.couponId))
            orderInfo.couponId = order.couponId;
        // Coupon releases are added only when the order's flag is 1.
        if (order.hasCouponRelease == 1) {
            orderInfo.couponReleases = GreenManager.getReqCouponReleases(order);
        }
        // Only one page of details is attached, so paged uploads call this once per page with a
        // different pageIndex.
        orderInfo.details = buildOrderDetails(order, pageIndex, pageLimit);

        return orderInfo;
    }

    /**
     * 构建一页订单明细
     */
    private List<OrderDetail> buildOrderDetails(Order order,
                                                int pageIndex,
                                                int pageLimit) {
        List<OrderDetail> orderDetails = new ArrayList<>();
        // Items are read from the local store page by page, keyed by the order number.
        List<OrderItem> items = OrderHelper.getInstance().getOrderItems(order.orderNo, pageIndex, pageLimit);
        for (OrderItem item : items) {
            OrderDetail detail = new OrderDetail();
            // Items with a product id are sent by that id; items without one are sent by their
            // number and titles instead.
            if (item.productId > 0)
                detail.productId = item.productId;
            else {
                detail.productNumber = item.productNumber;
                detail.title1 = item.title1;
                detail.title2 = item.title2;
            }
            detail.color = item.color;
            detail.size = item.size;
            detail.soPrice = item.soPrice;
            detail.basePrice = item.basePrice;
            detail.unitNumber = item.unitNumber;
            detail.bagNumber = item.bagNumber;
            detail.bigBagNumber = item.bigBagNumber;
            detail.boxNumber = item.boxNumber;
            detail.productId = item.productId;
            // An item warehouse id of 0 or less falls back to the order's warehouse.
            detail.warehouseId = item.warehouseId > 0 ? item.warehouseId : order.warehouseId;
            detail.isGift = item.isGift;
            detail.memo = item.memo;
            detail.taxRate = item.vatRate;
            //单独打折结果
            if (item.discount2 != 0)
                detail.discount = item.discount2;
            detail.isPromo = item.isPromo;
            detail.totalTaxPrice = item.totalTaxPrice;
            detail.totalPricePreTax = item.totalPricePreTax;
            detail.totalPriceAfterTax = item.totalPriceAfterTax;
            detail.qty = item.number;
            orderDetails.add(detail);
        }

        return orderDetails;
    }

    /**
     * 上传单个订单，明细较多时分批上传
     */
    public ErrData uploadOrder(Activity activity,
                               Order order) {
        // Up to 50 details go in one request; an order with more is split into pages of 50.
        int pageLimit = 50;
        //之前上传失败过则逐条上传明细
        if (order.failTimes > 0)
            pageLimit = 1;
        // When the same-order interval setting is on, OrderValidator may refuse another attempt
        // for this order number, and then nothing is sent.
        if (PosSettings.getInstance().hasSameOrderUploadInterval())
            if (!OrderValidator.getInstance().allowAttempt(order.orderNo))
                return new ErrData(25001);

        // The item count picks the path. An order with up to pageLimit items goes through
        // uploadSingleOrder. With 120 items and a limit of 50, the order is sent as ceil(2.4) = 3
        // pages; with the limit of 1 used after an earlier failure, it is sent as 120 pages.
        long itemCount = OrderHelper.getInstance().getOrderItemCount(order.orderNo);
        if (itemCount <= pageLimit)
            return uploadSingleOrder(activity, order, pageLimit);
        else {
            int pageCount = 0;
            if (pageLimit > 0)
                pageCount = (int) Math.ceil(itemCount * 1.0 / pageLimit);
            if (pageCount > 0)
                return uploadOrderPages(activity, order, pageCount, pageLimit);
            else
                return new ErrData(25002);
        }
    }

    /**
     * 分页批量上传待上传的订单
     */
    public ErrData uploadOrders(AppCompatActivity activity,
                                int count,
                                long storeId) {
        // When AppConstants.flagTwo is set, nothing is uploaded and an empty ErrData is returned.
        if (AppConstants.flagTwo)
            return new ErrData();
        int pageSize = 20;
        // count sets how many unsent orders are fetched, rounded up to whole pages of 20. For
        // example, 45 gives 3 pages, a fetch of 60 and slices 0-20, 20-40 and 40-45; the loop
        // stops early if fewer orders come back.
        int pageCount = (int) Math.ceil(count * 1.0 / pageSize);

        // orders marked sent leave the query, so the batches are cut from one list of the unsent orders
        List<Order> unsent = OrderHelper.getInstance().getUploadOrders(storeId, pageCount * pageSize, 0);
        for (int i = 0; i < pageCount && i * pageSize < unsent.size(); ++i) {
            List<Order> orders = unsent.subList(i * pageSize, Math.min(unsent.size(), (i + 1) * pageSize));
            // With the interval setting on, OrderValidator can refuse the whole slice, which ends
            // the upload.
            if (PosSettings.getInstance().hasSameOrderUploadInterval()
                    && !OrderValidator.getInstance().allowAttempts(orders))
                return new ErrData(25003);
            // The first failing batch ends the loop and its error is returned; earlier batches
            // have already been marked.
            ErrData error = uploadOrdersBatch(activity, orders).errData;
            if (error.code != 0)
                return error;
        }
        return new ErrData(0);
    }

    /**
     * 根据订单的支付信息构建支付请求
     */
    public ReqPay buildPayRequest(Order order) {
        ReqPay req = new ReqPay();
        int currencyId = order.currencyId;
        // paysJson is parsed only when pays is still empty.
        if (ListUtils.isEmpty(order.pays) && !StringUtils.isEmpty(order.paysJson))
            order.pays = Json2Bean.getList(order.paysJson, PayInfo.class);
        ReqVouchers vouchers = new ReqVouchers();
        vouchers.voucherIds = new ArrayList<>();
        if (!ListUtils.isEmpty(order.pays)) {
            // Each cash, credit, debit or VIP pay creates a fresh one-entry list in the order's
            // currency, so when two pays use the same method only the last one is kept.
            for (PayInfo pay : order.pays) {
                if (!StringUtils.isEmpty(pay.key)) {
                    if (pay.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
                        req.cashPays = new ArrayList<>();
                        req.cashPays.add(new ReqPayPrice(currencyId, pay.value));
                    } else if (pay.key.equalsIgnoreCase(PaymentMethod.Credit.getName())) {
                        req.creditPays = new ArrayList<>();
                        req.creditPays.add(new ReqPayPrice(currencyId, pay.value));
                    } else if (pay.key.equalsIgnoreCase(PaymentMethod.Debit.getName())) {
                        req.debitPays = new ArrayList<>();
                        req.debitPays.add(new ReqPayPrice(currencyId, pay.value));
                    } else if (pay.key.equalsIgnoreCase(PaymentMethod.VipCard.getName())) {
                        req.vipPays = new ArrayList<>();
                        req.vipPays.add(new ReqPayPrice(currencyId, pay.value));
                    } else if (pay.key.equalsIgnoreCase(PaymentMethod.Voucher.getName())) {
                        double str = pay.value;
                        vouchers.voucherIds.add(pay.voucherId);
                    }
                }
            }
        }
        // Change is added only when it is non-zero.
        if (order.changerCur != 0) {
            req.changes = new ArrayList<>();
            req.changes.add(new ReqPayPrice(currencyId, order.changerCur));
        }

        return req;
    }

    /**
     * 一次上传订单的全部明细
     */
    private ErrData uploadSingleOrder(Activity activity,
            final Order target,
            int errBatchPageLimit) {
        // Resets the shared outcome so the check after subscribe sees only this upload's result.
        errData = new ErrData();
        final String now = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        // Page 0 with the caller's limit holds all details, because uploadOrder only routes orders
        // whose item count fits within that limit.
        final OrderInfo obj2 = buildOrderInfo(target, 0, errBatchPageLimit);
        target.mustUploadByNewOrderNo = false;
        //只传一单，这就是最后一单了
        obj2.end = true;
        // A new batch id is made only when no failed batch is stored; the stored page limit then
        // records the size used.
        if (StringUtils.isEmpty(target.errBatchId)) {
            obj2.batchId = UUID.randomUUID().toString();
            target.errBatchPageIndex = 0;
            target.errBatchPageLimit = errBatchPageLimit;
        }
        Logger.e(logTag, "Upload order-local:" + Json2Bean.toJsonFromBean(target));
        Logger.d(logTag,"Upload order:" + Json2Bean.toJsonFromBean(obj2));

        PosApi.getInstance().uploadOrderDetail(obj2)
                .subscribe(new RxSubscriber<ResData<OrderData>>(activity) {
                    @Override
                    public void _onNext(ResData<OrderData> obj, int latency) {
                        Logger.d(logTag,"Upload order result:" + Json2Bean.toJsonFromBean(obj));
                        // Success needs both error code 0 and a response not flagged temp. The
                        // order then records the server's counts, total, ids and release voucher,
                        // and its stored batch progress is cleared.
                        if (obj.error.code == 0 && !obj.data.temp) {
                            target.errCode = 0;
                            target.isSync = 1;
                            target.errBatchId = "";
                            target.errBatchPageIndex = 0;
                            target.errBatchPageLimit = 0;
                            target.uploadTime = now;
                            target.serCount = obj.data.detailsCount;
                            target.serTotal = obj.data.totalPrice;
                            target.saleOrderId = obj.data.id;
                            target.soId = obj.data.orderNo;
                            target.releaseVoucher = obj.data.releaseVoucher;
                        } else {
                            errData = obj.error;

                            //服务端已存在该订单
                            if (errData.code == ErrorCode.ERR_UPLOAD_ORDER_ALREADY_EXISTS.getValue()) {
                                // When the server reports that the order already exists,
                                // OrderHelper updates the order from the response; if the order
                                // ends up marked synced, the error is cleared and the upload
                                // counts as done.
                                OrderHelper.getInstance().uploadConditions(target,obj);

                                if (target.isSync == 1) {
                                    errData.code = 0;
                                    target.errCode = 0;
                                    target.errMsg = "";
                                }
                            }
                        }
                    }

                    @Override
                    public void _onError(ErrData error) {
                        errData = error;
                    }
                });

        // Any remaining error is saved on the order, which is marked unsynced and has failTimes
        // raised, so the next uploadOrder sends its details one per page.
        if (errData.code != 0) { //上传失败
            target.errCode = errData.code;
            target.errMsg = errData.message;
            target.errTime = now;
            target.isSync = 0;
            if (target.errCode == 1
                    && target.errMsg.contains("Already Exists"))
                target.failTimes += 1;
            else
                target.failTimes += 1;
        }
        // The order is saved after both success and failure.
        OrderHelper.getInstance().markOrderAfterUpload(target);

        return errData;
    }

    /**
     * 分批上传订单明细，失败时记录批次进度
     */
    private ErrData uploadOrderPages(Activity activity,
                                     final Order target,
                                     final int pageCount,
                                     int errBatchPageLimit) {
        errData = new ErrData();
        final String now = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        String batchId = UUID.randomUUID().toString();
        int pageIndex = 0;//先找到本地分页的进度
        // A stored errBatchId resumes a failed upload with its batch id, page index and page
        // limit, so pages already accepted are not sent again.
        if (StringUtils.isEmpty(target.errBatchId)) {
            pageIndex = 0;
        } else { //继续上传
            batchId = target.errBatchId;
            pageIndex = target.errBatchPageIndex;
            errBatchPageLimit = target.errBatchPageLimit;
        }
        Logger.e(logTag,"Upload batch order:" + Json2Bean.toJsonFromBean(target));

        for (; pageIndex < pageCount; ++pageIndex) {
            final OrderInfo obj2 = buildOrderInfo(target, pageIndex, errBatchPageLimit);
            // Once a page is accepted, its server order id is kept on the order and sent with
            // every later page, tying them to the same server order.
            if (target.saleOrderId > 0)
                obj2.orderId = target.saleOrderId;
            // Only the last page is flagged end, e.g. page index 2 of 3 pages, and only its
            // success marks the order synced.
            obj2.end = pageIndex == pageCount - 1;
            obj2.batchId = batchId;//上传失败时保存该批次号，下次继续使用

            Logger.d(logTag,"Upload batch details:" + Json2Bean.toJsonFromBean(obj2));

            PosApi.getInstance().uploadOrderDetail(obj2)
                    .subscribe(new RxSubscriber<ResData<OrderData>>(activity) {
                        @Override
                        public void _onNext(ResData<OrderData> obj, int latency) {
                            Logger.e(logTag,"Upload batch details result:" + Json2Bean.toJsonFromBean(obj));
                            if (obj.error.code == 0) {
                                target.uploadTime = now;
                                if (obj.data != null) {
                                    target.serCount = obj.data.detailsCount;
                                    target.serTotal = obj.data.totalPrice;
                                    target.saleOrderId = obj.data.id;
                                    target.soId = obj.data.orderNo;
                                }
                                if (obj2.end) {
                                    target.errCode = 0;
                                    target.isSync = 1;
                                    target.errBatchId = "";
                                    target.errBatchPageIndex = 0;
                                    target.errBatchPageLimit = 0;
                                }
                            } else {
                                errData = obj.error;
                            }
                        }

                        @Override
                        public void _onError(ErrData error) {
                            errData = error;
                        }
                    });
            // On failure, the batch id, the failing page and the page limit are stored so the next
            // call restarts at that page, and the order is saved before the loop is left.
            if (errData.code != 0) {
                target.errBatchId = obj2.batchId;
                target.errBatchPageIndex = pageIndex;
                target.errBatchPageLimit = errBatchPageLimit;
                target.errCode = errData.code;
                target.errMsg = errData.message;
                target.errTime = now;
                target.isSync = 0;
                target.failTimes += 1;
                OrderHelper.getInstance().markOrderAfterUpload(target);
                break;
            } else {
                // Each accepted page gets a fresh batch id for the next page.
                batchId = UUID.randomUUID().toString();
            }
        }
        // The order is saved again after the loop, including when every page succeeded.
        OrderHelper.getInstance().markOrderAfterUpload(target);
        return errData;
    }

    /**
     * 批量上传一组订单
     */
    private OrderUploadResult uploadOrdersBatch(AppCompatActivity activity,
            List<Order> target) {
        final String now = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        final OrderUploadResult result = new OrderUploadResult();
        final List<OrderInfo> els = new ArrayList<>();
        for (Order obj : target) {
            // Each order's details go in one request with a limit of 9999 and are flagged as
            // complete.
            final OrderInfo obj2 = buildOrderInfo(obj, 0,
                    9999);
            //每单的明细一次传完
            obj2.end = true;
            els.add(obj2);
        }
        result.orders = target;
        errData = new ErrData();

        Logger.d(logTag,"Batch orders-local:" + Json2Bean.toJsonFromBean(target));
        Logger.d(logTag,"Batch orders:" + Json2Bean.toJsonFromBean(els));

        PosApi.getInstance().uploadOrders(els)
                .subscribe(new RxSubscriber<ResData<OrdersData>>(activity) {
                    @Override
                    public void _onNext(ResData<OrdersData> obj, int latency) {
                        Logger.e(logTag,"Batch orders result:" + Json2Bean.toJsonFromBean(obj));
                        // The server's per-order results are kept for markOrders to interpret;
                        // only _onError changes errData.
                        result.results = obj;
                    }

                    @Override
                    public void _onError(ErrData error) {
                        errData = error;
                    }
                });

        // Orders are marked only when the request itself did not fail.
        if (errData.code == 0)
            OrderHelper.getInstance().markOrders(result, now);

        result.errData = errData;
        return result;
    }

    /**
     * 上传尚未上传的税务记录
     */
    public ErrData uploadPendingTaxRecords(AppCompatActivity activity) {
        // This local errData shadows the field. A fresh helper runs the paged upload, so this
        // instance's field is left unchanged.
        ErrData errData = new ErrData();
        int count = OrderHelper.getInstance().getNotUploadTaxRecordCount();
        if (count > 0) {
            long storeId = PosSettings.getInstance().getPosStoreId();
            long posId = PosSettings.getInstance().getPosId();
            OrderUploadHelper uploadHelper = new OrderUploadHelper();
            errData = uploadHelper.uploadTaxRecordsPaged(activity,
                    count,
                    storeId,
                    posId);
        }

        return errData;
    }

    /**
     * 上传一组税务记录
     */
    private TaxUploadResult uploadTaxRecords(AppCompatActivity activity,
                                             List<TaxRecord> records) {
        final TaxUploadResult result = new TaxUploadResult();
        result.orders = new ArrayList<>();
        List<TaxInfo> infos = new ArrayList<>();
        // Records with a server sale order id are sent with that id. Others are sent only if the
        // local order with the same POS order number is synced, using its saleOrderId; otherwise
        // they are left out of both this request and result.orders.
        for (TaxRecord record : records) {
            int taxType = getTaxTypeByName(record.type);
            if (record.saleOrderId > 0) {
                result.orders.add(record);
                infos.add(buildTaxInfo(taxType, record.saleOrderId,
                        getTaxTypeByOrderType(record.orderType),
                        record));
            } else {
                //记录中没有saleOrderId，尝试从本地已同步的订单中获取
                Order order = OrderHelper.getInstance().getOrderByOrderNo(record.posOrderNo);
                if (order != null && order.isSync == 1) {
                    result.orders.add(record);
                    infos.add(buildTaxInfo(taxType, order.saleOrderId,
                            getTaxTypeByOrderType(record.orderType),
                            record));
                }
            }
        }
        // The outcome is reset after collecting, so a batch with nothing to send returns this
        // fresh ErrData without making a request.
        errData = new ErrData();

        if (!ListUtils.isEmpty(infos)) {
            Logger.d(logTag,"Batch tax-records:" + Json2Bean.toJsonFromBean(infos));
            PosApi.getInstance().uploadTaxes(infos)
                    .subscribe(new RxSubscriber<ResData<TaxsData>>(activity) {
                        @Override
                        public void _onNext(ResData<TaxsData> obj, int latency) {
                            Logger.e(logTag,"Batch tax-records result:" + Json2Bean.toJsonFromBean(obj));
                            result.results = obj;
                        }

                        @Override
                        public void _onError(ErrData error) {
                            errData = error;
                        }
                    });
            // Records are marked only when the request did not fail.
            if (errData.code == 0)
                OrderHelper.getInstance().markTaxRecords(result);
        }

        result.errData = errData;
        return result;
    }

    /**
     * 分页上传税务记录
     */
    private ErrData uploadTaxRecordsPaged(AppCompatActivity activity,
                                          int count,
                                          long storeId,
                                          long posId) {
        // Same early return as uploadOrders when flagTwo is set.
        if (AppConstants.flagTwo)
            return new ErrData();
        int pageSize = 20;
        // Pages of 20 as in uploadOrders: a count of 45 fetches 60 and sends slices of 20, 20 and
        // 5.
        int pageCount = (int) Math.ceil(count * 1.0 / pageSize);

        // records marked sent leave the query, so the batches are cut from one list of the unsent records
        List<TaxRecord> unsent = OrderHelper.getInstance().getTaxRecords(storeId, posId, pageCount * pageSize, 0);
        for (int i = 0; i < pageCount && i * pageSize < unsent.size(); ++i) {
            List<TaxRecord> records = unsent.subList(i * pageSize, Math.min(unsent.size(), (i + 1) * pageSize));
            TaxUploadResult result = uploadTaxRecords(activity, records);
            // The first failing page ends the upload with its error.
            if (result.errData.code != 0) {
                return result.errData;
            }
        }

        return new ErrData(0);
    }
}
