package app.order.convert.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import app.device.dialog.FiscalReceiptDialog;
import app.fiscal.FiscalType;
import app.fiscal.PrintSettings;

/** The Hungarian QR0 line carries the order's receipt XML, gzip-compressed and base64-encoded. */
@RunWith(RobolectricTestRunner.class)
public class HuPayloadTest {

    /**
     * The line total is price x quantity, e.g. 500 x 2 = 1000.
     */
    private static OrderItem item(String name, double price, double qty, double vat) {
        OrderItem item = new OrderItem();
        item.productNumber = name;
        item.title1 = name;
        item.title2 = name;
        item.soPrice = price;
        item.number = qty;
        item.total = price * qty;
        item.vatRate = vat;
        return item;
    }

    @Test
    public void payloadDecodesBackToTheOrderXml() throws Exception {
        Order order = new Order();
        // 1000 + 300 from the two lines, matching the cash 1000 and debit 300 tenders.
        order.total = 1300;
        order.paysJson = "[{\"key\":\"Cash\",\"value\":1000},{\"key\":\"Debit\",\"value\":300}]";
        List<OrderItem> items = Arrays.asList(item("Sajtos kalács", 500, 2, 27), item("Kávé", 300, 1, 5));
        PrintSettings s = new PrintSettings(FiscalType.FISCAL_HU.getValue(), null);

        ReceiptDataFactory factory = new ReceiptDataFactory();
        List<ReceiptItem> lines = factory.buildReceiptItems(s, items);
        List<InvoicePayment> payments = factory.buildReceiptPayments(order);
        ReceiptXmlBuilder builder = new ReceiptXmlBuilder();
        String frame = builder.buildReceiptXml(lines, payments, false);

        assertTrue(frame, frame.startsWith("QR0<c><dt>PRINTRECEIPT</dt><d>\n"));
        assertTrue(frame.endsWith("\n</d><z>true</z></c>\r\n"));
        // Four is the length of "<d>\n", so the substring is only the base64 text.
        String b64 = frame.substring(frame.indexOf("<d>\n") + 4, frame.indexOf("\n</d>"));
        InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(b64)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // read returns -1 at the end of the stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // Decoded as UTF-8 so the accented names compare as typed.
        String xml = new String(out.toByteArray(), StandardCharsets.UTF_8);

        // The payload is exactly the taxable invoice XML built from the same lines and payments.
        assertEquals(builder.buildTaxableInvoiceXml(lines, payments, false), xml);
        assertTrue(xml, xml.contains("<name>Sajtos kalács</name>"));
        assertTrue(xml, xml.contains("<name>Kávé</name>"));
        // The tender keys map to methods: Cash to CASH and Debit to CARD.
        assertTrue(xml, xml.contains("<method>CASH</method>"));
        assertTrue(xml, xml.contains("<method>CARD</method>"));
    }

    @Test
    public void itemNameWithAmpersandAndAnglesKeepsTheXmlWellFormed() throws Exception {
        // a line typed into the Hungarian fiscal receipt dialog: name;unit price;quantity
        List<ReceiptItem> lines = FiscalReceiptDialog.parseItems("Salt & Pepper <XL>;2.50;1");
        List<InvoicePayment> payments = Arrays.asList(new InvoicePayment("HUF", "CASH", 2.5, 1));
        String xml = new ReceiptXmlBuilder().buildTaxableInvoiceXml(lines, payments, false);

        // Parsing throws if the XML is not well formed, and the text read back is the name
        // unescaped.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals("Salt & Pepper <XL>", doc.getElementsByTagName("name").item(0).getTextContent());
    }
}
