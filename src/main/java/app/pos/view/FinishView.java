/*
 * A view callback with one notification that some work has finished.
 */
package app.pos.view;

import com.lorvatia.core.base.BaseView;

public interface FinishView extends BaseView {
    void onFinish();
}
