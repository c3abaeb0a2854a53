package com.evbelor.zfpdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evbelor.zfpdemo.Tabs.ReceiptTab;
import com.priratix.stub.fiscal.FiscalLabServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ZFP demo's receipt tab, button by button (open, sell, pay in cash and close), against the stand-in lab
 * server that its server screen points it at.
 */
@RunWith(RobolectricTestRunner.class)
public class ZfpDemoReceiptTest {

    @Test
    public void receiptTabPrintsAReceiptThroughTheLabServer() throws Exception {
        // The server is closed when the test ends, even if an assertion fails.
        try (FiscalLabServer server = new FiscalLabServer(0)) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Let the fragments from setup attach before receiptTab looks for one with a view.
            shadowOf(Looper.getMainLooper()).idle();

            // The server screen stores the address the demo uses, so this must run before any
            // receipt button is pressed.
            ServerActivity srv = Robolectric.buildActivity(ServerActivity.class).setup().get();
            ((EditText) srv.findViewById(R.id.tbServerAddress)).setText(server.getAddress());
            srv.findViewById(R.id.btnSetServerAddress).performClick();

            View tab = receiptTab(main).v;
            ((EditText) tab.findViewById(R.id.tbOperator1pass)).setText("0000");
            ((EditText) tab.findViewById(R.id.tbArtName)).setText("Apa plata");
            ((EditText) tab.findViewById(R.id.tbArtPrice)).setText("2.50");
            ((EditText) tab.findViewById(R.id.tbArtQty)).setText("2");

            // Each await waits for the running total of commands (1, 2, then 3), so one button's
            // job ends before the next button is pressed.
            tab.findViewById(R.id.btnOpenFiscalReceipt).performClick();
            await(server, 1);
            tab.findViewById(R.id.btnSellArticle).performClick();
            await(server, 2);
            tab.findViewById(R.id.btnCloseFiscalReceiptInCash).performClick();
            await(server, 3);

            assertEquals(1, server.getReceipts().size());
            FiscalLabServer.Receipt r = server.getReceipts().get(0);
            assertTrue(r.closed);
            assertFalse(r.cancelled);
            assertEquals(1, r.lines.size());
            assertEquals("Apa plata", r.lines.get(0).name);
            assertEquals("A", r.lines.get(0).vatClass);
            // 2.50 x 2 = 5.00
            assertEquals(5.0, r.total(), 0.001);
            // The whole total is recorded as a cash payment under "Payment_0".
            assertEquals(5.0, r.payments.get("Payment_0"), 0.001);
        }
    }

    private static ReceiptTab receiptTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // v is null while the fragment has no view, so a fragment that exists but is not shown
            // is skipped.
            if (f instanceof ReceiptTab && ((ReceiptTab) f).v != null) {
                return (ReceiptTab) f;
            }
        }
        throw new AssertionError("the receipt tab is not shown");
    }

    /** runs the main looper until the server has received n commands and the demo's job has finished */
    private static void await(FiscalLabServer server, int n) throws InterruptedException {
        // 10 second budget for the whole wait.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog progress = ShadowDialog.getLatestDialog();
            // A counted command is not enough, because the demo may still be handling the reply
            // while its progress dialog shows.
            if (server.getCommands().size() >= n && (progress == null || !progress.isShowing())) {
                return;
            }
            // A short pause between polls; the looper is idled again on each pass so posted
            // results get delivered.
            Thread.sleep(20);
        }
        fail("the lab server got " + server.getCommands() + ", expected " + n + " commands");
    }
}
