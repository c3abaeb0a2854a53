/*
 * Serves one list of items to both a RecyclerView (getItemCount, onCreateViewHolder,
 * onBindViewHolder) and the ListAdapter interface (getView, getCount, the observer methods). An
 * optional single header sits at adapter position 0 and an optional footer sits at the last
 * position, so data indices are shifted by one whenever a header is set. Data rows are inflated
 * from one layout and bound through onBindViewHolder, then bindItem, then convert, which
 * subclasses override. Every holder sends clicks to itemClickDispatcher, which turns the adapter
 * position into a data index, updates the selected and checked state, and then calls the caller's
 * listener. ListAdapter observers are reached only through dataSetObservable, never through the
 * RecyclerView notify calls.
 */
package widget.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> implements ListAdapter {

	/**
	 * getItemViewType returns these two types for the header and footer rows, and 0 for data rows;
	 * onCreateViewHolder uses them to hand back the stored header or footer view instead of
	 * inflating one.
	 */
	public static int HEADER_VIEW_TYPE = 1001;
	public static int FOOTER_VIEW_TYPE = 1002;

	/**
	 * Holds data indices, not adapter positions; stays null until the first addCheckedPosition
	 * call.
	 */
	public Set<Integer> checkedPositions;
	public int checkedPosition = -1;
	public boolean animationsEnabled = true;
	/**
	 * Highest position already faded in; animateItem only animates positions above it, so
	 * scrolling back does not fade rows again.
	 */
	public int lastAnimatedPosition = -1;
	public final DataSetObservable dataSetObservable = new DataSetObservable();
	public int selectedPosition = -1;
	public final List<T> data;
	public AdapterView.OnItemClickListener onItemClickListener;

	public View headerView;
	public View footerView;

	public final int layoutResId;

	/**
	 * Keeps the caller's list itself, so later changes to it show through the adapter; the other
	 * constructors copy into a new ArrayList.
	 */
	public BaseRecyclerAdapter(@LayoutRes int layoutResId, List<T> data) {
		super();
		setHasStableIds(false);
		this.data = data;
		this.layoutResId = layoutResId;
	}

	public BaseRecyclerAdapter(@LayoutRes int layoutResId) {
		super();
		setHasStableIds(false);
		data = new ArrayList<T>();
		this.layoutResId = layoutResId;
	}

	public BaseRecyclerAdapter(Collection<T> data, @LayoutRes int layoutResId) {
		super();
		setHasStableIds(false);
		this.data = new ArrayList<T>(data);
		this.layoutResId = layoutResId;
	}

	public BaseRecyclerAdapter(Collection<T> data, @LayoutRes int layoutResId, AdapterView.OnItemClickListener listener) {
		super();
		setHasStableIds(false);
		setOnItemClickListener(listener);
		this.data = new ArrayList<T>(data);
		this.layoutResId = layoutResId;
	}

	/**
	 * Called from both getView and onViewAttachedToWindow. Example: after positions 0 to 4 are
	 * shown the mark is 4, so reattaching 3 does nothing while 5 fades in.
	 */
	private void animateItem(ViewHolder holder, int position) {
		if (animationsEnabled && lastAnimatedPosition < position) {
			// fade the item in the first time it is shown
			holder.itemView.setAlpha(0);
			holder.itemView.animate().alpha(1).start();

			lastAnimatedPosition = position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		}
		else {
			holder = onCreateViewHolder(parent, getItemViewType(position));
			convertView = holder.itemView;
			convertView.setTag(holder);
		}
		holder.setPosition(position);
		onBindViewHolder(holder, position);
		animateItem(holder, position);

		return convertView;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (isHeaderPosition(position)) {
			return;
		}

		if (isFooterPosition(position)) {
			return;
		}

		if (hasHeaderView()) {
			position--;
		}

		holder.itemView.setTag(-1001, true);
		bindItem(holder, position < data.size()
				? data.get(position)
				: null
				, position);
	}

	public void bindItem(ViewHolder holder, T item, int position) {
		convert(holder, item, position);
	}

	/**
	 * Binds one item into its row. Subclasses override this or {@link #bindItem}.
	 */
	public void convert(ViewHolder holder, T item, int position) {
	}

	public void addCheckedPosition(int position) {
		if (checkedPositions == null) {
			checkedPositions = new HashSet<Integer>();
		}
		checkedPositions.add(position);
	}

	/**
	 * Only the first footer is kept and later calls are ignored. Its layout params are replaced
	 * with full width and wrapped height. Nothing is notified here, so the row appears only after
	 * the next notify call.
	 */
	public void addFooterView(View view) {
		if (footerView != null) {
			return;
		}

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.footerView = view;
		this.footerView.setLayoutParams(params);
	}

	public void addHeaderView(View view) {
		if (headerView != null) {
			return;
		}

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headerView = view;
		headerView.setLayoutParams(params);
	}

	/**
	 * Resets the animation mark so every row fades in again after a full replace.
	 */
	public BaseRecyclerAdapter<T> setData(Collection<T> newData) {
		data.clear();
		data.addAll(newData);
		notifyDataSetChanged();
		lastAnimatedPosition = -1;
		return this;
	}

	/**
	 * Example: with 10 items and position 4, it reports 6 changed rows starting at 4; the position
	 * is passed through without a header shift.
	 */
	public void notifyRangeChangedFrom(int position) {
		notifyItemRangeChanged(position, data.size() - position);
	}

	public void invalidateData() {
		dataSetObservable.notifyInvalidated();
	}

	public void notifyDataChanged() {
		dataSetObservable.notifyChanged();
	}

	public int getCheckedPosition() {
		return checkedPosition;
	}

	public Set<Integer> getCheckedPositions() {
		// With nothing checked it returns a new empty set, so adding to the result is not kept.
		return checkedPositions == null ? new HashSet<>() : checkedPositions;
	}

	@Override
	public int getCount() {
		// Counts the header but not the footer, unlike getItemCount.
		return hasHeaderView() ? data.size() + 1 : data.size();
	}

	public List<T> getData() {
		return data;
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	/**
	 * @return The item count considering possible header and footers.
	 */
	@Override
	public int getItemCount() {
		// Example: 5 items with a header and an enabled footer give 7; after
		// setLoadMoreEnabled(false) the same list gives 6.
		int count = data != null
				? data.size()
				: 0;
		if (headerView != null) {
			count++;
		}

		if (hasFooterView()) {
			count++;
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		return isHeaderPosition(position)
				? HEADER_VIEW_TYPE
				: isFooterPosition(position)
				? FOOTER_VIEW_TYPE
				: 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public boolean isEnabled(int i) {
		// The answer is the same for every position and follows the adapter-wide enabled flag.
		return enabled;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver dataSetObserver) {
		dataSetObservable.registerObserver(dataSetObserver);
	}

	public void remove(int position) {
		// Position is a data index. Example with a header and 5 items, removing index 2: adapter
		// row 3 is removed, then rows 3 and 4 (data 2 and 3) are rebound so their positions
		// update.
		int adapterPosition = hasHeaderView() ? position + 1 : position;
		notifyItemRemoved(adapterPosition);
		data.remove(position);
		notifyItemRangeChanged(adapterPosition, data.size() - position);
	}

	public void removeCheckedPosition(int position) {
		if (checkedPositions != null) {
			checkedPositions.remove(position);
		}
	}

	public void setCheckedPosition(int checkedPosition) {
		this.checkedPosition = checkedPosition;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
		dataSetObservable.unregisterObserver(dataSetObserver);
	}

	public boolean hasHeaderView() {
		return headerView != null;
	}

	/**
	 * Sends no notification; the views stay stale until the caller notifies.
	 */
	public void removeSilently(int position) {
		data.remove(position);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView;

		if (viewType == HEADER_VIEW_TYPE) {
			itemView = headerView;
		}
		else if (viewType == FOOTER_VIEW_TYPE) {
			itemView = footerView;
		}
		else {
			itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
		}

		return new ViewHolder(itemView, itemClickDispatcher);
	}

	// Row clicks go through here: they honour enabled, keep the selected and checked positions when the
	// adapter is selectable/checkable and clickEnabled (its own click handling), then reach the caller's listener.
	public final AdapterView.OnItemClickListener itemClickDispatcher = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// With a header, a tap on it gives index -1 and a tap on the footer gives an index
			// equal to data.size(); the range check drops both. The listener receives the data
			// index, not the adapter position. A full notify lets rows redraw their selected or
			// checked state.
			if (!enabled) {
				return;
			}
			int index = hasHeaderView() ? position - 1 : position;
			if (index < 0 || index >= data.size()) {
				return;
			}
			if (clickEnabled && selectable) {
				selectedPosition = index;
				BaseRecyclerAdapter.this.position = index;
			}
			if (clickEnabled && checkable) {
				if (getCheckedPositions().contains(index)) {
					removeCheckedPosition(index);
				} else {
					addCheckedPosition(index);
				}
			}
			if (clickEnabled && (selectable || checkable)) {
				notifyDataSetChanged();
			}
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(parent, view, index, id);
			}
		}
	};

	/**
	 * enabled blocks all clicks, the listener included; clickEnabled only turns off the selection
	 * and checking done by the dispatcher.
	 */
	public boolean enabled = true;
	public boolean clickEnabled = true;
	public boolean selectable;
	public boolean checkable;
	/**
	 * The footer is counted and shown only when this is true and a footer view is set.
	 */
	public boolean loadMoreEnabled = true;
	/**
	 * The dispatcher sets this together with selectedPosition when a selectable row is clicked.
	 */
	public int position = -1;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setClickEnabled(boolean clickEnabled) {
		this.clickEnabled = clickEnabled;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	/**
	 * Shows or hides the footer (the "load more" row).
	 */
	public void setLoadMoreEnabled(boolean loadMoreEnabled) {
		// A full notify is used because the item count changes by one.
		this.loadMoreEnabled = loadMoreEnabled;
		notifyDataSetChanged();
	}

	public void setAnimationEnabled(boolean animationEnabled) {
		setAnimationsEnabled(animationEnabled);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public BaseRecyclerAdapter<T> setItems(Collection<T> items) {
		return setData(items);
	}

	public BaseRecyclerAdapter<T> setList(Collection<T> list) {
		return setData(list);
	}

	/**
	 * Rebinds the row holding this item (found with equals()); an item not in the list yet (a customer just
	 * created, as the callers use it) goes on top.
	 */
	public void updateItem(T item) {
		// The found slot gets the passed instance. Its row is rebound at the index shifted by the
		// header.
		int index = data.indexOf(item);
		if (index >= 0) {
			data.set(index, item);
			notifyItemChanged(hasHeaderView() ? index + 1 : index);
		} else {
			insertItem(0, item);
		}
	}

	public void removeData(int position) {
		remove(position);
	}

	@Override
	public void onViewAttachedToWindow(ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// Uses the layout position, which includes the header, while getView passes the raw
		// position; both feed the same animation mark.
		animateItem(holder, holder.getLayoutPosition());
	}

	/**
	 * The animation mark is not reset, so only rows beyond it fade in.
	 */
	public BaseRecyclerAdapter<T> addAll(Collection<T> newData) {
		data.addAll(newData);
		notifyDataSetChanged();
		return this;
	}

	public boolean hasFooterView() {
		return footerView != null && loadMoreEnabled;
	}

	public boolean isHeaderPosition(int position) {
		return hasHeaderView() && position == 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public void setAnimationsEnabled(boolean animationsEnabled) {
		this.animationsEnabled = animationsEnabled;
	}

	/**
	 * Unlike insertItem, this sends no notification.
	 */
	public BaseRecyclerAdapter<T> addItemAt(int index, T newItem) {
		data.add(index, newItem);
		return this;
	}

	public T getItemAt(int position) {
		return data.get(position);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public BaseRecyclerAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		return this;
	}

	public boolean isFooterPosition(int position) {
		// Relies on getItemCount, which already includes the footer, so the footer is the last
		// adapter position.
		return hasFooterView() && position == getItemCount() - 1;
	}

	public BaseRecyclerAdapter<T> addAllAtStart(Collection<T> newData) {
		data.addAll(0, newData);
		// Notifies the RecyclerView at the header-shifted start and also notifies the ListAdapter
		// observers.
		notifyItemRangeInserted(hasHeaderView() ? 1 : 0, newData.size());
		notifyDataChanged();
		return this;
	}

	public BaseRecyclerAdapter<T> prepend(T item) {
		insertItem(0, item);
		return this;
	}

	public BaseRecyclerAdapter<T> insertItem(int position, T item) {
		data.add(position, item);
		// Example: with a header, inserting at data index 0 reports an insert at adapter position
		// 1.
		notifyItemRangeInserted(hasHeaderView() ? position + 1 : position, 1);
		return this;
	}
}
