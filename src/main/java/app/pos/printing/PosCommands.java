/*
 * Builds fixed command scripts in the same tab-marked text format that PosReceiptPrinter sends:
 * each line starts with a command word, then fields made of a short prefix glued to a value, each
 * closed by the literal seven-character marker "[TAB]" (not a tab character). Lines are joined
 * with "\n". Methods hold no state and each call returns a new string; nothing here sends them.
 * Sale-style scripts keep one order: trinit opens, trline rows follow, an optional discount line,
 * trpayment, then trend. Form scripts wrap formline rows between formstart and formend, all
 * carrying the same fn id.
 */
package app.pos.printing;

public class PosCommands {

    public String getCashCommand() {
        // String plus int concatenation appends the digit, so "wp" + 1 yields "wp1" and the result
        // is "cash[TAB]kw100[TAB]wp1[TAB]".
        return "cash" + "[TAB]" + "kw100" + "[TAB]" + "wp" + 1 + "[TAB]";
    }

    public String getSmallFormCommand(int height) {
        // Every line below reads this one local, so formstart, each formline and formend always
        // carry the same fn value, here "fn2".
        int formId = 2;
        String commands = "formstart" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fh" + 0 + "[TAB]";

        // "fl" + 0 gives "fl0". The three rows are numbered fl0, fl1 and fl2 in the order they are
        // appended.
        commands += "\n"
                + "formline" + "[TAB]"
                + "s1123" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fl" + 0 + "[TAB]";


        commands += "\n"
                + "formline" + "[TAB]"
                + "s11" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fl1" + "[TAB]";

        commands += "\n"
                + "formline" + "[TAB]"
                + "s11" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fl2" + "[TAB]";

        // formend repeats the fn id so it closes the form that formstart opened.
        commands += "\n"
                + "formend" + "[TAB]"
                + "fn" + formId + "[TAB]";

        return commands;
    }

    /**
     * Two trline rows that differ only in jm ("db" vs "kg") and rn ("abc" vs "efg"). The amount
     * 400 is written three separate times, as trpayment wa, trend to and trend fp, so editing one
     * literal leaves the other two unchanged.
     */
    public String getSampleSaleCommand() {
        String commands = "trinit[TAB]bm0[TAB]";
        // "na" + "mac" + "_" + "C" concatenates to "namac_C", the same text the second row writes
        // as the single literal "mac_C".
        commands += "\n" + "trline[TAB]na" + "mac" + "_" + "C" + "[TAB]"
                + "vt" + "2" + "[TAB]"
                + "pr100" + "[TAB]"
                + "st0" + "[TAB]"
                + "il4" + "[TAB]"
                + "op" + "desc" + "[TAB]"
                + "jm" + "db" + "[TAB]"
                + "rd1" + "[TAB]"
                + "rn" + "abc" + "[TAB]"
                + "rp5000" + "[TAB]"
        ;

        commands += "\n" + "trline[TAB]na" + "mac_C" + "[TAB]"
                + "vt2" + "[TAB]"
                + "pr100" + "[TAB]"
                + "st0" + "[TAB]"
                + "il4" + "[TAB]"
                + "op" + "desc" + "[TAB]"
                + "jm" + "kg" + "[TAB]"
                + "rd1" + "[TAB]"
                + "rn" + "efg" + "[TAB]"
                + "rp5000" + "[TAB]"
        ;

        // wa400 here matches to400 and fp400 on the trend line below.
        commands += "\n"
                + "trpayment[TAB]ty0[TAB]"
                + "wa" + "400"
                + "[TAB]";

        commands += "\n" + "trend[TAB]to" + "400" + "[TAB]"
                + "fp" + "400"
                + "[TAB]"
        ;

        return commands;
    }

