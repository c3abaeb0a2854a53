/*
 * Holds printer command names and fixed XML fragments for receipt payloads. ReceiptXmlBuilder
 * places brandFooterXml inside taxableInvoice after the items and payments, but only for
 * non-invoice receipts. nonTaxableReceiptXml is a complete nonTaxableReceipt document with its own
 * id and two printable lines. The fragments are inserted verbatim, with no escaping or formatting.
 */
package app.order.convert.receipt;

public class PrintConstants {

    // 常量定义
    public static final String receiptCommand = "PRINTRECEIPT";
    /**
     * This matches the command type that buildReceiptXml writes into <dt> when isInvoice is true,
     * and receiptCommand matches the false case.
     */
    public static final String emptiesCommand = "PRINTEMPTIES";
    // 小票底部的打印行
    public static final String brandFooterXml =
            "<printableLines>" +
                    "<printableLine>" +
                    "<bold>false</bold>" +
                    "<doubleheight>false</doubleheight>" +
                    "<printableDatas>" +
                    "<printableData>" +
                    "<content>AcmeBox</content>" +
                    "<align>CENTER</align>" +
                    "</printableData>" +
                    "<printableData>" +
                    "<content>Acme-Pos</content>" +
                    "<align>CENTER</align>" +
                    "</printableData>" +
                    "<printableData>" +
                    "<content>Acme-Pos.example</content>" +
                    "<align>CENTER</align>" +
                    "</printableData>" +
                    "</printableDatas>" +
                    "</printableLine>" +
                    "</printableLines>";

    /**
     * Unlike the footer, this is a whole root element, pretty-printed with newlines and
     * indentation. Each of its two printableLines sets bold true and doubleheight false and holds
     * one centered printableData.
     */
    public static final String nonTaxableReceiptXml =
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
                    "                    <content>Acme-Pos Felhő alapú raktárkezelő pénztárgép összekötettéssel</content>\n" +
                    "                    <align>CENTER</align>\n" +
                    "                </printableData>\n" +
                    "            </printableDatas>\n" +
                    "        </printableLine>\n" +
                    "    </printableLines>\n" +
                    "</nonTaxableReceipt>";

}
