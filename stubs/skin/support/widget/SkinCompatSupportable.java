// Stand-in for skin-support's SkinCompatSupportable (skin.support.widget), which no Maven registry serves:
// a view or screen that re-applies its colours when the skin changes.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
