/*
 * Builds command frames for a fiscal printer from a small text markup and keeps two running logs
 * of them. Each escLine or escLineNoCheck call turns one command into hex through parseHex and
 * wraps it between the HEX_ESC_P and HEX_ESC_E values. It appends that frame to sbHex, appends a
 * readable <ESC>P…<ESC>\ form to sbEsc, and returns the frame's hex. Frames pile up until clear is
 * called, so one instance holds a whole document in call order.
 */
package com.priratix.fiscal.pl;

import app.fiscal.HexUtil2;

public class NovitusEsc {
    public static final String HEX_CR = "0D";
    public static final String HEX_ESC_E = "1B5C";
    public static final String HEX_ESC_P = "1B50";
    public static final String TAG_CR = "<CR>";
    /**
     * Readable log with one line per command, each ending in a newline.
     */
    public StringBuffer sbEsc;
    /**
     * Concatenated hex of every frame built since the last clear or clearHex.
     */
    public StringBuffer sbHex;
    public String charset = "ISO8859-2";

    public NovitusEsc() {
        this.sbHex = new StringBuffer();
        this.sbEsc = new StringBuffer();
    }

    public NovitusEsc(String charset) {
        this.charset = charset;
        this.sbHex = new StringBuffer();
        this.sbEsc = new StringBuffer();
    }

    private String parseHex0(String str) {
        String[] lines = str.split("R>");
        String ret = "";
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.endsWith("<C")) {
                if (line.contains("<#")) {
                    String[] datas = line.replace("<C", "").split("<#");
                    ret = (ret + HexUtil2.toHex(this.charset, datas[0])) + datas[1].substring(0, 4).replace("$", "").replace(">", "");
                    ret = (ret + HexUtil2.toHex(this.charset, datas[1].substring(4))) + "0D";
                } else {
                    ret = ret + HexUtil2.toHex(this.charset, line.replace("<C", "")) + "0D";
                }
            } else {
                ret = ret + HexUtil2.toHex(this.charset, line);
            }
        }
        return ret;
    }

    /**
     * Splits on "R>" so that each "<CR>" leaves a piece ending in "<C". Such a piece is
     * hex-encoded in the charset and followed by HEX_CR; a last piece without "<CR>" gets no
     * HEX_CR. Inside a piece ending in "<C", a "<#$XY>" marker inserts XY as raw hex, so
     * "a<#$7F>b<CR>" gives hex(a) + "7F" + hex(b) + HEX_CR.
     */
    private String parseHex(String str) {
        String[] lines = str.split("R>");
        String ret = "";
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.endsWith("<C")) {
                if (line.contains("<#$")) {
                    String[] datas = line.replace("<C", "").split("<#");
                    ret = ret + HexUtil2.toHex(this.charset, datas[0]);
                    for (int j = 1; j < datas.length; j++) {
                        String str2 = datas[j];
                        // The first four characters of each marker piece are "$XY>"; stripping "$"
                        // and ">" leaves the two raw hex digits.
                        ret = ret + str2.substring(0, 4).replace("$", "").replace(">", "");
                        ret = ret + HexUtil2.toHex(this.charset, str2.substring(4));
                    }
                    ret = ret + "0D";
                } else {
                    ret = ret + HexUtil2.toHex(this.charset, line.replace("<C", "")) + "0D";
                }
            } else {
                ret = ret + HexUtil2.toHex(this.charset, line);
            }
        }
        return ret;
    }

    public void clear() {
        clearEsc();
        clearHex();
    }

    public void clearEsc() {
        StringBuffer stringBuffer = this.sbEsc;
        stringBuffer.delete(0, stringBuffer.length());
    }

    public void clearHex() {
        StringBuffer stringBuffer = this.sbHex;
        stringBuffer.delete(0, stringBuffer.length());
    }

    public String escLine(String data) {
        String hexData = parseHex(data);
        // Checksum over the hex body. A one-character result is left-padded with "0", so "A"
        // becomes "0A".
        String checksum = HexUtil2.xorChecksum(hexData);
        if (checksum.length() == 1) {
            checksum = "0" + checksum;
        }
        // The checksum text is hex-encoded as characters in the charset, not inserted as raw
        // bytes, before the closing value.
        String hex = "1B50" + hexData + HexUtil2.toHex(this.charset, checksum) + "1B5C";
        this.sbHex.append(hex);
        this.sbEsc.append("<ESC>P" + data + checksum + "<ESC>\\\n");
        return hex;
    }

    public String escLineNoCheck(String data) {
        String hex = "1B50" + parseHex(data) + "1B5C";
        this.sbHex.append(hex);
        StringBuffer stringBuffer = this.sbEsc;
        StringBuilder append = new StringBuilder().append("<ESC>P").append(data);
        StringBuffer stringBuffer2 = stringBuffer;
        stringBuffer2.append(append.append("<ESC>\\\n").toString());
        return hex;
    }

    public String getEsc() {
        return this.sbEsc.toString();
    }

    public String getHex() {
        return this.sbHex.toString();
    }
}
