/*
 * Pairs the SerialNo and VATNo strings in a mutable holder. Both start null, and the setters
 * accept any string, null included.
 */
package IxtaTra.Greece;

public class FiscNoRes {
    public String SerialNo ;
    public String VATNo ;

    public String getSerialNo() {
        return SerialNo;
    }

    public String getVATNo() {
        return VATNo;
    }

    public void setSerialNo(String SerialNo) {
        this.SerialNo = SerialNo;
    }

    public void setVATNo(String VATNo) {
        this.VATNo = VATNo;
    }
}
