// Stand-in for ByWebView's OnTitleProgressCallback (me.jingbin.web, youlookwhat/ByWebView, served only by JitPack).
// Page title and full-screen (custom view) events of the web page; members as ByWebViewActivity uses them.
package me.jingbin.web;

public abstract class OnTitleProgressCallback {

    public void onReceivedTitle(String title) {
    }

    /**
     * The page enters (true) or leaves (false) full screen, e.g. a video.
     *
     * @return true when the callback handled it; otherwise the full-screen request is refused
     */
    public boolean onHandleScreenOrientation(boolean isFullScreen) {
        return false;
    }
}
