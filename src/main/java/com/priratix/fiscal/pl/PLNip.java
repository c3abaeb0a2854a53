/*
 * Holds a buyer record with company, NIP and address fields, plus the receipt type and copy count
 * used when printing. Three of the address fields are typed Object because they may hold either a
 * String or an ArrayList. getKodPocztowy, getMiejscowosc and getNrNieruchomosci read them the same
 * way and always return a non-null String.
 */
package com.priratix.fiscal.pl;

import com.lorvatia.core.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PLNip implements Serializable {
    public int ErrorCode;
    public Object KodPocztowy;
    public Object Miejscowosc;
    public Object NrNieruchomosci;
    public Object Ulica;
    public String SilosID;
    public String nip0;
    public long CustomerId;
    public String CustomerName;
    public String ErrorMessageEn;
    public String ErrorMessagePl;
    public String Nip;
    public String Nazwa;
    public String Typ;
    public boolean printCopy;
    /**
     * The values 0 and 1 select the two document layouts in PLFiscalTransfer.getEsc.
     */
    public int receiptType;
    public int copy;

    /**
     * A String comes back unchanged. A non-empty ArrayList joins its String elements, each with a
     * leading space, so ["00-001"] gives " 00-001", and non-String elements are skipped. Null, an
     * empty list or any other type gives "".
     */
    public String getKodPocztowy() {
        Object obj = this.KodPocztowy;
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof ArrayList) {
            List<String> postList = (ArrayList) obj;
            int i;

            if (!ListUtils.isEmpty(postList)) {
                String address = "";
                for (i = 0; i < postList.size(); i++) {
                    Object str = postList.get(i);
                    if (str instanceof String) {
                        address = address + " " + str;
                    }
                }
                return address;
            }
        }
        return "";
    }

    /**
     * Read the same way as KodPocztowy, so a list value starts with a space; PLFiscalTransfer then
     * appends its own trailing space.
     */
    public String getMiejscowosc() {
        Object obj = this.Miejscowosc;
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof ArrayList) {

            List<String> postList = (ArrayList)obj;
            int i;

            if (!ListUtils.isEmpty(postList)) {
                String address = "";
                for (i = 0; i < postList.size(); i++) {
                    Object str = postList.get(i);
                    if (str instanceof String) {
                        address = address + " " + str;
                    }
                }
                return address;
            }
        }

        return "";
    }

    public String getNrNieruchomosci() {
        Object obj = this.NrNieruchomosci;
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof ArrayList) {

            List<String> postList = (ArrayList)obj;
            int i;

            if (!ListUtils.isEmpty(postList)) {
                String address = "";
                for (i = 0; i < postList.size(); i++) {
                    Object str = postList.get(i);
                    if (str instanceof String) {
                        address = address + " " + str;
                    }
                }
                return address;
            }
        }

        return "";
    }
}
