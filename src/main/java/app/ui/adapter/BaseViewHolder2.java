/*
 * Holds one RecyclerView row, caches its child views by id, and offers chainable setters that do
 * nothing when an id is not found in the row. Clicks and long clicks go through one shared
 * ItemClickListener and one shared ItemLongClickListener per holder. Each reads the Boolean stored
 * on the clicked view under KEY_TAG: true goes to the item listener, false goes to the child
 * listener, and a missing tag is ignored. Child views must be registered with the int-id overloads
 * only after the matching child listener is set, because those overloads do nothing while it is
 * null.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.OnItemChildClickListener;
import app.ui.listener.OnItemChildLongClickListener;
import app.ui.listener.OnItemClickListener;
import app.ui.listener.OnItemLongClickListener;

public final class BaseViewHolder2 extends RecyclerView.ViewHolder {

	/**
	 * Tag key under which a Boolean marks a view as root (true) or child (false) for the two
	 * dispatchers below.
	 */
	public static final int KEY_TAG = -1001;
	/**
	 * When true, positions passed to listeners are the layout position minus one, so layout
	 * position 4 is reported as 3.
	 */
	public boolean isHeader = false;
	/**
	 * Lookup cache keyed by view id; a null lookup result is stored, but get returns null for it
	 * too, so a missing id is searched again on every call.
	 */
	public SparseArray<View> views = new SparseArray<>();
	public OnItemClickListener onItemClickListener;
	public OnItemChildClickListener onItemChildClickListener;
	public OnItemLongClickListener onItemLongClickListener;
	public OnItemChildLongClickListener onItemChildLongClickListener;

	/**
	 * Created lazily and attached to the row and every registered child, so this one instance
	 * serves all clicks on the holder.
	 */
	public ItemClickListener clickListener;
	public ItemLongClickListener longClickListener;

	public BaseViewHolder2(@NonNull View itemView) {
		super(itemView);
	}

	public static boolean isHeader(BaseViewHolder2 holder) {
		return holder.isHeader;
	}

	public static OnItemClickListener getItemClickListener(BaseViewHolder2 holder) {
		return holder.onItemClickListener;
	}

	public static OnItemChildClickListener getItemChildClickListener(BaseViewHolder2 holder) {
		return holder.onItemChildClickListener;
	}

	public static OnItemLongClickListener getItemLongClickListener(BaseViewHolder2 holder) {
		return holder.onItemLongClickListener;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(@IdRes  int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T)view;
	}

	public BaseViewHolder2 setText(@IdRes int viewId, CharSequence text) {
		TextView view = getView(viewId);
		if (view != null) {
			view.setText(text);
		}
		return this;
	}

	/**
	 * An empty string resource leaves the current text in place instead of clearing it.
	 */
	public BaseViewHolder2 setText(@IdRes int viewId, @StringRes int text) {
		String str = itemView.getContext().getString(text);
		if (!TextUtils.isEmpty(str)) {
			TextView view = getView(viewId);
			if (view != null) {
				view.setText(str);
			}
		}
		return this;
	}

	@SuppressLint("ResourceType")
	public BaseViewHolder2 setTextColor(@IdRes int viewId, @ColorRes int colorId) {
		TextView view = getView(viewId);
		if (view != null) {
			view.setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));
		}
		return this;
	}

	/**
	 * False maps to GONE, which removes the view from layout; setVisible below uses INVISIBLE,
	 * which keeps the view's space.
	 */
	public BaseViewHolder2 setGone(@IdRes  int viewId, boolean visible) {
		View view = getView(viewId);
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	public BaseViewHolder2 setVisible(@IdRes  int viewId, boolean visible) {
		View view = getView(viewId);
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
		return this;
	}

	public BaseViewHolder2 setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
		ImageView view = getView(viewId);
		if (view != null) {
			view.setImageBitmap(bitmap);
		}
		return this;
	}

	public BaseViewHolder2 setImageResource(@IdRes int viewId, int resId) {
		ImageView view = getView(viewId);
		if (view != null) {
			view.setImageResource(resId);
		}
		return this;
	}

	public BaseViewHolder2 setBackgroundRes(@IdRes int viewId, @DrawableRes int resId) {
		View view = getView(viewId);
		if (view != null) {
			view.setBackgroundResource(resId);
		}
		return this;
	}

	public BaseViewHolder2 setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
		View view = getView(viewId);
		if (view != null) {
			view.setBackgroundColor(color);
		}
		return this;
	}

	public BaseViewHolder2 setBackgroundColorRes(@IdRes int viewId, @ColorRes int colorId) {
		View view = getView(viewId);
		if (view != null) {
			view.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), colorId));
		}
		return this;
	}

	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}

	/**
	 * Passing null stores null but leaves the earlier listener on itemView, so later clicks reach
	 * the dispatcher, find no item listener and do nothing.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
		if (this.onItemClickListener != null) {
			if (clickListener == null)	this.clickListener = new ItemClickListener();
			itemView.setOnClickListener(clickListener);
		}
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.onItemLongClickListener = listener;
		if (this.onItemLongClickListener != null) {
			if (longClickListener == null)	this.longClickListener = new ItemLongClickListener();
			itemView.setOnLongClickListener(longClickListener);
		}
	}

	/**
	 * Only the first listener is kept; once one is stored, later calls, including null, are
	 * ignored.
	 */
	public void setOnItemChildClickListener(OnItemChildClickListener listener) {
		if (this.onItemChildClickListener == null) {
			this.onItemChildClickListener = listener;
		}
	}

	public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
		if (this.onItemChildLongClickListener == null) {
			this.onItemChildLongClickListener = listener;
		}
	}

	/**
	 * Marks the view with false under KEY_TAG so ItemClickListener routes its clicks to the child
	 * listener, and makes it clickable so it receives them.
	 */
	public BaseViewHolder2 setOnItemChildClickListener(int viewId) {
		if (this.onItemChildClickListener != null) {
			if (clickListener == null)	this.clickListener = new ItemClickListener();
			View view = getView(viewId);
			if (view != null) {
				if (!view.isClickable())	view.setClickable(true);
				view.setTag(KEY_TAG, false);
				view.setOnClickListener(clickListener);
			}
		}
		return this;
	}

	/**
	 * Needs the child long-click listener to be set first; unlike the click version it does not
	 * change the clickable flag.
	 */
	public BaseViewHolder2 setOnItemChildLongClickListener(int viewId) {
		if (this.onItemChildLongClickListener != null) {
			if (longClickListener == null)	this.longClickListener = new ItemLongClickListener();
			View view = getView(viewId);
			if (view != null) {
				view.setTag(KEY_TAG, false);
				view.setOnLongClickListener(longClickListener);
			}
		}
		return this;
	}

	public class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// For example, with isHeader set and layout position 0 the reported position is -1.
			int position = -1;
			if (isHeader) {
				position = getLayoutPosition() - 1;
			} else {
				position = getLayoutPosition();
			}

			// A view with no Boolean under KEY_TAG falls through every branch, so its click is
			// dropped.
			Boolean isRootView = (Boolean)v.getTag(KEY_TAG);
			if (isRootView != null) {
				if (isRootView) {//root
					if (BaseViewHolder2.getItemClickListener(BaseViewHolder2.this) != null) {
						BaseViewHolder2.getItemClickListener(BaseViewHolder2.this).onItemClick(v, position);
					}
				} else {
					if (BaseViewHolder2.getItemChildClickListener(BaseViewHolder2.this) != null) {
						BaseViewHolder2.getItemChildClickListener(BaseViewHolder2.this).onItemChildClick(v, position);
					}
				}
			}
		}
	}

	public class ItemLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			int position = -1;
			if (isHeader) {
				position = getLayoutPosition() - 1;
			} else {
				position = getLayoutPosition();
			}

			// The same tag routing as ItemClickListener, with true going to the item long-click
			// listener and false going to the child one.
			Boolean isRootView = (Boolean)v.getTag(KEY_TAG);
			if (isRootView != null) {
				if (isRootView) {//root
					if (BaseViewHolder2.getItemLongClickListener(BaseViewHolder2.this) != null) {
						BaseViewHolder2.getItemLongClickListener(BaseViewHolder2.this).onItemLongClick(v, position);
					}
				} else {
					if (onItemChildLongClickListener != null) {
						onItemChildLongClickListener.onItemChildLongClick(v, position);
					}
				}
				// Consumes the long click whenever a tag is present, even if no listener ran;
				// returning false otherwise lets the framework continue its own handling.
				return true;
			}
			return false;
		}
	}

}
