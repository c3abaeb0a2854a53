/*
 * Interface whose single method reports an item's int view type.
 */
package app.ui.adapter;

public interface TypedEntity {

	int type();

}
