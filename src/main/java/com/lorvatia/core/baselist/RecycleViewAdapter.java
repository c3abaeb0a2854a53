package com.lorvatia.core.baselist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout list adapter: every item is bound through both convert methods
 * (by item, then by item and position). A tap / long tap on an item is reported to the
 * item-child listeners with the item's position in the data.
 */
public abstract class RecycleViewAdapter<K> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(RecycleViewAdapter adapter, View view, int position);
    }

    public interface OnRecyclerViewItemChildLongClickListener {
        void onItemChildLongClick(RecycleViewAdapter adapter, View view, int position);
    }

    public final int mLayoutResId;
    public List<K> mData;
    public OnRecyclerViewItemChildClickListener mChildClickListener;
    public OnRecyclerViewItemChildLongClickListener mChildLongClickListener;

    public RecycleViewAdapter(int layoutResId, List<K> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<K>() : data;
    }

    public abstract void convert(BaseViewHolder helper, K item);

    public abstract void convert(BaseViewHolder helper, K item, int position);

    public List<K> getData() {
        return mData;
    }

    public K getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** replaces the data and redraws */
    public void setNewData(List<K> data) {
        mData = data == null ? new ArrayList<K>() : data;
        notifyDataSetChanged();
    }

    /** appends a page of data and redraws the new rows */
    public void addDataAndNotify(List<K> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        mChildClickListener = listener;
    }

    public void setOnRecyclerViewItemChildLongClickListener(OnRecyclerViewItemChildLongClickListener listener) {
        mChildLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, final int position) {
        K item = mData.get(position);
        convert(holder, item);
        convert(holder, item, position);
        holder.itemView.setOnClickListener(v -> {
            if (mChildClickListener != null) {
                mChildClickListener.onItemChildClick(this, v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mChildLongClickListener == null) {
                return false;
            }
            mChildLongClickListener.onItemChildLongClick(this, v, position);
            return true;
        });
    }
}
