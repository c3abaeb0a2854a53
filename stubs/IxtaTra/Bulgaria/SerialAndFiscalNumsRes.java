// Stand-in for a generated result type of the Tremol ZFPLab Java client ("TremolZFP"), written from its callers.
package IxtaTra.Bulgaria;

public class SerialAndFiscalNumsRes {
    public String SerialNumber;
    public String FMNumber;
}
