/*
 * View callback told of a quantity change as an int action code.
 */
package app.pos.view;

import com.lorvatia.core.base.BaseView;

public interface QuantityView extends BaseView {
    void onQuantityChanged(int action);
}