    /**
     * Same script as getSampleSaleCommand except that the second row carries rd0 instead of rd1
     * and all three amount fields are 800 instead of 400.
     */
    public String getSampleSale800Command() {
        String commands = "trinit[TAB]bm0[TAB]";
        commands += "\n" + "trline[TAB]na" + "mac" + "_" + "C" + "[TAB]"
                + "vt" + "2" + "[TAB]"
                + "pr100" + "[TAB]"
                + "st0" + "[TAB]"
                + "il4" + "[TAB]"
                + "op" + "desc" + "[TAB]"
                + "jm" + "db" + "[TAB]"
                + "rd1" + "[TAB]"
                + "rn" + "abc" + "[TAB]"
                + "rp5000" + "[TAB]"
        ;

        commands += "\n" + "trline[TAB]na" + "mac_C" + "[TAB]"
                + "vt2" + "[TAB]"
                + "pr100" + "[TAB]"
                + "st0" + "[TAB]"
                + "il4" + "[TAB]"
                + "op" + "desc" + "[TAB]"
                + "jm" + "kg" + "[TAB]"
                + "rd0" + "[TAB]"
                + "rn" + "efg" + "[TAB]"
                + "rp5000" + "[TAB]"
        ;

        commands += "\n"
                + "trpayment[TAB]ty0[TAB]"
                + "wa" + "800"
                + "[TAB]";

        commands += "\n" + "trend[TAB]to" + "800" + "[TAB]"
                + "fp" + "800"
                + "[TAB]"
        ;

        return commands;
    }

    /**
     * Two single-item rows, mac_A and mac1_A, followed by a trdiscntline whose ds field repeats
     * the second row's name "mac1_A". Payment wa, trend to and trend fp are all 10.
     */
    public String getDiscountLineSampleCommand() {
        String commands = "trinit[TAB]bm0[TAB]";
        commands += "\n" + "trline[TAB]na" + "mac_A" + "[TAB]"
                + "vt0" + "[TAB]"
                + "pr10" + "[TAB]"
                + "il1" + "[TAB]"
        ;

        commands += "\n" + "trline[TAB]na" + "mac1_A" + "[TAB]"
                + "vt0" + "[TAB]"
                + "pr10" + "[TAB]"
                + "il1" + "[TAB]"
        ;

        // The ds value is the same text as the na of the row appended just before, so renaming
        // that row without changing ds makes the two differ.
        commands += "\n" + "trdiscntline[TAB]"
                + "vt0" + "[TAB]"
                + "ds" + "mac1_A" + "[TAB]"
                + "rt20" + "[TAB]"
                + "rd1" + "[TAB]"
                + "rp5000" + "[TAB]"
                + "na" + "abc" + "[TAB]"
        ;

        commands += "\n"
                + "trpayment[TAB]ty0[TAB]"
                + "wa" + "10"
                + "[TAB]";

        commands += "\n" + "trend[TAB]to"
                + "10"
                + "[TAB]"
                + "fp"
                + "10"
                + "[TAB]";

        return commands;
    }

    /**
     * Two identical mac_A rows (pr250, il2), then a trdiscntvat line carrying vt0 but no ds name.
     * wa, to and fp are all 500.
     */
    public String getVatDiscountSampleCommand() {
        String commands = "trinit[TAB]bm0[TAB]";
        commands += "\n" + "trline[TAB]na" + "mac_A" + "[TAB]"
                + "vt0" + "[TAB]"
                + "pr250" + "[TAB]"
                + "il2" + "[TAB]"
        ;

        commands += "\n" + "trline[TAB]na" + "mac_A" + "[TAB]"
                + "vt0" + "[TAB]"
                + "pr250" + "[TAB]"
                + "il2" + "[TAB]"
        ;

        commands += "\n" + "trdiscntvat[TAB]"
                + "vt0" + "[TAB]"
                + "rd1" + "[TAB]"
                + "rp5000" + "[TAB]"
                + "na" + "abc" + "[TAB]"
        ;

        commands += "\n"
                + "trpayment[TAB]ty0[TAB]"
                + "wa" + "500"
                + "[TAB]";

        commands += "\n" + "trend[TAB]to"
                + "500"
                + "[TAB]"
                + "fp"
                + "500"
                + "[TAB]";

        return commands;
    }

    /**
     * Rows with vt0 and vt2, then a trdiscntbill line with na, rd and rp fields only. wa, to and
     * fp are all 10.
     */
    public String getBillDiscountSampleCommand() {
        String commands = "trinit[TAB]bm0[TAB]";
        commands += "\n" + "trline[TAB]na" + "mac_A" + "[TAB]"
                + "vt0" + "[TAB]"
                + "pr10" + "[TAB]"
                + "il1" + "[TAB]"
        ;

        commands += "\n" + "trline[TAB]na" + "mac1_A" + "[TAB]"
                + "vt2" + "[TAB]"
                + "pr10" + "[TAB]"
                + "il1" + "[TAB]"
        ;

        commands += "\n" + "trdiscntbill[TAB]"
                + "na" + "abc" + "[TAB]"
                + "rd1" + "[TAB]"
                + "rp5000" + "[TAB]"
        ;

        commands += "\n"
                + "trpayment[TAB]ty0[TAB]"
                + "wa" + "10"
                + "[TAB]";

        commands += "\n" + "trend[TAB]to"
                + "10"
                + "[TAB]"
                + "fp"
                + "10"
                + "[TAB]";

        return commands;
    }

