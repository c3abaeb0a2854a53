package app.order.convert.serial;

/**
 * Customer data printed on a fiscal receipt (Romanian VAT customer / invoice buyer).
 */
public class VatInfo {
    /**
     * A plain holder: the strings start as null and status starts at 0.
     */
    public String name;
    public String address;
    public String city;
    public String country;
    /** customer VAT number (CUI) */
    public String vatId;
    public String vatCompany;
    public String vatAddress;
    public String freeText1;
    public String freeText2;
    public int status;
}
