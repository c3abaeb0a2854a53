package widget.animation;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.SimpleItemAnimator;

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
		((DefaultItemAnimator) view.getItemAnimator()).setSupportsChangeAnimations(false);
		((SimpleItemAnimator) view.getItemAnimator()).setSupportsChangeAnimations(false);
		// Zero duration makes change updates apply at once, with no visible animation.
		view.getItemAnimator().setChangeDuration(0L);
	}

	/**
	 * Sets the given {@code view} item animator so that it acts properly.
	 *
	 * @param view the view whose item animator is configured
	 */
	public void enableItemAnimations(RecyclerView view) {
		// Durations are in milliseconds; adds and removes are quicker than changes and moves. This
		// needs an item animator to be set on the view.
		view.getItemAnimator().setAddDuration(120L);
		view.getItemAnimator().setChangeDuration(250L);
		view.getItemAnimator().setMoveDuration(250L);
		view.getItemAnimator().setRemoveDuration(120L);
		((SimpleItemAnimator) view.getItemAnimator()).setSupportsChangeAnimations(true);
	}
}
