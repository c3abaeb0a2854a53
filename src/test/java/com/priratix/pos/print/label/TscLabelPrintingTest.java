package com.priratix.pos.print.label;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.priratix.db.litepal.Product;
import com.priratix.stub.printer.LoopbackPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import app.device.printer.PrinterDevice;
import app.enums.CommandType;
import app.print.receipt.PrintConfig;
import app.print.receipt.PrinterSender;
import app.printer.job.LabelTemplate;
import app.printer.job.PrintJobBuilder;
import app.printer.tsc.TscBuilder;

/** A product label in TSPL reaches a label printer (the loopback stand-in) with its size, barcode and PRINT. */
@RunWith(RobolectricTestRunner.class)
public class TscLabelPrintingTest {

    private LoopbackPrinter printer;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 is passed, and the port actually used is read back through getPort.
        printer = new LoopbackPrinter(0);
        // Id 1 is the slot that tearDown closes and that the sender's list "1" addresses; all
        // three must agree.
        PrinterDevice device = new PrinterDevice.Builder()
                .setConnectType(PrinterDevice.ConnectType.WIFI)
                .setIp("127.0.0.1").setPort(printer.getPort())
                .setId(1).setContext(context).build();
        // Fails here if nothing listens on the loopback port yet.
        assertTrue(device.openPort());
    }

    @After
    public void tearDown() throws Exception {
        PrinterDevice.getDevices()[1].closePort(1);
        printer.close();
    }

    @Test
    public void tscLabelCarriesBarcodeAndPrintCommand() throws Exception {
        PrintConfig config = new PrintConfig();
        config.label = "UTF-8";
        config.commandMode = CommandType.TSC;
        config.originX = 40;
        config.originY = 30;
        config.marginTop = 2;
        config.printX = 320;
        config.marginRight = 40;
        config.header = " EUR";
        config.bold = 2;
        config.copiesPerLabel = 1;
        // With copiesPerLabel 1 and copies 2, the label is expected to end in PRINT 1,2.
        config.copies = 2;

        Product product = new Product();
        product.productNumber = "P-1001";
        product.barcode1 = "6901234567892";
        product.title1 = "Green Tea";
        product.price1 = 2.5;

        TscBuilder label = new LabelHelperTSC(context).createTscLabel(product, config, LabelTemplate.TEMP_DEFAULT.ordinal());
        PrinterSender sender = new PrinterSender(context, Collections.singletonList("1"));
        sender.setShowSentToast(false);
        new PrintJobBuilder().printTscPage(sender, config, label);

        // PRINT is the last command, so once it arrives the whole label is there to read.
        assertTrue(printer.waitFor("PRINT 1,2\r\n".getBytes(StandardCharsets.US_ASCII), 5000));
        String text = new String(printer.getReceived(), StandardCharsets.UTF_8);
        // indexOf gives -1 for a missing command; each chain below starts from an index already
        // shown to be at least 0, so the order checks also prove presence.
        int size = text.indexOf("SIZE 40 mm,30 mm\r\n");
        int cls = text.indexOf("CLS\r\n");
        int barcode = text.indexOf("BARCODE 30,150,\"128\",40,0,0,2,2,\"6901234567892\"\r\n");
        int print = text.indexOf("PRINT 1,2\r\n");
        assertTrue(size >= 0 && size < cls);
        assertTrue("the barcode is drawn after CLS and before PRINT", cls < barcode && barcode < print);
        assertTrue(text.indexOf("TEXT 10,10,\"3\",0,1,1,\"P-1001\"") > cls);
        assertTrue(text.contains("GAP 2 mm,0 mm\r\n"));
        assertTrue(text.indexOf("BITMAP 0,35,40,") > cls);
    }
}
