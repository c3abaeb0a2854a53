package callback;

import android.os.Bundle;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BaseFragment;

/**
 * Makes the fragment named by a tag for a fragment-hosting activity (BaseFragmentActivity).
 */
public interface KeyHandler {
    BaseFragment createFragment(BaseActivity activity, String tag, Bundle args);
}
