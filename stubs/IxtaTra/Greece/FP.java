// Stand-in for IxtaTra.Greece.FP of the Tremol ZFPLab Java client ("TremolZFP"), written from its callers in this
// project (com.evbelor.zfpdemo, app.fiscal2). Each method is one command to the fiscal lab server (see FPcore).
package IxtaTra.Greece;

import IxtaTra.FPcore;

public class FP extends FPcore {

    public FP() {
        super("GR");
    }

    public void OpenReceipt(int OperNum, String OperPass, OptionPrintVAT OptionPrintVAT,
                            OptionReceiptPrintType OptionReceiptPrintType) throws SException {
        do_("OpenReceipt", "OperNum", OperNum, "OperPass", OperPass, "OptionPrintVAT", OptionPrintVAT,
                "OptionReceiptPrintType", OptionReceiptPrintType);
    }

    public void SellPLUfromDep(String NamePLU, int DepNum, double Price, Double Quantity, Double DiscAddP,
                               Double DiscAddV, Double TaxValue) throws SException {
        do_("SellPLUfromDep", "NamePLU", NamePLU, "DepNum", DepNum, "Price", Price, "Quantity", Quantity,
                "DiscAddP", DiscAddP, "DiscAddV", DiscAddV, "TaxValue", TaxValue);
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
