package app.print.receipt;

import static com.priratix.test.MainLooper.idle;
import static com.priratix.test.MainLooper.waitFor;
import static com.priratix.test.Screen.layOut;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivofen.printer.R;
import com.brivofen.printer.activity.DevicesActivity;
import com.priratix.stub.printer.LoopbackPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import app.config.PreferenceManager;
import app.device.printer.PrinterDevice;

/**
 * A receipt printed through PrinterSender reaches a network printer (the loopback stand-in) as ESC/POS; a network
 * printer added on the printer setup screen prints its test page there.
 */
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
        // Port 0 lets the system pick a free port for the printer.
        printer = new LoopbackPrinter(0);
        // Id 0 is slot "0", the slot the PrinterSender below sends to.
        PrinterDevice device = new PrinterDevice.Builder()
                .setConnectType(PrinterDevice.ConnectType.WIFI)
                .setIp("127.0.0.1").setPort(printer.getPort())
                .setId(0).setContext(context).build();
        // Slot 0 must be open before the receipt test sends to it.
        assertTrue("the printer answers the status query", device.openPort());
    }

    @After
    public void tearDown() throws Exception {
        // The slot is closed before the printer so that the listening port is freed.
        PrinterDevice.getDevices()[0].closePort(0);
        printer.close();
    }

    @Test
    public void networkPrinterAddedOnTheDevicesScreenPrintsItsTestPage() throws Exception {
        DevicesActivity devices = Robolectric.buildActivity(DevicesActivity.class).setup().get();
        ListView slots = devices.printerListView;
        layOut(slots);
        // Printer2: the network interface, the printer's address typed in
        slots.performItemClick(slots.getChildAt(1), 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog address = ShadowAlertDialog.getLatestAlertDialog();
        // In the address dialog, the first field is the IP address and the second is the port.
        ViewGroup fields = (ViewGroup) shadowOf(address).getView();
        ((EditText) fields.getChildAt(0)).setText("127.0.0.1");
        ((EditText) fields.getChildAt(1)).setText(String.valueOf(printer.getPort()));
        address.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() lets the dialog's click handling finish; the list is then laid out again so its
        // rows show the new address.
        idle();
        layOut(slots);
        String info = ((TextView) slots.getChildAt(1).findViewById(R.id.tvInfo)).getText().toString();
        assertTrue(info, info.contains("127.0.0.1"));

        slots.getChildAt(1).findViewById(R.id.btTestConnect).performClick();
        // The test page is sent only once the slot reports Connected.
        waitFor("Printer2 connected", () -> "Connected".equals(devices.printerInfoList.get(1).get("status")));
        layOut(slots);
        slots.getChildAt(1).findViewById(R.id.btTest).performClick();
        assertTrue("the test page reaches the printer",
                printer.waitFor("Printer is connected".getBytes(StandardCharsets.UTF_8), 5000));
        // tearDown closes only slot 0, so the slot this screen opened is closed here.
        PrinterDevice.getDevices()[1].closePort(1);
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

        // The feed-and-cut bytes end the receipt; once they arrive, all earlier bytes are in.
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
        // INIT must come before the first printed text.
        assertTrue(init >= 0 && init < store);
        assertTrue(store < apple && apple < bread && bread < total);
        // One or more spaces pad the label, so the amount ends its line.
        assertTrue("the total is flush right on its line", Pattern.compile("TOTAL +4\\.50\n").matcher(text).find());
        assertTrue(Pattern.compile("Apple x2 +3\\.00\n").matcher(text).find());
        // The total is printed before the cut.
        assertTrue(new String(data, 0, cut, StandardCharsets.UTF_8).contains("4.50"));
    }
}
