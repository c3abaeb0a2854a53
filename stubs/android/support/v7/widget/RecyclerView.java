// Stand-in for the Android support library class of the same name (support-compat / support-v4 / recyclerview-v7 /
// design are served by Google's repository only). SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel, built
// against the support library) loads it; it is the androidx class of the same role under the old name, so the
// members SmartRefreshLayout calls are androidx's.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
