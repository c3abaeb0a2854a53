/*
 * Hands out SharePreferenceUtils stores for named preference files: a global app store, device and
 * service stores, and a sale store whose file name depends on the current host and store id.
 * getInstance lazily creates one shared instance bound to the application object. getPrefs keeps
 * the app store in a field; for other names it returns an entry from the static cache map if one
 * exists, and otherwise builds a new wrapper on each call. The sale store is resolved again on
 * every call, so it follows the host and store id currently saved in the app store.
 */
package app.config;

import android.content.Context;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.util.HashMap;
import java.util.Map;

public class PreferenceManager {
    public static PreferenceManager instance;
    public Context context;
    public SharePreferenceUtils salePrefs;
    public SharePreferenceUtils appPrefs;
    public SharePreferenceUtils devicePrefs;
    public static Map<String, SharePreferenceUtils> cache;

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static PreferenceManager getInstance() {
        if (instance == null) {
            synchronized (PreferenceManager.class) {
                if (instance == null)
                    instance = new PreferenceManager(TinkerApplication.getInstance());
            }
        }
        return instance;
    }
    public PreferenceManager(Context context) {
        this.context = context;
        // The cache is static but is replaced here, so constructing another PreferenceManager
        // discards entries held for an earlier one.
        cache = new HashMap<>();
    }


    /**
     * Builds the prefix from the host's first dot-separated label and the store id. Host
     * "eu.cloud.example" with store 12 gives "eu_store_12". With no saved host, "".split gives
     * [""], so the result is "_store_0". Any exception raised while reading is turned into
     * IllegalArgumentException.
     */
    private String buildSalePrefix() {
        try {
            //按区域_门店为存储前缀
            String host = getAppPrefs().getString(AppConstants.HOST, "");
            long storeId = getAppPrefs().getLong(AppConstants.POS_STORE_ID, 0L);
            String area = host.split("\\.")[0];
            return area +  "_" + "store" + "_" + storeId;
        } catch (Exception e) {
            throw new IllegalArgumentException("prefix is not null");
        }
    }

    /**
     * Setting appPrefs to null makes the next getAppPrefs call build a fresh wrapper, for example
     * after the app store was replaced.
     */
    public void clearCache(){
        cache.clear();
        appPrefs = null;
        salePrefs = null;
    }

    public SharePreferenceUtils getAppPrefs() {
        return getPrefs(context,  "SP_AppGlobal");
    }

    public SharePreferenceUtils getDevicePrefs() {
        return getPrefs(context,  "SP_DeviceGlobal");
    }

    /**
     * Example file name: "SP_SaleGlobal_eu_store_12". Saving a new HOST or POS_STORE_ID in the app
     * store switches this file on the next call, with no cache to clear.
     */
    public SharePreferenceUtils getSalePrefs() {
        String prefix = buildSalePrefix();
        return getPrefs(context,  "SP_SaleGlobal" + "_" + prefix);
    }


    public SharePreferenceUtils getServicePrefs() {
        return getPrefs(context, "SP_ServiceGlobal");
    }


    /**
     * The "SP_AppGlobal" name is matched ignoring case and always uses this.context, not the
     * context argument. Other names use the passed context.
     */
    public SharePreferenceUtils getPrefs(Context context,String filename) {
        if(filename.equalsIgnoreCase("SP_AppGlobal")){
            if(appPrefs == null){
                appPrefs = new SharePreferenceUtils(this.context, filename);
            }
            return appPrefs;
        }

        if(cache.containsKey(filename)){
            return cache.get(filename);
        }
        // A new wrapper is not put into the cache, so repeated calls for the same name each build
        // a new object.
        return new SharePreferenceUtils(context,filename);
    }
}
