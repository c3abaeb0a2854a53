package widget.adapter;

import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.StringRes;
import androidx.annotation.IdRes;

import androidx.core.content.ContextCompat;

/**
 * Caches child views by id and reports the clicked row position to the adapter's dispatcher.
 */
public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	public SparseArray<View> views;
	public final AdapterView.OnItemClickListener onItemClickListener;
	public int clickPosition = -1;

	public ViewHolder(View itemView, AdapterView.OnItemClickListener onItemClickListener) {
		super(itemView);
		views = new SparseArray<>();
		this.onItemClickListener = onItemClickListener;

		// The whole row is the click target.
		itemView.setOnClickListener(this);

		// Setting a selectable background if needed
		if (itemView.getBackground() == null) {
			TypedValue outValue = new TypedValue();
			Resources.Theme theme = itemView.getContext().getTheme();

			// keeping padding untouched
			int paddingTop = itemView.getPaddingTop();
			int paddingBottom = itemView.getPaddingBottom();
			int paddingLeft = itemView.getPaddingLeft();
			int paddingRight = itemView.getPaddingRight();

			// The background changes only when the theme resolves selectableItemBackground.
			if (theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
				itemView.setBackgroundResource(outValue.resourceId);
			}

			// Setting a background can apply that drawable's own padding, so the saved padding is
			// put back.
			itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
	}

	private View findView(int id) {
		return getView(id);
	}

	/**
	 * Sets the text of a text view.
	 *
	 * @param viewId the resource id of the text view to set text
	 * @param text   the text to set
	 * @return the holder
	 */
	public ViewHolder setText2(int viewId, CharSequence text) {
		View view = findView(viewId);

		// Ids that are missing or not a TextView are ignored without error.
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}

		return this;
	}

	public ViewHolder setText(@IdRes int viewId, CharSequence text) {
		return setText2(viewId, text);
	}

	public ViewHolder setImage(@IdRes int viewId, int imageResId) {
		return setImageResource2(viewId, imageResId);
	}

	/**
	 * Set position of the view.
	 *
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		clickPosition = position;
	}

	/**
	 * Sets the text color of a text view.
	 *
	 * @param viewId the view id
	 * @param colorRes  the color res id to set
	 * @return this holder
	 */
	public ViewHolder setTextColor2(int viewId, int colorRes) {
		View view = findView(viewId);

		// colorRes is a color resource id and is resolved through the view's context.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
		}

		return this;
	}

	public <T extends View> T getView(@IdRes int viewId) {
		View v = views.get(viewId);
		// A missing id is also stored as null, which SparseArray returns the same as absent, so
		// the lookup is repeated each time.
		if (v == null) {
			v = itemView.findViewById(viewId);
			views.put(viewId, v);
		}

		//noinspection TypeParameterUnusedInFormals,unchecked
		return (T) v;
	}

	@Override
	public void onClick(View v) {
		if (onItemClickListener != null) {
			// While a layout is pending or after removal this is NO_POSITION (-1), which falls
			// through to clickPosition.
			int position = getAdapterPosition();

			if (position >= 0) {
				// The parent is passed as null; the position still includes any header row.
				onItemClickListener.onItemClick(null, v, position, getItemId());
			}
			else if (clickPosition > -1) {
				// no adapter position, fall back to the stored position
				onItemClickListener.onItemClick(null, v, clickPosition, getItemId());
			}
		}
	}

	/**
	 * Sets the text of a text view.
	 *
	 * @param viewId    the view id
	 * @param textResId the text res id to set
	 * @return the holder
	 */
	public ViewHolder setTextResource(int viewId, @StringRes int textResId) {
		View view = findView(viewId);

		if (view instanceof TextView) {
			((TextView) view).setText(textResId);
		}

		return this;
	}

	public ViewHolder setImageResource2(int viewId, int imageResId) {
		View view = findView(viewId);

		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(imageResId);
		}

		return this;
	}

	public ViewHolder show(int viewId) {
		View view = findView(viewId);

		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}

		return this;
	}

	public ViewHolder hide(int viewId) {
		View view = findView(viewId);

		if (view != null) {
			view.setVisibility(View.GONE);
		}

		return this;
	}
}
