/*
 * Produces the text frame for a receipt. Items and payments are rendered into a taxableInvoice XML
 * string, gzipped as UTF-8 and Base64-encoded on one line. That payload is placed between a header
 * naming the command type and a footer. encodePayload performs the reverse two steps on a Base64
 * payload. The header, footer and line ending are public fields, so a caller can change the frame
 * layout before building.
 */
package app.order.convert.receipt;

import android.util.Base64;

import app.format.NumberFormatUtil;
import app.format.SoIdValidator;
import app.util.codec.Base64Codec;
import app.util.codec.GzipCodec;

import java.util.List;

/**
 * 打印小票的xml数据
 */
public class ReceiptXmlBuilder {
    public String receiptHeaderFormat = "QR0<c><dt>%s</dt><d>\n";
    public String receiptFooterFormat = "\n</d><z>%s</z></c>";
    public String lineEnding = "\r\n";

    /**
     * 解码 Base64 数据，然后 gzip 解压缩有效载荷。
     *
     * @param base64Data Base64 编码的压缩数据
     * @return 解码后的字符串
     */
    public String encodePayload(String base64Data) {
        // This reverses toBase64: the Base64 text is decoded to bytes first, then the gzip stream
        // is inflated as UTF-8 text.
        byte[] compressed = Base64Codec.decodeToBytes(base64Data);
        return GzipCodec.decompressUtf8(compressed);
    }

    /**
     * 构建完整的小票帧：小票 XML 经压缩和 Base64 编码后放入帧中。
     * 生成帧格式：QR0<c><dt>{type}</dt><d>\n{base64data}\n</d><z>true</z></c>\r\n
     *
     * @param items     产品明细
     * @param payments  多货币支付信息
     * @param isInvoice true 表示 PRINTEMPTIES，false 表示 PRINTRECEIPT
     * @return 完整的小票帧字符串
     */
    public String buildReceiptXml(List<ReceiptItem> items, List<InvoicePayment> payments, boolean isInvoice) {
        String commandType = isInvoice ? "PRINTEMPTIES" : "PRINTRECEIPT";
        String header = String.format(receiptHeaderFormat, commandType);

        // 构建 XML 内容（不是完整的 XML，是小票体内部）
        String receiptContent = buildTaxableInvoiceXml(items, payments, isInvoice);
        String encodedData = toBase64(receiptContent);

        // The payload has no newlines, so the \n after <d> and before </d> are the only line
        // breaks before the closing \r\n, and <z> always holds true.
        String fullReceipt = header + encodedData + String.format(receiptFooterFormat, "true") + lineEnding;

        return fullReceipt;
    }
    /**
     * Concatenates items, then payments, then the brand footer for non-invoice receipts into one
     * taxableInvoice element. Empty lists still give <items></items> and <payments></payments>,
     * item ids are zero-based list positions, and the XML is echoed to standard output.
     */
    public String buildTaxableInvoiceXml(List<ReceiptItem> items, List<InvoicePayment> payments, boolean isInvoice) {
        String amountsXml = "";
        String itemsXml = "";
        String footerXml = "";

        // 构建明细列表
        StringBuilder itemBuilder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            ReceiptItem item = items.get(i);
            itemBuilder.append(itemXml(i, item));
        }
        itemsXml = itemBuilder.toString();

        // 构建支付信息
        StringBuilder paymentBuilder = new StringBuilder();
        for (int i = 0; i < payments.size(); i++) {
            InvoicePayment payment = payments.get(i);
            paymentBuilder.append(paymentXml(payment));
        }
        amountsXml = "<payments>" + paymentBuilder.toString() + "</payments>";

        if (!isInvoice) {
            footerXml = PrintConstants.brandFooterXml;
        }
        itemsXml = "<items>" + itemsXml + "</items>";
        String taxableInvoiceXML = "<taxableInvoice>" +
                itemsXml +
                amountsXml +
                footerXml +
                "</taxableInvoice>";
        System.out.println("==data xml------------------------------------------------------------------------------") ;
        System.out.println(taxableInvoiceXML) ;
        return taxableInvoiceXML;
    }

    /**
     * 将 XML 字符串编码为 Gzip 压缩 + Base64 编码的字符串。
     *
     * @param content 要编码的 XML
     * @return Base64 字符串（无换行）
     */
    public String toBase64(String content) {
        byte[] gzipData = GzipCodec.compress(content, "UTF-8");
        // Base64.DEFAULT breaks its output into lines with \n, and removing them keeps the payload
        // on a single line inside the frame.
        String base64 = Base64.encodeToString(gzipData, Base64.DEFAULT);

        return base64.replace("\n", "");
    }


    /**
     * 根据 InvoicePayment 构建 <payment> XML 元素。
     * 字段：货币、支付方式、金额、汇率
     */
    private String paymentXml(InvoicePayment payment) {
        // Value and exchange rate go through NumberFormatUtil.format2, while currency and method
        // are written as given.
        return String.format(
                "<payment><currency>%s</currency><method>%s</method><value>%s</value><exchangeRate>%s</exchangeRate></payment>",
                payment.currency,
                payment.method,
                NumberFormatUtil.format2(payment.value),
                NumberFormatUtil.format2(payment.exchangeRate)
        );
    }

    /**
     * 根据 ReceiptItem 构建 <item> XML 元素。
     * 字段：id、itemType、name、unitPrice、quantity、unit、vat、description
     */
    private String itemXml(int id, ReceiptItem item) {
        // Name and description are XML-escaped. An empty unit becomes "db", an empty vatCode
        // becomes "C00", and an empty name or description becomes an empty element.
        return String.format(
                "<item><id>%s</id><itemType>%s</itemType><name>%s</name><unitPrice>%s</unitPrice>" +
                        "<quantity>%s</quantity><unit>%s</unit><vat>%s</vat><description>%s</description></item>",
                id + "",
                item.itemType,
                SoIdValidator.isEmpty(item.name) ? "" : escapeXml(item.name),
                NumberFormatUtil.format2(item.unitPrice),
                NumberFormatUtil.format2(item.quantity),
                SoIdValidator.isEmpty(item.unit) ? "db" : item.unit,
                SoIdValidator.isEmpty(item.vatCode) ? "C00" : item.vatCode,
                SoIdValidator.isEmpty(item.description) ? "" : escapeXml(item.description)
        );
    }

    /**
     * & is replaced first, so the & in the entities added for < and > is not escaped again:
     * "A&B<1>" becomes "A&amp;B&lt;1&gt;". Quotes are left as they are.
     */
    private String escapeXml(String text) {
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }

}
