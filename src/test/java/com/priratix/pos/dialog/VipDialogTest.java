package com.priratix.pos.dialog;

import static com.priratix.test.MainLooper.waitForDelayed;
import static com.priratix.test.Screen.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priratix.pos.R;
import com.priratix.pos.bean.CustomerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.config.PreferenceManager;
import app.member.CustomerListFragment;
import app.member.InputDialogFragment;
import app.pos.login.SyncTestBase;
import app.ui.discount.SalePresenter;

/**
 * A member created with the new-customer dialog (from the customer picker) lands in the stand-in cloud and
 * on top of the list; recharging him there shows the new balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class VipDialogTest extends SyncTestBase {

    @Test
    public void memberCreatedWithVipDialogAndRechargedShowsTheNewBalance() {
        PreferenceManager.getInstance().getSalePrefs()
                .put("BaseCurrency", "{\"id\":1,\"code\":\"EUR\",\"name\":\"EUR\",\"decimals\":2}").commit();
        // The nanoTime suffix makes the number differ between runs, so the lookups by phone below
        // find only this run's member.
        String phone = "06" + (System.nanoTime() % 100_000_000L);
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        new SalePresenter().showCustomerSelector(activity);
        // The picker is added through the fragment manager after the call returns, so poll for its
        // tag instead of reading it at once.
        waitForDelayed("the customer picker", () -> activity.getSupportFragmentManager().findFragmentByTag("customers") != null);
        InputDialogFragment picker = (InputDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customers");
        CustomerListFragment list = (CustomerListFragment) picker.content;
        // The adapter exists only once the list has loaded, and the list is read right after the
        // new member is saved.
        waitForDelayed("the customer list", () -> list.adapter != null);

        picker.getView().findViewById(R.id.btn).performClick();
        // The latest dialog is the one the picker's button just opened.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof VipDialog);
        VipDialog vip = (VipDialog) shown;
        vip.editText.setText("Mia Novak");
        vip.etPhone.setText(phone);
        vip.etEmail.setText("mia@example.test");
        vip.findViewById(R.id.btn_confirm).performClick();

        // Saving reaches the cloud and refreshes the list asynchronously, so wait until the member
        // is in both and first in the list.
        waitForDelayed("the new member in the cloud and in the list", () -> cloudRows("customers").stream()
                .anyMatch(c -> c.has("phone") && phone.equals(c.get("phone").getAsString()))
                && list.adapter.getItemCount() > 0 && phone.equals(list.adapter.getItem(0).phone));
        JsonObject cloud = cloudRows("customers").stream()
                .filter(c -> c.has("phone") && phone.equals(c.get("phone").getAsString())).findFirst().get();
        assertEquals("Mia Novak", cloud.get("name").getAsString());
        assertEquals("mia@example.test", cloud.get("email").getAsString());
        CustomerInfo member = list.adapter.getItem(0);
        // The list item carries the cloud id as sid, which ties the two records together.
        assertEquals(cloud.get("id").getAsLong(), member.sid);
        assertTrue("the dialog closes", !vip.isShowing());

        View row = row(list.recyclerView, 0);
        assertEquals("0EUR", ((TextView) row.findViewById(R.id.tv_balance)).getText().toString());
        row.findViewById(R.id.btn).performClick();
        shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof DiscountDialog);
        DiscountDialog recharge = (DiscountDialog) shown;
        recharge.setValue("25");
        recharge.findViewById(R.id.btn_confirm).performClick();

        // Matched by sid; 25 is exact as a double, so the exact comparison holds.
        waitForDelayed("the recharge", () -> cloudRows("customers").stream()
                .anyMatch(c -> c.get("id").getAsLong() == member.sid && c.has("balance")
                        && c.get("balance").getAsDouble() == 25d));
        // Look the row up again rather than reuse the view above, which the refreshed list may
        // have rebound.
        waitForDelayed("the new balance shown", () -> "25EUR".equals(
                ((TextView) row(list.recyclerView, 0).findViewById(R.id.tv_balance)).getText().toString()));
        assertEquals(25d, list.adapter.getItem(0).balance, 0.001);
    }

}
