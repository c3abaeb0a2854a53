/*
 * Runs one fiscal print of an order as an Rx Func1 and picks the device path from
 * PrintSettings.taxType. FISCAL_HU sends XML over the fiscal session, FISCAL_PL sends ESC bytes
 * over USB serial, FISCAL_PL_POSNET uses PosReceiptPrinter, FISCAL_SK calls the register's HTTP
 * API, and FISCAL_RO, FISCAL_BG and FISCAL_GR go through FiscalReceiptPrinter. Errors are written
 * into the FiscalSender's error object, which is reset at the start and returned at the end. The
 * ErrData result is therefore the sender's shared state, not a fresh value.
 */
package app.fiscal;

import android.app.Activity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.TaxSerial;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.fiscal.pl.NovitusEsc;
import com.priratix.fiscal.pl.PLFiscalTransfer;
import com.priratix.fiscal.pl.PLUsbSerialPort;
import com.priratix.fiscal.sk.ISkasaApi;
import com.priratix.fiscal.sk.ISkasaHelper;
import com.priratix.fiscal.sk.SKInfo;
import com.priratix.fiscal.sk.bean.ISKasaRegister;
import com.priratix.pos.R;

import app.enums.FiscalDocumentType;
import app.enums.InvoiceType;
import app.fiscal.print.FiscalReceiptPrinter;
import app.fiscal2.FiscalPrinterManager;
import app.fiscal2.LibraryLoader;
import com.lorvatia.core.utils.SharePreferenceUtils;
import app.fiscal2.ReceiptItem;
import app.fiscal2.SettingsKeys;
import app.order.convert.receipt.ReceiptDataFactory;
import app.order.convert.receipt.ReceiptXmlBuilder;
import app.pos.config.PosSettings;
import app.pos.printing.PosReceiptPrinter;

import app.escpos.util.ByteEncoder;

import java.util.List;
import java.util.Vector;

import rx.functions.Func1;

public class FiscalPrintFunc implements Func1<String, ErrData> {
    /**
     * The sender holds the error and retry state. The activity supplies strings and preferences. s
     * is filled in further here before it reaches the device code.
     */
    public final FiscalSender sender;
    public final Order order;
    public final Activity activity;
    public final PrintSettings s;

    public FiscalPrintFunc(FiscalSender sender, Order order, Activity activity, PrintSettings s) {
        this.sender = sender;
        this.order = order;
        this.activity = activity;
        this.s = s;
    }

