// Stand-in for skin-support's SkinSDCardLoader (skin.support.load), which no Maven registry serves:
// a loading strategy for skin files stored on the device. Subclasses name the strategy and the file path.
package skin.support.load;

import android.content.Context;

public abstract class SkinSDCardLoader {
    public abstract int getType();

    public abstract String getSkinPath(Context context, String skinName);
}
