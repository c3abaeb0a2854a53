/*
 * Builds fixed test receipts. One is a Hungarian non-taxable XML receipt wrapped in a QR0 command
 * for the Fiscal_HU device. The other is an ESC command set with the same three lines as
 * EscCommands.buildBono. buildReceipt picks the builder by device name and returns an empty vector
 * for any other name.
 */
package app.fiscal;

import com.priratix.fiscal.pl.NovitusEsc;

import app.order.convert.receipt.ReceiptXmlBuilder;
import app.escpos.util.ByteEncoder;

import java.util.Vector;

public class ReceiptBuilder {

    private Vector<Byte> buildQrReceipt(String charset){
        try {
            String xml =
                    "<nonTaxableReceipt>\n" +
                            "    <id>57add44feb6740edb225d658b35a0ca6</id>\n" +
                            "    <eit>Típus</eit>\n" +
                            "    <eil>Leírás</eil>\n" +
                            "    <printableLines>\n" +
                            "        <printableLine>\n" +
                            "            <bold>true</bold>\n" +
                            "            <doubleheight>false</doubleheight>\n" +
                            "            <printableDatas>\n" +
                            "                <printableData>\n" +
                            "                    <content>A PC-Pénztárgép kapcsolat működik!</content>\n" +
                            "                    <align>CENTER</align>\n" +
                            "                </printableData>\n" +
                            "            </printableDatas>\n" +
                            "        </printableLine>\n" +
                            "        <printableLine>\n" +
                            "            <bold>true</bold>\n" +
                            "            <doubleheight>false</doubleheight>\n" +
                            "            <printableDatas>\n" +
                            "                <printableData>\n" +
                            "                    <content>Minta-Pont Felhő alapú raktárkezelő pénztárgép összekötettéssel</content>\n" +
                            "                    <align>CENTER</align>\n" +
                            "                </printableData>\n" +
                            "            </printableDatas>\n" +
                            "        </printableLine>\n" +
                            "    </printableLines>\n" +
                            "</nonTaxableReceipt>";
            // ReceiptXmlBuilder base64-encodes the XML, which then goes into the d element of a
            // single command line ending in CR LF.
            String base64 = new ReceiptXmlBuilder().toBase64(xml);
            String result = String.format("QR0<c><dt>PRINTNONTAXABLERECEIPT</dt><d>%s</d><z>true</z></c>\r\n", base64);
            // An unknown charset name makes getBytes throw, and any exception returns an empty
            // vector. FiscalPrintFunc writes that vector without checking it.
            return ByteEncoder.toVector(result.getBytes(charset));
        }catch (Exception e){
            return new Vector<>();
        }
    }

    public Vector<Byte> buildReceipt(String simpleName, String charset) {
        Vector<Byte> data = new Vector<>();
        // The match is exact and case-sensitive. FiscalPrintFunc passes
        // FiscalType.FISCAL_HU.getName().
        switch(simpleName){
            case "Fiscal_HU":{
                return buildQrReceipt(charset);
            }
            default:{
                return data;
            }
        }
    }

    public NovitusEsc buildEscReceipt(String charset){
        NovitusEsc esc = new NovitusEsc(charset);
        // test receipt: header, one line, footer
        esc.escLine("0;0$h");
        esc.escLine("1$lbono1<CR>1<CR>A/0.01/0.01/");
        esc.escLine("1;0$e001<CR>0.01/0.01/");
        String hex = esc.getHex();
        String dbg = "hex\n" + hex;
        dbg += "\nesc\n" + esc.getEsc();
        return esc;
    }
}