    /**
     * Identical to getBillDiscountSampleCommand except that the discount command word is
     * trdiscntsubtot.
     */
    public String getSubtotalDiscountSampleCommand() {
        String commands = "trinit[TAB]bm0[TAB]";
        commands += "\n" + "trline[TAB]na" + "mac_A" + "[TAB]"
                + "vt0" + "[TAB]"
                + "pr10" + "[TAB]"
                + "il1" + "[TAB]"
        ;

        commands += "\n" + "trline[TAB]na" + "mac1_A" + "[TAB]"
                + "vt2" + "[TAB]"
                + "pr10" + "[TAB]"
                + "il1" + "[TAB]"
        ;

        commands += "\n" + "trdiscntsubtot[TAB]"
                + "na" + "abc" + "[TAB]"
                + "rd1" + "[TAB]"
                + "rp5000" + "[TAB]"
        ;

        commands += "\n"
                + "trpayment[TAB]ty0[TAB]"
                + "wa" + "10"
                + "[TAB]";

        commands += "\n" + "trend[TAB]to"
                + "10"
                + "[TAB]"
                + "fp"
                + "10"
                + "[TAB]";

        return commands;
    }

    /**
     * Opens with trfvinit instead of trinit, carrying header fields nb, ni, na, pd, pt, sc, ss and
     * cc. The single trline carries its own wa2, there is no trpayment line, and trend has to2 but
     * no fp field.
     */
    public String getInvoiceSampleCommand() {

        // "sc" + "Demo" + " " + "vendor" becomes one field value with an embedded space; the space
        // is not a separator, only "[TAB]" ends a field.
        String commands = "trfvinit[TAB]"
                + "nb202211001" + "[TAB]"//invoiceno
                + "ni222-333-44-55" + "[TAB]"//nip
                + "naPurchaser1"
                + "[TAB]" + "pd27/11/2022"//date
                + "[TAB]" + "ptCash"
                + "[TAB]" + "scDemo" + " " + "vendor"
                + "[TAB]" + "ssTZ001"
                + "[TAB]" + "cc0"
                + "[TAB]";

        commands += "\n"
                + "trline[TAB]na" + "Tomato juice" + "_" + "A" + "[TAB]"
                + "vt" + 0 + "[TAB]"
                + "pr2" + "[TAB]"
                + "wa2" + "[TAB]"
        ;

        commands += "\n"
                + "trend[TAB]to"
                + "2"
                + "[TAB]";

        return commands;
    }

    /**
     * Same rows as the bill sample, then trdiscntpromo with rw2. wa, to and fp are all 18.
     */
    public String getPromoDiscount18Command() {
        String commands = "trinit[TAB]bm0[TAB]";
        commands += "\n" + "trline[TAB]na" + "mac_A" + "[TAB]"
                + "vt0" + "[TAB]"
                + "pr10" + "[TAB]"
                + "il1" + "[TAB]"
        ;

        commands += "\n" + "trline[TAB]na" + "mac1_A" + "[TAB]"
                + "vt2" + "[TAB]"
                + "pr10" + "[TAB]"
                + "il1" + "[TAB]"
        ;

        commands += "\n" + "trdiscntpromo[TAB]"
                + "vt0" + "[TAB]"
                + "rw2" + "[TAB]"
                + "na" + "abc" + "[TAB]"
        ;

        commands += "\n"
                + "trpayment[TAB]ty0[TAB]"
                + "wa" + "18"
                + "[TAB]";

        commands += "\n" + "trend[TAB]to"
                + "18"
                + "[TAB]"
                + "fp"
                + "18"
                + "[TAB]";

        return commands;
    }