    @Override
    public ErrData call(String value) {
        // Resetting the sender's error first keeps a result from an earlier call from leaking into
        // this one. Every branch below either writes into this object or returns it.
        FiscalSender.setError(this.sender, new ErrData());
        try {
            // Half-second pause before talking to the device. An interrupt only prints the stack
            // trace, and the print continues.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            List<OrderItem> items;
            // Test prints use the items carried on the order object. Real prints reload the items
            // by order number and stop with a no_data error if none are stored.
            if (order.fiscalTest) {
                items = order.items;
            } else {
                items = OrderHelper.getInstance().getOrderItems(order.orderNo);
                if (items.size() == 0) {
                    FiscalSender.setError(this.sender, new ErrData(activity.getString(R.string.no_data)));
                    return FiscalSender.getError(this.sender);
                }
            }
            // These fields are set before any branch, so every device path sees the order and the
            // two title flags from PosSettings.
            s.order = order;
            s.sendOnly = PosSettings.getInstance().isFiscalPrintTitle1();
            s.confirm = PosSettings.getInstance().isFiscalPrintTitle2();
            if (s.taxType == FiscalType.FISCAL_HU.getValue()) {

                String charset = FiscalSession.getInstance().getEncoding();

                if (order.fiscalTest) {
                    Vector<Byte> receipt = new ReceiptBuilder().buildReceipt(FiscalType.FISCAL_HU.getName(), charset);
                    FiscalSession.getInstance().writeBytes(receipt);
                } else {
                    // A negative order total marks the XML as a refund.
                    boolean isRefund = order.total < 0 ? true : false;
                    ReceiptDataFactory xmlUtils = new ReceiptDataFactory();
                    String xml = new ReceiptXmlBuilder().buildReceiptXml(xmlUtils.buildReceiptItems(s, items),
                            xmlUtils.buildReceiptPayments(order), isRefund);
                    byte[] bytes = xml.getBytes(charset);
                    // Only a non-empty encoding is written. An unsupported charset throws from
                    // getBytes and ends in error 9200 through the outer catch.
                    if (bytes.length > 0) {
                        FiscalSession.getInstance().writeBytes(ByteEncoder.toVector(bytes));
                    }
                }
            } else {
                if (s.taxType == FiscalType.FISCAL_PL.getValue()) {

                    String charset = PLUsbSerialPort.getCharset();

                    if (order.fiscalTest) {
                        EscCommands escCmd = new EscCommands();
                        // The Polish test print sends the fixed buildBono sequence instead of the
                        // order's items.
                        NovitusEsc esc = escCmd.buildBono(charset);

                        PLUsbSerialPort.writeDataImmediately(escCmd.toBytes(esc));

                    } else {

                        //write bytes directly
                        s.charset = charset;
                        // s is changed here: the port's charset, print mode 2, the user id as
                        // receipt title and, when the order carries nipData, its nip0 value.
                        // PLFiscalTransfer then reads these values.
                        s.printMode = 2;
                        s.receiptTitle = PosSettings.getInstance().getUserId() + "";
                        if(order.nipData != null){
                            s.nipData = order.nipData;
                            s.nip = s.nipData.nip0;
                        }

                        Logger.e("POS_Fiscal","Bono send start - orderNo=" + order.orderNo);
                        // PLFiscalTransfer builds the ESC lines from the settings, order and
                        // items. The hex is decoded to bytes and written at once, the same path
                        // EscCommands.toBytes takes.
                        PLUsbSerialPort.writeDataImmediately(ByteEncoder.toVector(HexUtils.hexToBytes(
                                new PLFiscalTransfer().getEsc(s, order, items).getHex())));
                        Logger.e("POS_Fiscal","Bono send end");

                        // the tax serial is only stored after a successful Polish receipt
                        try {
                            // Only when a tax serial is set on s is the order stamped with the tax
                            // type, the serial's erpNumber and an invoice type: Invoice when
                            // invoiceFlag is 1, otherwise SmallTicket. The order is then saved
                            // along with the serial. Any failure in this block is swallowed, so it
                            // never becomes the print's error.
                            if (s.taxSerial != null) {
                                TaxSerial taxSerial = s.taxSerial;
                                order.taxType = s.taxType;
                                order.taxId = taxSerial.erpNumber;
                                order.taxJson = "";
                                if (s.invoiceFlag == 1) {
                                    order.invoiceType = InvoiceType.Invoice.getValue();
                                } else {
                                    order.invoiceType = InvoiceType.SmallTicket.getValue();
                                }
                                GreenManager.daoSession().getOrderDao().update(order);
                                OrderHelper.getInstance().updateTaxSerial(taxSerial, order);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                } else if (s.taxType == FiscalType.FISCAL_PL_POSNET.getValue()) {
                    try {
                        // A POSNET failure is stored as an ErrData built from the exception
                        // message and does not abort the call.
                        new PosReceiptPrinter().printReceipt(s, order, items);
                    } catch (Exception e) {
                        FiscalSender.setError(this.sender, new ErrData(e.getMessage()));
                    }
                } else if (s.taxType == FiscalType.FISCAL_SK.getValue()) {
                    SKInfo skInfo = PosSettings.getInstance().getSkInfo();
                    // Host, user and register code must all be set. Otherwise code 9200 and a
                    // fixed message are returned before any network call.
                    if (StringUtils.isEmpty(skInfo.host) ||
                            StringUtils.isEmpty(skInfo.user) ||
                            StringUtils.isEmpty(skInfo.registerCode)) {
                        FiscalSender.getError(this.sender).code = 9200;
                        FiscalSender.getError(this.sender).message = "SK casa not set";
                        return FiscalSender.getError(this.sender);
                    }
                    s.registerCode = skInfo.registerCode;
                    // The API address is host:port, and the authorization value is encoded by
                    // PosSettings from the same SKInfo.
                    String url = skInfo.host + ":" + skInfo.port;
                    String autentization = PosSettings.getInstance().encodeSkAuth(skInfo);
                    ISkasaApi api = new ISkasaApi(url, autentization);

                    // A test print only asks the register to print the request. The reply is
                    // handled by the subscriber, not by this method.
                    if (order.fiscalTest) {
                        ISKasaRegister registerBean = new ISkasaHelper().getRegister(activity, s, order, items);
                        Logger.d("SK_ekasa", "[test] register: " + Json2Bean.toJsonFromBean(registerBean));
                        api.printReceipt(registerBean).subscribe(new RegisterCopyErrorSubscriber(this, activity));
                    } else {
                        // A real sale takes the next number: serialNumber is incremented and
                        // erpNumber becomes serialFlag plus the number padded to three digits. For
                        // example, flag A and number 7 give A007, while 1000 stays 1000 with four
                        // digits.
                        TaxSerial serial = OrderHelper.getInstance().getTaxSerial(FiscalDocumentType.SK_EKASA.getName());
                        serial.serialNumber++;
                        serial.erpNumber = serial.serialFlag + String.format("%03d", serial.serialNumber);
                        ISKasaRegister registerBean = new ISkasaHelper().getRegister(activity, s, order, items);
                        // The request JSON is stored on the serial object, which is handed to
                        // RegisterResultSubscriber. Nothing is persisted in this method.
                        serial.reqJson = Json2Bean.toJsonFromBean(registerBean);
                        Logger.d("SK_ekasa", "register: " + serial.reqJson);

                        api.register(registerBean).subscribe(new RegisterResultSubscriber(this, activity, serial));
                        // When copy printing is enabled, a second request asks the register to
                        // print the same bean, with its own subscriber.
                        if (PosSettings.getInstance().isSkCopyEnabled()) {
                            api.printReceipt(registerBean).subscribe(new ReceiptCopySubscriber(this, activity));
                        }
                    }

                } else if (s.taxType == FiscalType.FISCAL_RO.getValue()
                        || s.taxType == FiscalType.FISCAL_BG.getValue()
                        || s.taxType == FiscalType.FISCAL_GR.getValue()) {
                    // The static debugEnabled flag gates the manager and library setup. It is set
                    // true right after, so later calls made while it is still true skip the setup
                    // and only read the settings.
                    if(!SettingsKeys.debugEnabled) {
                        SharePreferenceUtils store = new SharePreferenceUtils(activity, "ZFP_SETTINGS");
                        String country = store.getString("ZFTLAB_COUNTRY", "RO");
                        FiscalPrinterManager.getInstance().initialize(activity, country);
                        FiscalPrinterManager.getInstance().applyLibraryDefinitionsAsync(activity);
                        LibraryLoader.getInstance().load((Activity) activity);
                        SettingsKeys.debugEnabled = true;
                    }

                    SharePreferenceUtils store = new SharePreferenceUtils(activity, "ZFP_SETTINGS");
                    s.operatorPass = store.getString("ZFTLAB_OPER_PASS", "0");
                    s.quantity = 1.0;
                    s.hasVat = store.getBoolean("ZFTLAB_HAS_VAT", true);
                    // The stored value is split on the underscore and the second part kept, so the
                    // default 3_D gives D. A stored value without an underscore throws and ends in
                    // error 9200.
                    s.vatType = store.getString("ZFPLAB_VAT_TYPE_FREE", "3_D").split("_")[1];

                    // Order items are first converted to printer lines, then printed with the same
                    // settings object.
                    List<ReceiptItem> list = FiscalReceiptPrinter.getInstance().orderItemsToLines(s, items);
                    FiscalReceiptPrinter.getInstance().printReceipt(activity, s, list);
                }
            }
        } catch (Exception e) {
            // Any exception from the branches above sets code 9200 and its message on the shared
            // error object.
            FiscalSender.getError(this.sender).code = 9200;
            FiscalSender.getError(this.sender).message = e.getMessage();
            e.printStackTrace();
        }


        return FiscalSender.getError(this.sender);
    }
}
