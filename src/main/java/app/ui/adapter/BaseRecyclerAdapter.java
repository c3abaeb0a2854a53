/*
 * Adapter base that picks a layout for each item from its type(), on top of the header and footer
 * slots of HeaderFooterAdapter. The same list object is stored both here as items and in the
 * parent as data, so mutations through either reference change what getItemCount counts;
 * setNewData reassigns both. getItemViewType skips the header slot, and onCreateViewHolder
 * inflates the layout registered for that type using the context that the parent sets in
 * attachToRecyclerView.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.List;

public abstract class BaseRecyclerAdapter<T extends BaseRecyclerAdapter.TypedItem> extends HeaderFooterAdapter<T> {
	public List<T> items;

	public BaseRecyclerAdapter(List<T> items) {
		super(0, items);
		this.items = items;
		// Subclasses override init to call putLayoutId; layoutIds is already initialised here
		// because field initialisers run before the constructor body, but the subclass's own
		// fields are not yet.
		init();
	}

	public void init() {

	}

	public @SuppressLint("UseSparseArrays") SparseArray<Integer> layoutIds = new SparseArray<>();

	public void putLayoutId(int type, @LayoutRes int layoutId) {
		layoutIds.put(type, layoutId);
	}

	/**
	 * This constructor takes a ready-made type-to-layout map and does not call init.
	 */
	public BaseRecyclerAdapter(List<T> items, SparseArray<Integer> layoutIds) {
		super(0, items);
		this.items = items;
		this.layoutIds = layoutIds;
	}

	@Override
	public void addDataAndNotify(List<T> addItems) {
		this.items.addAll(addItems);
		notifyDataSetChanged();
	}

	public void replaceData(List<T> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public int position = -1;

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public int getCount() {
		return items.size();
	}

	@Override
	public List<T> getData() {
		return items;
	}

	@Override
	public int getItemViewType(int position) {
		if (isHeaderPosition(position)) {
			return HeaderFooterAdapter.TYPE_HEADER;
		} else if (isFooterPosition(position)) {
			return HeaderFooterAdapter.TYPE_FOOTER;
		} else {
			// With a header, adapter position 3 maps to items index 2; out-of-range indexes fall
			// back to type 0.
			int pos = position;
			if (hasHeader()) {
				pos--;
			}
			if (pos >= 0 && pos < getCount()) {
				return items.get(pos).type();
			} else {
				return 0; // TYPE DEFAULT
			}
		}
	}

	@Override
	public void setNewData(List<T> items) {
		this.items = items;
		super.setNewData(items);
	}

	/**
	 * Adds without notifying, so the caller must trigger a refresh itself.
	 */
	public void appendData(List dataList) {
		items.addAll(dataList);
	}

	@Override
	public void clearData() {
		items.clear();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	public interface TypedItem {
        // view type; its layout is registered with putLayoutId
		int type();
	}

	@Override
	public @NonNull BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
		View view;
		if (viewType == TYPE_HEADER) {
			view = headerView;
		} else if (viewType == TYPE_FOOTER) {
			view = this.footerView;
		} else {
			// The item's type() value is the key used when its layout was registered with
			// putLayoutId.
			view = LayoutInflater.from(context).inflate(layoutIds.get(viewType), parent, false);
		}
		BaseViewHolder2 holder = new BaseViewHolder2(view);
		// Typed items use their own type values rather than TYPE_ITEM, so listeners go to every
		// holder that is not a header or footer.
		if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER) {
			holder.setHeader(hasHeader());
			holder.setOnItemClickListener(onItemClickListener);
			holder.setOnItemChildClickListener(onItemChildClickListener);
			holder.setOnItemLongClickListener(onItemLongClickListener);
			holder.setOnItemChildLongClickListener(onItemChildLongClickListener);
		}
		return holder;
	}
}
