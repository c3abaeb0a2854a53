package app.print.receipt;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;

import com.priratix.stub.printer.LoopbackPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import app.config.PreferenceManager;
import app.device.printer.PrinterDevice;

/** A receipt printed through PrinterSender reaches a network printer (the loopback stand-in) as ESC/POS. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrintingTest {

    private static final byte[] INIT = {0x1B, 0x40};
    private static final byte[] FEED_AND_CUT = {0x1D, 0x56, 0x42, 0x02};

    private LoopbackPrinter printer;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the classic path (printer slots), not the direct USB one
        PreferenceManager.getInstance().getAppPrefs().put("app_new_usb_print", false).commit();
        printer = new LoopbackPrinter(0);
        PrinterDevice device = new PrinterDevice.Builder()
                .setConnectType(PrinterDevice.ConnectType.WIFI)
                .setIp("127.0.0.1").setPort(printer.getPort())
                .setId(0).setContext(context).build();
        assertTrue("the printer answers the status query", device.openPort());
    }

    @After
    public void tearDown() throws Exception {
        PrinterDevice.getDevices()[0].closePort(0);
        printer.close();
    }

    @Test
    public void receiptReachesPrinterWithStoreLinesTotalAndCut() throws Exception {
        List<PrintItem> items = new ArrayList<>();
        items.add(new PrintItem("My Corner Shop", Gravity.CENTER).setFontSize(FontSize.FONT_BIG.getValue()));
        items.add(new PrintItem("Apple x2", "3.00"));
        items.add(new PrintItem("Bread x1", "1.50"));
        items.add(new PrintItem().asDivider());
        items.add(new PrintItem("TOTAL", "4.50"));

        PrinterSender sender = new PrinterSender(context, Collections.singletonList("0"));
        sender.setShowSentToast(false);
        new ReceiptPrinter(items).printReceiptFull(sender, "UTF-8", 48, 576, true, false);

        assertTrue("feed and cut received", printer.waitFor(FEED_AND_CUT, 5000));
        assertTrue(printer.getStatusQueries() >= 1);
        byte[] data = printer.getReceived();
        String text = new String(data, StandardCharsets.UTF_8);
        int init = LoopbackPrinter.indexOf(data, INIT);
        int store = text.indexOf("My Corner Shop");
        int apple = text.indexOf("Apple x2");
        int bread = text.indexOf("Bread x1");
        int total = text.indexOf("TOTAL");
        int cut = LoopbackPrinter.indexOf(data, FEED_AND_CUT);
        assertTrue(init >= 0 && init < store);
        assertTrue(store < apple && apple < bread && bread < total);
        assertTrue("the total is flush right on its line", Pattern.compile("TOTAL +4\\.50\n").matcher(text).find());
        assertTrue(Pattern.compile("Apple x2 +3\\.00\n").matcher(text).find());
        assertTrue(new String(data, 0, cut, StandardCharsets.UTF_8).contains("4.50"));
    }
}
