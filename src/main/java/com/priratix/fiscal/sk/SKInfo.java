package com.priratix.fiscal.sk;

/**
 * Connection to the local eKasa service (saved as JSON in sale pref SK_INFO).
 */
public class SKInfo {
    public String host;
    public String port;
    public String user;
    public String password;
    /** the cash register code (kód pokladnice) the receipts are registered under */
    public String registerCode;
}
