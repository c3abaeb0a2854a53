package com.lorvatia.core.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.R;

/**
 * RecyclerView with pull-to-refresh (a header pulled down from the top) and load-more (a footer shown when the
 * last item scrolls into view). The adapter given to {@link #setAdapter} is wrapped with these two rows.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Spinner styles accepted by the progress setters. */
    public static final class ProgressStyle {
        public static final int SysProgress = -1;
        public static final int BallRotate = 7;
        public static final int BallSpinFadeLoader = 22;

        private ProgressStyle() {
        }
    }

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final float DRAG_RATE = 2f;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;

    private final LinearLayout headerView;
    private final ImageView arrowView;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final int refreshTriggerHeight;
    private int headerState = STATE_NORMAL;

    private final LinearLayout footerView;
    private final ProgressBar footerProgress;
    private final TextView footerText;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private boolean noMore;
    private float lastY = -1;
    private int refreshProgressStyle = ProgressStyle.SysProgress;
    private int loadingMoreProgressStyle = ProgressStyle.SysProgress;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        refreshTriggerHeight = (int) (60 * density);
        int padding = (int) (10 * density);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.HORIZONTAL);
        headerView.setGravity(Gravity.CENTER);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        arrowView = new ImageView(context);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        headerText = new TextView(context);
        headerText.setPadding(padding, 0, 0, 0);
        headerText.setText(R.string.xr_pull_to_refresh);
        int spinner = (int) (24 * density);
        headerView.addView(arrowView, new LinearLayout.LayoutParams(spinner, spinner));
        headerView.addView(headerProgress, new LinearLayout.LayoutParams(spinner, spinner));
        headerView.addView(headerText);

        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerProgress = new ProgressBar(context);
        footerText = new TextView(context);
        footerText.setPadding(padding, 0, 0, 0);
        footerView.addView(footerProgress, new LinearLayout.LayoutParams(spinner, spinner));
        footerView.addView(footerText);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(v -> {
            // after a failed load, tapping the footer tries again
            if (!loadingMore && !noMore && footerText.getText().toString()
                    .equals(getContext().getString(R.string.xr_load_error))) {
                startLoadMore();
            }
        });
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        if (!enabled) footerView.setVisibility(View.GONE);
    }

    public void setRefreshProgressStyle(int style) {
        this.refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        this.loadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        arrowView.setImageResource(resId);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** Ends a refresh: the header slides away and the list can load more again. */
    public void refreshComplete() {
        setHeaderState(STATE_NORMAL);
        setHeaderHeight(0);
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        if (!noMore) {
            footerView.setVisibility(View.GONE);
        }
    }

    /** Shows the load-more failure in the footer; tapping it retries. */
    public void loadMoreError() {
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText(R.string.xr_load_error);
        footerView.setVisibility(View.VISIBLE);
    }

    public void setNoMore(boolean noMore) {
        loadingMore = false;
        this.noMore = noMore;
        if (noMore) {
            footerProgress.setVisibility(View.GONE);
            footerText.setText(R.string.xr_no_more);
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    public void reset() {
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    /** Drops the listener and the wrapped adapter (the list is being thrown away). */
    public void destroy() {
        loadingListener = null;
        wrapAdapter = null;
        super.setAdapter(null);
    }

    private void startLoadMore() {
        if (loadingListener == null) return;
        loadingMore = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.xr_loading_more);
        footerView.setVisibility(View.VISIBLE);
        loadingListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingMore || noMore || headerState == STATE_REFRESHING || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) return;
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int count = wrapAdapter.getItemCount();
        // footer or last data row visible, and the list holds more rows than fit on screen
        if (last >= count - 2 && layoutManager.getChildCount() > 0 && count - 2 > 0
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            startLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) lastY = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && loadingListener != null && isHeaderAttached()
                        && headerState != STATE_REFRESHING) {
                    int height = Math.max(0, headerView.getLayoutParams().height + (int) (deltaY / DRAG_RATE));
                    if (height > 0 || headerView.getLayoutParams().height > 0) {
                        setHeaderHeight(height);
                        setHeaderState(height > refreshTriggerHeight ? STATE_RELEASE : STATE_NORMAL);
                        if (height > 0) return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (headerState == STATE_RELEASE) {
                    setHeaderState(STATE_REFRESHING);
                    setHeaderHeight(refreshTriggerHeight);
                    if (loadingListener != null) loadingListener.onRefresh();
                } else if (headerState != STATE_REFRESHING) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean isHeaderAttached() {
        return headerView.getParent() != null && headerView.getTop() >= 0
                && getChildCount() > 0 && getChildAt(0) == headerView;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        headerState = state;
        arrowView.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
        arrowView.setRotation(state == STATE_RELEASE ? 180f : 0f);
        headerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        headerText.setText(state == STATE_REFRESHING ? R.string.xr_refreshing
                : state == STATE_RELEASE ? R.string.xr_release_to_refresh : R.string.xr_pull_to_refresh);
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /** The user's adapter between a header row (position 0) and a footer row (last position). */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 1, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + 1, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEADER;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (position == 0 || position == getItemCount() - 1) return NO_ID;
            return adapter.getItemId(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) return new SimpleHolder(headerView);
            if (viewType == TYPE_FOOTER) return new SimpleHolder(footerView);
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position == 0 || position == getItemCount() - 1) return;
            adapter.onBindViewHolder(holder, position - 1);
        }
    }
}
