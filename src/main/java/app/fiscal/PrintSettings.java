/*
 * Mutable settings object passed through one fiscal print. Callers set the tax type and device,
 * FiscalPrintFunc adds the order, title flags and country-specific values, and the device code
 * reads them. All fields are public and set directly, with no checks.
 */
package app.fiscal;

import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.TaxSerial;
import com.priratix.fiscal.pl.PLNip;
import com.priratix.fiscal.sk.ISkasaReceiptType;
import com.priratix.fiscal.sk.ISkasaReportType;

public class PrintSettings {
    public double ammountPaid;
    public double ammountDue;
    public FiscalDevice device;
    /**
     * Read as YYYY-MM-DD by EscCommands.buildReceiptHeader, which drops the first two characters
     * after replacing the dashes.
     */
    public String dateFrom;
    public String dateTo;
    public String erpNumber;
    public String nip;
    public PLNip nipData;
    public String receiptTitle;
    public int sequenceNumber;
    public TaxSerial taxSerial;
    public int taxType;
    public Order order;
    public int invoiceFlag;
    public boolean printReceipt;
    public ISkasaReceiptType receiptType;
    public ISkasaReportType reportType;
    public double discountRate;
    public boolean isRefund;
    public String registerCode;

    public boolean logEnabled = false;
    public boolean autoPrint = true;
    public boolean sendOnly = false;

    public boolean confirm = true;

    //ro, bg, gr
    public double quantity = 1.0;
    public String operatorPass = "0";
    public boolean hasVat = true;
    /**
     * Holds only the part after the underscore of the stored VAT setting, as cut by
     * FiscalPrintFunc.
     */
    public String vatType = "D";

    //pl
    public String charset = "ISO8859-2";
    public int printMode = 2;
    public int copies = 1;
    public boolean isBono = false;
    public boolean isTest = false;

    public PrintSettings(){}

    public PrintSettings(int taxType, FiscalDevice device) {
        this.taxType = taxType;
        this.device = device;
    }
}
