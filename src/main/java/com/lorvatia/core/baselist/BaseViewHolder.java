/*
 * ViewHolder that caches child-view lookups in a SparseArray keyed by view id and offers chaining
 * setters for text and for images loaded with Glide.
 */
package com.lorvatia.core.baselist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View convertView;
    public final SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        convertView = itemView;
    }

    /**
     * 获取到视图
     *
     * @return View
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * 获取到id对应的View
     *
     * @param viewId 控件ID
     * @param <T>    View的类型
     * @return 对应的View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first lookup of an id searches with findViewById and caches the result; a stored
        // null still triggers a new search next time because get returns null.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }


    /**
     * 设置文本内容
     *
     * @param viewId      控件ID
     * @param charSequence 文本内容
     * @return BaseViewHolder
     */
    public BaseViewHolder setText(int viewId, CharSequence charSequence) {
        TextView textView = getView(viewId);
        textView.setText(charSequence);
        return this;
    }

    /**
     * Loads url with the placeholder shown while loading and the error drawable shown on failure,
     * center-cropped, and returns this for chaining.
     */
    public BaseViewHolder setImageUrl(int viewId, Context context, String url, int placeHolder, int error, int radius) {
        ImageView imageView = getView(viewId);
        RequestBuilder<Drawable> builder = Glide.with(context).load(url).placeholder(placeHolder).error(error);
        builder.centerCrop().into(imageView);
        return this;
    }
}
