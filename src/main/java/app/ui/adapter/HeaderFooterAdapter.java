/*
 * Generic RecyclerView adapter that wraps a data list with at most one header view and one footer
 * view, each taking one adapter position at the start or end. getItemCount adds one for each view
 * present, and binding subtracts the header slot so convert receives the data index. Item holders
 * are inflated from a single layoutId with the context captured in attachToRecyclerView, and the
 * adapter's listeners are copied into each new item holder, so listeners must be set before
 * holders are created. The header, footer and listener setters keep the first non-null value and
 * ignore later calls.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.OnItemChildClickListener;
import app.ui.listener.OnItemChildLongClickListener;
import app.ui.listener.OnItemClickListener;
import app.ui.listener.OnItemLongClickListener;

import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<BaseViewHolder2> {

	/**
	 * Item types used by subclasses should avoid 1001 and 1002, since onCreateViewHolder treats
	 * those values as header and footer.
	 */
	public static int TYPE_ITEM = 1000;
	public static int TYPE_HEADER = 1001;
	public static int TYPE_FOOTER = 1002;

	public List<T> data;
	public int layoutId;

	public OnItemClickListener onItemClickListener;
	public OnItemLongClickListener onItemLongClickListener;
	public OnItemChildClickListener onItemChildClickListener;
	public OnItemChildLongClickListener onItemChildLongClickListener;

	public Context context;

	public View headerView;
	public View footerView;

	public RecyclerView recyclerView;

	public HeaderFooterAdapter(int layoutId, List<T> data) {
		this.layoutId = layoutId;
		this.data = data;
	}

	public void addHeaderView(View headerView) {
		if (this.headerView != null)	return;

		// MATCH_PARENT width and WRAP_CONTENT height, so the header spans the list and takes its
		// own height.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);

		this.headerView = headerView;
		this.headerView.setLayoutParams(params);
	}

	public void addFooterView(View footerView) {
		if (this.footerView != null)	return;

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);

		this.footerView = footerView;
		this.footerView.setLayoutParams(params);
	}

	public boolean hasHeader() {
		return headerView != null;
	}

	public boolean hasFooter() {
		return footerView != null;
	}

	public boolean isHeaderPosition(int position) {
		return hasHeader() && position == 0;
	}

	/**
	 * With five data items, a header and a footer, getItemCount is 7 and the footer sits at
	 * position 6.
	 */
	public boolean isFooterPosition(int position) {
		return hasFooter() && (position == getItemCount() - 1);
	}

	public Context getContext() {
		return context;
	}

	public List<T> getData() {
		return data;
	}

	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public int getItemCount() {
		int count = data != null ? data.size() : 0;
		if (headerView != null)	count++;
		if (footerView != null)	count++;
		return count;
	}

	public abstract void convert(BaseViewHolder2 holder, T t, int position);

	@Override
	public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position) {
		// Header and footer views arrive already built and are not bound here.
		if (isHeaderPosition(position) || isFooterPosition(position)) {
			return;
		}
		// With a header, adapter position 1 binds data index 0.
		if (hasHeader()) {
			position--;
		}
		// mark the item view as the root for click dispatch
		holder.itemView.setTag(BaseViewHolder2.KEY_TAG, true);
		// convert receives the data index, not the adapter position.
		convert(holder, data.get(position), position);
	}

	@Override
	public int getItemViewType(int position) {
		if (isHeaderPosition(position))
			return TYPE_HEADER;
		if (isFooterPosition(position))
			return TYPE_FOOTER;
		return TYPE_ITEM;
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public void setNewData(List<T> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void clearData() {
		// Clears without notifying, so the caller must refresh the list.
		data.clear();
	}

	@Override
	public @NonNull BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
		View view;
		if (viewType == TYPE_HEADER) {
			view = headerView;
		} else if (viewType == TYPE_FOOTER) {
			view = this.footerView;
		} else {
			view = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		BaseViewHolder2 holder = new BaseViewHolder2(view);
		// Only TYPE_ITEM holders get listeners; header and footer holders have none.
		if (viewType == TYPE_ITEM) {
			holder.setHeader(hasHeader());
			holder.setOnItemClickListener(onItemClickListener);
			holder.setOnItemChildClickListener(onItemChildClickListener);
			holder.setOnItemLongClickListener(onItemLongClickListener);
			holder.setOnItemChildLongClickListener(onItemChildLongClickListener);
		}
		return holder;
	}

	public void addDataAndNotify(List<T> addItems) {
		data.addAll(addItems);
		notifyDataSetChanged();
	}

	/**
	 * Later calls are ignored; a LinearLayoutManager is added only if none is set, and the context
	 * stored here is what onCreateViewHolder inflates with.
	 */
	public void attachToRecyclerView(RecyclerView recyclerView) {
		if (this.recyclerView != null)	return;
		this.recyclerView = recyclerView;
		if (this.recyclerView.getLayoutManager() == null) {
			this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext()));
		}
		this.recyclerView.setAdapter(this);
		this.context = this.recyclerView.getContext();
	}

	public void attachToRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
		if (this.recyclerView != null)	return;
		this.recyclerView = recyclerView;
		this.recyclerView.setLayoutManager(layoutManager);
		this.recyclerView.setAdapter(this);
		this.context = this.recyclerView.getContext();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		if (this.onItemClickListener != null)	return;
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
		if (this.onItemLongClickListener != null)	return;
		this.onItemLongClickListener = onItemLongClickListener;
	}

	public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
		if (this.onItemChildClickListener != null)	return;
		this.onItemChildClickListener = onItemChildClickListener;
	}

	public void setOnItemChildLongClickListener(OnItemChildLongClickListener onItemChildLongClickListener) {
		if (this.onItemChildLongClickListener != null)	return;
		this.onItemChildLongClickListener = onItemChildLongClickListener;
	}

}
