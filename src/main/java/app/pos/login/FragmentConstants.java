/*
 * Maps string keys to new fragment instances and attaches an optional argument bundle.
 */
package app.pos.login;

import android.app.Activity;
import android.os.Bundle;

import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.demo.TestFragment;

import app.member.CustomerListFragment;
import app.member.WarehouseListFragment;
import app.trip.StoreListFragment;

public class FragmentConstants {
    //Test
    public static final String TEST = "Test";
    public static final String TEST_LIST = "TestList";
    public static final String WAREHOUSE_LIST = "WarehouseList";
    public static final String CUSTOMER_LIST = "CustomerList";

    /**
     * createFragment matches only TEST, TEST_LIST, WAREHOUSE_LIST and CUSTOMER_LIST. The keys from
     * here down make it return null.
     */
    public static final String MY_SNIPPETS = "我的片段";
    public static final String LIST_FRAGMENT = "ListFragment";
    public static final String LEARN_LANGUAGE = "学习语言";
    public static final String APP_UTILS = "AppUtils";
    public static final String BITMAP_UTILS = "BitmapUtils";
    public static final String EDIT_TEXT_UTILS = "EditTextUtils";
    public static final String WECHAT_FEATURES = "仿微信功能及控件";
    public static final String FONT_SIZE = "字体大小";
    public static final String MULTI_LANGUAGE = "多语言";

    /**
     * Builds a fresh instance on every call. An unrecognised key yields null, so callers must
     * check. A null key throws, because a switch on a String calls hashCode.
     */
    public static BaseFragment createFragment(Activity activity, String key, Bundle bundle) {
        BaseFragment baseFragment = null;
        switch (key) {
            case TEST:
                baseFragment = new TestFragment();
                break;
            case TEST_LIST:
                baseFragment = new StoreListFragment();
                break;
            case WAREHOUSE_LIST:
                baseFragment = new WarehouseListFragment();
                break;
            case CUSTOMER_LIST:
                baseFragment = new CustomerListFragment();
                break;
            default:
                break;
        }
        if (baseFragment != null) {
            // Arguments are set only when a bundle is given; otherwise the fragment keeps its
            // defaults.
            if (bundle != null) {
                baseFragment.setArguments(bundle);
            }
        }
        return baseFragment;
    }

}
