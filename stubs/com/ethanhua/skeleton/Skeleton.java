// Stand-in for Skeleton (com.ethanhua:skeleton, a JCenter-only library): placeholder rows shown in a list while its
// data loads. Only the members the app calls.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