    /**
     * Differs from getPromoDiscount18Command only in rw5 and in the amounts, which are all 15.
     */
    public String getPromoDiscount15Command() {
        String commands = "trinit[TAB]bm0[TAB]";
        commands += "\n" + "trline[TAB]na" + "mac_A" + "[TAB]"
                + "vt0" + "[TAB]"
                + "pr10" + "[TAB]"
                + "il1" + "[TAB]"
        ;

        commands += "\n" + "trline[TAB]na" + "mac1_A" + "[TAB]"
                + "vt2" + "[TAB]"
                + "pr10" + "[TAB]"
                + "il1" + "[TAB]"
        ;

        commands += "\n" + "trdiscntpromo[TAB]"
                + "vt0" + "[TAB]"
                + "rw5" + "[TAB]"
                + "na" + "abc" + "[TAB]"
        ;

        commands += "\n"
                + "trpayment[TAB]ty0[TAB]"
                + "wa" + "15"
                + "[TAB]";

        commands += "\n" + "trend[TAB]to"
                + "15"
                + "[TAB]"
                + "fp"
                + "15"
                + "[TAB]";

        return commands;
    }

    /**
     * Three-line script of trfvverinit, one trfvverline and trfvverend. Its nb value 202211001 is
     * the same text as the nb in getInvoiceSampleCommand, and its to2 equals that invoice's trend
     * to2. The si field is a fixed literal.
     */
    public String getFiscalVerifySampleCommand() {
        String commands = "trfvverinit[TAB]";
        commands += "\n" + "trfvverline[TAB]"
                + "na" + "Tomato juice" + "_" + "A" + "[TAB]"
                + "vt" + 0 + "[TAB]";
        commands += "\n" + "trfvverend[TAB]"
                + "si" + "D4DCF9DC9B8C79D1375BAD1A585C531EA4C15927" + "[TAB]"
                + "to" + "2" + "[TAB]"
                + "va" + "0" + "[TAB]"
                + "da" + "2022-11-27;11:49" + "[TAB]"
                + "nu" + "BDS 12165336" + "[TAB]"
                + "nb" + "202211001" + "[TAB]"
        ;
        return commands;
    }

    /**
     * Form id 29 with nine formline rows at fl0, fl1, fl2, fl7, fl8, fl15, fl16, fl17 and fl18.
     * The numbering is not contiguous, so adding a row means choosing its fl number explicitly.
     */
    public String getLargeFormCommand(int height) {
        int formId = 29;
        String commands = "formstart" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fh" + 0 + "[TAB]";

        commands += "\n"
                + "formline" + "[TAB]"
                + "s1" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fl0" + "[TAB]";

        // "s1" + "demo" forms the single field "s1demo".
        commands += "\n"
                + "formline" + "[TAB]"
                + "s1" + "demo" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fl1" + "[TAB]";

        commands += "\n"
                + "formline" + "[TAB]"
                + "s11" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fl2" + "[TAB]";

        commands += "\n"
                + "formline" + "[TAB]"
                + "s11" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fl7" + "[TAB]";

        commands += "\n"
                + "formline" + "[TAB]"
                + "s11" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fl8" + "[TAB]";
        commands += "\n"
                + "formline" + "[TAB]"
                + "s11" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fl15" + "[TAB]";

        commands += "\n"
                + "formline" + "[TAB]"
                + "s11" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fl16" + "[TAB]";

        commands += "\n"
                + "formline" + "[TAB]"
                + "s11" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fl17" + "[TAB]";

        commands += "\n"
                + "formline" + "[TAB]"
                + "s11" + "[TAB]"
                + "fn" + formId + "[TAB]"
                + "fl18" + "[TAB]";

        commands += "\n"
                + "formend" + "[TAB]"
                + "fn" + formId + "[TAB]";

        return commands;
    }

    /**
     * One item row, then showsubtotal, three trpayment lines (ty0 wa5 re0, ty2 wa5 with na "debit"
     * re0, ty0 wa9 re1), then trend. Worked numbers: trend fp10 equals the two re0 payments, 5 +
     * 5, and trend re9 equals the re1 payment's wa9.
     */
    public String getSampleReceiptCommand() {
        String commands = "trinit[TAB]bm0[TAB]";

        commands += "\n" + "trline[TAB]na" + "Tomato juice" + "[TAB]"
                + "vt1" + "[TAB]"
                + "pr1" + "[TAB]"
                + "wa1" + "[TAB]"
        ;

        commands += "\n" + "showsubtotal"
                + "[TAB]";

        commands += "\n" + "trpayment[TAB]ty0[TAB]"
                + "wa" + "5" + "[TAB]"
                + "re" + "0" + "[TAB]"
        ;

        commands += "\n" + "trpayment[TAB]ty2[TAB]"
                + "wa" + "5" + "[TAB]"
                + "na" + "debit" + "[TAB]"
                + "re" + "0" + "[TAB]"
        ;

        commands += "\n" + "trpayment[TAB]ty0[TAB]"
                + "wa" + "9" + "[TAB]"
                + "re1" + "[TAB]"
        ;

        commands += "\n" + "trend[TAB]to"
                + "1" + "[TAB]"
                + "fp"
                + "10" + "[TAB]"
                + "re9" + "[TAB]"
                + "fe" + "0" + "[TAB]"
        ;

        // The three trftrln lines come after trend, each with an id and an na value, and trftrend
        // closes that block.
        commands += "\n" + "trftrln[TAB]"
                + "id13" + "[TAB]"
                + "naVs20221126-1" + "[TAB]"
        ;
        commands += "\n" + "trftrln[TAB]"
                + "id15" + "[TAB]"
                + "nauser001" + "[TAB]"
        ;
        commands += "\n" + "trftrln[TAB]"
                + "id32" + "[TAB]"
                + "nacustomer001" + "[TAB]"
        ;

        commands+= "\n" + "trftrend" + "[TAB]";

        return commands;
    }

