// Stand-in for IxtaTra.Bulgaria.FP of the Tremol ZFPLab Java client ("TremolZFP"), written from its callers in this
// project (com.evbelor.zfpdemo, app.fiscal2). Each method is one command to the fiscal lab server (see FPcore).
package IxtaTra.Bulgaria;

import java.util.Map;

import IxtaTra.FPcore;

public class FP extends FPcore {

    public FP() {
        super("BG");
    }

    public void OpenReceipt(int OperNum, String OperPass, OptionReceiptFormat OptionReceiptFormat,
                            OptionPrintVAT OptionPrintVAT, OptionFiscalRcpPrintType OptionFiscalRcpPrintType,
                            String UniqueSaleNum) throws SException {
        do_("OpenReceipt", "OperNum", OperNum, "OperPass", OperPass, "OptionReceiptFormat", OptionReceiptFormat,
                "OptionPrintVAT", OptionPrintVAT, "OptionFiscalRcpPrintType", OptionFiscalRcpPrintType,
                "UniqueSaleNum", UniqueSaleNum);
    }

    public void SellPLUwithSpecifiedVAT(String NamePLU, OptionVATClass OptionVATClass, double Price, Double Quantity,
                                        Double DiscAddP, Double DiscAddV) throws SException {
        do_("SellPLUwithSpecifiedVAT", "NamePLU", NamePLU, "OptionVATClass", OptionVATClass, "Price", Price,
                "Quantity", Quantity, "DiscAddP", DiscAddP, "DiscAddV", DiscAddV);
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

    public SerialAndFiscalNumsRes ReadSerialAndFiscalNums() throws SException {
        Map<String, String> res = do_("ReadSerialAndFiscalNums");
        SerialAndFiscalNumsRes r = new SerialAndFiscalNumsRes();
        r.SerialNumber = res.get("SerialNumber");
        r.FMNumber = res.get("FMNumber");
        return r;
    }
}
