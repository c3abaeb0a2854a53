package widget.animation;

import androidx.recyclerview.widget.RecyclerView;

import c.v.a.h_2;
import c.v.a.z;

/**
 * Class used to configure the item animator of a particular {@link RecyclerView RecyclerVew}.
 */
public class ItemAnimatorConfigurer {

	/**
	 * Sets the given {@code view} item animator so that it does not acts.
	 *
	 * @param view the view whose item animator is configured
	 */
	public void disableItemAnimations(RecyclerView view) {
		((h_2) view.getItemAnimator()).a(false);
		((z) view.getItemAnimator()).a(false);
		view.getItemAnimator().b(0L);
	}

	/**
	 * Sets the given {@code view} item animator so that it acts properly.
	 *
	 * @param view the view whose item animator is configured
	 */
	public void enableItemAnimations(RecyclerView view) {
		view.getItemAnimator().a(120L);
		view.getItemAnimator().b(250L);
		view.getItemAnimator().c(250L);
		view.getItemAnimator().d(120L);
		((z) view.getItemAnimator()).a(true);
	}
}
