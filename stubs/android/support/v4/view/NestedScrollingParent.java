// Stand-in for the Android support library's android.support.v4.view.NestedScrollingParent (support-compat is served
// by Google's repository only). SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel, built against the support
// library) names it as an interface it implements, so javac needs the type to check any use of SmartRefreshLayout.
// The app calls none of its members; SmartRefreshLayout declares the nested-scroll callbacks itself.
package android.support.v4.view;

public interface NestedScrollingParent {
}
