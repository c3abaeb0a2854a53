/*
 * Picks an OptionVATClass from either a class letter or a numeric rate. getVATClass returns class
 * D for empty input or "D" in any case, and class E for anything else. getVatClass compares the
 * absolute rate exactly, so -9.0 gives class B, and any unmatched rate such as 24.0 falls back to
 * class A.
 */
package com.evbelor.zfpdemo;

import IxtaTra.Romania.OptionVATClass;

public class ROVatClass
{
    public static OptionVATClass getVATClass(String vatName)
    {
        OptionVATClass classVat = OptionVATClass.VAT_Class_A;

        if(vatName.isEmpty() || vatName.length() <= 0) vatName = "D";

        if (vatName.equalsIgnoreCase("D")) {
            classVat = OptionVATClass.VAT_Class_D;
        } else {
            classVat = OptionVATClass.VAT_Class_E;
        }

        return classVat;
    }

    public static OptionVATClass getVatClass(double vatRate){
        double vat = Math.abs(vatRate);

        OptionVATClass vatClass = OptionVATClass.VAT_Class_A;
        if(vat == 19.0){
            vatClass = OptionVATClass.VAT_Class_A;
        } else if (vat == 9.0){
            vatClass = OptionVATClass.VAT_Class_B;
        } else if(vat == 5.0){
            vatClass = OptionVATClass.VAT_Class_C;
        } else if(vat == 0.0){
            vatClass = OptionVATClass.VAT_Class_D;
        }
        return vatClass;
    }
}
