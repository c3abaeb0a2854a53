// Stand-in for IxtaTra.Romania.FP of the Tremol ZFPLab Java client ("TremolZFP"), written from its callers in this
// project (com.evbelor.zfpdemo, app.fiscal2). Each method is one command to the fiscal lab server (see FPcore).
package IxtaTra.Romania;

import IxtaTra.FPcore;

public class FP extends FPcore {

    public FP() {
        super("RO");
    }

    public void OpenReceipt(int OperNum, String OperPass, OptionFiscalReceiptPrintType OptionFiscalReceiptPrintType) throws SException {
        do_("OpenReceipt", "OperNum", OperNum, "OperPass", OperPass,
                "OptionFiscalReceiptPrintType", OptionFiscalReceiptPrintType);
    }

    public void SellPLUwithSpecifiedVAT(String NamePLU, OptionVATClass OptionVATClass, double Price, Double Quantity,
                                        Double DiscAddP, Double DiscAddV, Double TaxPercent, Double TaxValue,
                                        String Unit, String Code) throws SException {
        do_("SellPLUwithSpecifiedVAT", "NamePLU", NamePLU, "OptionVATClass", OptionVATClass, "Price", Price,
                "Quantity", Quantity, "DiscAddP", DiscAddP, "DiscAddV", DiscAddV, "TaxPercent", TaxPercent,
                "TaxValue", TaxValue, "Unit", Unit, "Code", Code);
    }

    public void Payment(OptionPaymentType OptionPaymentType, double Amount) throws SException {
        do_("Payment", "OptionPaymentType", OptionPaymentType, "Amount", Amount);
    }

    public void CloseReceipt() throws SException {
        do_("CloseReceipt");
    }

    public void CashPayCloseReceipt() throws SException {
        do_("CashPayCloseReceipt");
    }

    public void CancelReceipt() throws SException {
        do_("CancelReceipt");
    }

    public void CashDrawerOpen() throws SException {
        do_("CashDrawerOpen");
    }

    public String ReadSerialNum() throws SException {
        return do_("ReadSerialNum").get("SerialNumber");
    }
}