    /**
     * Maps seven codes to single-word commands. The switch has no default, so any other code keeps
     * the initial "": 300 returns "opendrwr[TAB]" while 42 returns "".
     */
    public String getCommandByCode(int code) {
        String command = "";
        switch (code) {
            case 300:
                command = "opendrwr[TAB]";
                break;
            case 101:
                command = "hardwarecfgrep[TAB]";
                break;
            case 100:
                command = "commcfgrep[TAB]";
                break;
            case 102:
                command = "prncancel[TAB]";
                break;
            case 200:
                command = "sid[TAB]";
                break;
            case 201:
                command = "scnt[TAB]";
                break;
            case 202:
                command = "sfsk[TAB]";
                break;
        }
        return command;
    }

    public String getCashStateReportCommand() {
        return "cashstaterep[TAB]";
    }

    /**
     * Joins three fixed locals into the na, nk and dr fields. getLogoutCommand uses the same
     * fields and values and differs only in the command word.
     */
    public String getLoginCommand() {
        String name = "OPERATOR";
        String pin = "1";
        String defaultAuth = "1";

        return "login" + "[TAB]" + "na" + name + "[TAB]" + "nk" + pin + "[TAB]" + "dr" + defaultAuth + "[TAB]";
    }

    public String getLogoutCommand() {
        String name = "OPERATOR";
        String pin = "1";
        String defaultAuth = "1";

        return "logout" + "[TAB]" + "na" + name + "[TAB]" + "nk" + pin + "[TAB]" + "dr" + defaultAuth + "[TAB]";
    }

    /**
     * Builds trpackinit, then trpack and trpackprnend, and closes with trftrend, the same closing
     * word used after footer lines in getSampleReceiptCommand.
     */
    @Deprecated
    public String getPackageInitCommand() {
        String commands = "trpackinit" + "[TAB]";
        // One += appends two lines: trpackprnend repeats trpack's na, ne, pr and il fields and
        // adds wa20.
        commands += "\n" + "trpack[TAB]na1[TAB]ne0[TAB]pr10[TAB]il2[TAB]"
                + "\n" + "trpackprnend[TAB]na1[TAB]ne0[TAB]pr10[TAB]il2[TAB]wa20[TAB]"
        ;

        commands += "\n" + "trftrend[TAB]";

        return commands;
    }

    /**
     * Single line with one kw field; getPackRetCommand below has the same shape under the command
     * word packret.
     */
    public String getStockCashCommand() {
        return "stocash[TAB]" + "kw" + "1" + "[TAB]"
                ;
    }

    /**
     * One row with pr250, st1 and il2, paid with ty0 wa500 and closed with to500 and fp500.
     */
    public String getSimpleSaleCommand() {
        String commands = "trinit" + "[TAB]" + "bm0" + "[TAB]";
        commands += "\n" + "trline[TAB]namac" + "[TAB]"
                + "vt0" + "[TAB]"
                + "pr250" + "[TAB]"
                + "st1" + "[TAB]"
                + "il2" + "[TAB]"
        ;

        commands += "\n"
                + "trpayment" + "[TAB]"
                + "ty0" + "[TAB]"
                + "wa500" + "[TAB]"
        ;

        commands += "\n" + "trend" + "[TAB]"
                + "to500" + "[TAB]"
                + "fp500" + "[TAB]";

        return commands;
    }

    public String getPackRetCommand() {
        return "packret[TAB]" + "kw" + "1" + "[TAB]";
    }
}
