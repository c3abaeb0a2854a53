// Stand-in for the Android support library class of the same name (support-compat / support-v4 / recyclerview-v7 /
// design are served by Google's repository only). SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel, built
// against the support library) loads it; it is the androidx class of the same role under the old name, so the
// members SmartRefreshLayout calls are androidx's.
package android.support.design.widget;

import android.content.Context;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(final OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener(new com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(com.google.android.material.appbar.AppBarLayout layout, int verticalOffset) {
                listener.onOffsetChanged(AppBarLayout.this, verticalOffset);
            }
        });
    }
}
