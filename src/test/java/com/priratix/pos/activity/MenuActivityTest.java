package com.priratix.pos.activity;

import static com.priratix.test.Screen.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priratix.api.mall.store.bean.SimpleStock;
import com.priratix.pos.R;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.activity.stock.StocksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;

/** The back-office menu shows the modules the signed-in user's privileges allow, and opens them. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void setUp() {
        // the singletons keep the Application of an earlier test
        PreferenceManager.instance = null;
        PosSettings.instance = null;
        PreferenceManager.getInstance().getAppPrefs().put("Username", "cashier1").commit();
    }

    private MenuActivity startMenu() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** The module names shown in the grid, in order. */
    private static List<String> tiles(MenuActivity menu) {
        // The grid has no tiles until it is laid out.
        RecyclerView grid = menu.findViewById(R.id.recyclerView);
        layOut(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        return names;
    }

    /**
     * Only tiles that are already laid out are searched, so tiles() or layOut must run first.
     */
    private static void clickTile(MenuActivity menu, String name) {
        RecyclerView grid = menu.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(R.id.tv)).getText().toString())) {
                tile.performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    @Test
    public void sellerSeesOnlyTheModulesHisPrivilegesAllow() {
        // A seller with stock, daily and add-product all turned off.
        PreferenceManager.getInstance().getSalePrefs().put("UserRole", "Seller")
                .put("PosStock", false).put("PosDailyKnot", false).put("PosAddProduct", false).commit();
        MenuActivity menu = startMenu();

        List<String> shown = tiles(menu);
        String stock = menu.getString(R.string.stock);
        String daily = menu.getString(R.string.daily);
        assertTrue(shown.toString(), !shown.contains(stock) && !shown.contains(daily)
                && !shown.contains(menu.getString(R.string.add_product)));
        assertTrue(shown.contains(menu.getString(R.string.sale)));
        assertTrue(shown.contains(menu.getString(R.string.order)));
        // settings and common are not privileges: always there
        assertTrue(shown.contains(menu.getString(R.string.settings)));
        assertTrue(shown.contains(menu.getString(R.string.common)));
        // Six tiles appear: sale, order, settings, common and two more.
        assertEquals(6, shown.size());

        assertTrue(((TextView) menu.findViewById(R.id.tv_user)).getText().toString().contains("cashier1"));
    }

    @Test
    public void bossSeesEveryModuleAndOpensThem() {
        // Even with PosStock and PosDailyKnot off, the Boss role shows all 9 modules, including
        // stock and daily.
        PreferenceManager.getInstance().getSalePrefs().put("UserRole", "Boss")
                .put("PosStock", false).put("PosDailyKnot", false).commit();
        MenuActivity menu = startMenu();

        List<String> shown = tiles(menu);
        assertEquals(shown.toString(), 9, shown.size());
        assertTrue(shown.contains(menu.getString(R.string.stock)));
        assertTrue(shown.contains(menu.getString(R.string.daily)));

        clickTile(menu, menu.getString(R.string.stock));
        Intent next = Shadows.shadowOf(menu).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(StocksActivity.class.getName(), next.getComponent().getClassName());

        clickTile(menu, menu.getString(R.string.settings));
        next = Shadows.shadowOf(menu).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SysSettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void stockEditConfirmedWithAnIncompleteNumberKeepsTheDialogOpen() {
        // stockEditability is turned on so that a stock line can be edited.
        PreferenceManager.getInstance().getSalePrefs().put("UserRole", "Boss").put("stockEditability", true).commit();
        MenuActivity menu = startMenu();
        // Called only to lay out the grid, so that clickTile can find the stock tile.
        tiles(menu);
        clickTile(menu, menu.getString(R.string.stock));
        StocksActivity stocks = Robolectric.buildActivity(StocksActivity.class,
                Shadows.shadowOf(menu).getNextStartedActivity()).setup().get();
        SimpleStock line = new SimpleStock();
        // The number must still be 5 after every attempt below.
        line.id = 1;
        line.number = 5;
        stocks.showEditDialog(line); // what a tap on a stock line does

        // None of these inputs is a complete number. Confirming each one keeps the dialog open and
        // leaves the line's number unchanged.
        for (String typed : new String[]{"", "-", "."}) {
            stocks.editDialog.editText.setText(typed);
            stocks.editDialog.confirmButton.performClick();
            assertTrue("after \"" + typed + "\"", stocks.editDialog.isShowing());
            assertEquals(5, line.number, 0);
        }
    }

    @Test
    public void eachModuleShowsAnIconOfItsOwnColour() {
        PreferenceManager.getInstance().getSalePrefs().put("UserRole", "Boss").commit();
        MenuActivity menu = startMenu();

        RecyclerView grid = menu.findViewById(R.id.recyclerView);
        layOut(grid);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Drawable icon = ((ImageView) grid.getChildAt(i).findViewById(R.id.iv)).getDrawable();
            assertTrue("icon " + i + " has a size", icon.getIntrinsicWidth() > 1 && icon.getIntrinsicHeight() > 1);
            // Each icon is expected to be a GradientDrawable. Any other drawable makes this cast
            // throw.
            int colour = ((GradientDrawable) icon).getColor().getDefaultColor();
            assertEquals("icon " + i + " is opaque", 255, Color.alpha(colour));
            colours.add(colour);
        }
        assertEquals(9, grid.getChildCount());
        // The set is as large as the number of tiles only if no two modules share a colour.
        assertEquals("each module its own colour", grid.getChildCount(), colours.size());
    }
}
