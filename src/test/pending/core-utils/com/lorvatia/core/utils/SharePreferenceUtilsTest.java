package com.lorvatia.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePreferenceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chainedPutsPersistThroughCommit() {
        boolean ok = new SharePreferenceUtils(context, "SP_AppGlobal")
                .put("AccessToken", "tok-1")
                .put("PosStoreId", 42L)
                .put("FontScale", 1.25f)
                .put("PosId", 7)
                .put("Remember", true)
                .commit();
        assertTrue(ok);

        SharePreferenceUtils reread = new SharePreferenceUtils(context, "SP_AppGlobal");
        assertEquals("tok-1", reread.getString("AccessToken", ""));
        assertEquals(42L, reread.getLong("PosStoreId", 0L));
        assertEquals(1.25f, reread.getFloat("FontScale", 1f), 0f);
        assertEquals(7, reread.getInt("PosId", 0));
        assertTrue(reread.getBoolean("Remember", false));
        // the same file seen through the platform API
        assertEquals("tok-1", context.getSharedPreferences("SP_AppGlobal", Context.MODE_PRIVATE).getString("AccessToken", null));
    }

    @Test
    public void uncommittedChangesAreNotWritten() {
        new SharePreferenceUtils(context, "SP_SaleGlobal_test").put("storeName", "Shop");
        assertEquals("none", new SharePreferenceUtils(context, "SP_SaleGlobal_test").getString("storeName", "none"));
    }

    @Test
    public void removeAndClearTakeEffectOnCommit() {
        SharePreferenceUtils prefs = new SharePreferenceUtils(context, "SP_DeviceGlobal");
        prefs.put("a", "1").put("b", "2").put("c", "3").commit();

        prefs.remove("a").commit();
        SharePreferenceUtils reread = new SharePreferenceUtils(context, "SP_DeviceGlobal");
        assertFalse(reread.contains("a"));
        assertEquals("2", reread.getString("b", ""));

        prefs.clear().put("d", "4").commit();
        reread = new SharePreferenceUtils(context, "SP_DeviceGlobal");
        assertFalse(reread.contains("b"));
        assertEquals("4", reread.getString("d", ""));
    }
}
