// Stand-in for Skeleton's SkeletonScreen (com.ethanhua:skeleton, a JCenter-only library). Only the members the app calls.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
