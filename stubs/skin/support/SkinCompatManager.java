// Stand-in for skin-support's SkinCompatManager (skin.support, Android-skin-support), which no Maven registry serves.
// Only the members this app calls. The app keeps its day/night resources itself (the *_night colours and drawables
// it picks by the "AppTheme" preference); this stand-in records the active skin and reports the switch to the
// caller's listener, whose success callback is where the app saves the new theme.
package skin.support;

public class SkinCompatManager {
    /** skin packaged as an .skin file in assets */
    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;
    /** skin made of the app's own resources named with the skin name as suffix (e.g. colorPrimary_night) */
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private static SkinCompatManager instance;

    private String curSkinName = "";
    private int curStrategy = -1;

    public static synchronized SkinCompatManager getInstance() {
        if (instance == null) {
            instance = new SkinCompatManager();
        }
        return instance;
    }

    public void loadSkin(String skinName, int strategy) {
        loadSkin(skinName, null, strategy);
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) listener.onStart();
        String error = null;
        if (skinName == null || skinName.isEmpty()) {
            error = "empty skin name";
        } else if (strategy != SKIN_LOADER_STRATEGY_BUILD_IN) {
            // skin packages (assets / files) are not part of this stand-in: only the built-in skin switches
            error = "skin package not available: " + skinName;
        }
        if (error != null) {
            if (listener != null) listener.onFailed(error);
            return;
        }
        curSkinName = skinName;
        curStrategy = strategy;
        if (listener != null) listener.onSuccess();
    }

    public void restoreDefaultTheme() {
        curSkinName = "";
        curStrategy = -1;
    }
}
