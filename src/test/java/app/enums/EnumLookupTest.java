package app.enums;

import static org.junit.Assert.assertEquals;

import com.lorvatia.core.api.ErrData;
import com.tencent.tinker.loader.app.TinkerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.config.PreferenceManager;
import app.feedback.ErrorDataProvider;
import app.fiscal.FiscalType;
import app.pos.config.PosSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = TinkerApplication.class)
public class EnumLookupTest {

    @Before
    public void setUp() {
        // Singletons are cleared before each test so they are rebuilt against the fresh
        // application and settings; leftover instances would carry state between tests.
        PreferenceManager.instance = null;
        PosSettings.instance = null;
        ErrorDataProvider.instance = null;
    }

    @Test
    public void storeTypeFromTheServerSelectsTheOrderType() {
        // The lookup ignores case ("restaurant", "SALE"), and an unrecognised store type falls
        // back to Retail.
        PosSettings.getInstance().setOrderType("restaurant");
        assertEquals(OrderType.Restaurant.getValue(), PosSettings.getInstance().getOrderType());
        PosSettings.getInstance().setOrderType("SALE");
        assertEquals(OrderType.Sale.getValue(), PosSettings.getInstance().getOrderType());
        PosSettings.getInstance().setOrderType("unknown");
        assertEquals(OrderType.Retail.getValue(), PosSettings.getInstance().getOrderType());
    }

    @Test
    public void storedFiscalTypeIsLookedUpByItsNumber() {
        // The stored value "3:PL" is expected to resolve to FISCAL_PL, whose display name comes
        // from the pl_pl resource.
        PreferenceManager.getInstance().getAppPrefs().put("fiscal_type", "3:PL").commit();
        assertEquals(FiscalType.FISCAL_PL.getValue(), PosSettings.getInstance().getFiscalType());
        Map<String, Object> info = PosSettings.getInstance().getFiscalTypeInfo(TinkerApplication.getInstance());
        assertEquals(TinkerApplication.getInstance().getString(com.priratix.pos.R.string.pl_pl), info.get("name"));
    }

    @Test
    public void errorCodeGivesItsCodeAndItsStringResource() {
        ErrData err = ErrorDataProvider.getInstance().toErrorData(ErrorCode.ERR_STORE_EXPIRED);
        assertEquals(ErrorCode.ERR_STORE_EXPIRED.getValue(), err.code);
        assertEquals(TinkerApplication.getInstance().getString(com.priratix.pos.R.string.err_store_expired), err.message);
    }
}
