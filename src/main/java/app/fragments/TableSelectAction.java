/*
 * Confirm action for a table: on confirm, it asks the host fragment's presenter to release the
 * given table at its list index.
 */
package app.fragments;

import com.priratix.db.litepal.DRTable;
import com.priratix.meal.fragment.TablesFragment;

import app.core.ui.widget.dialog.DialogHelper;
import app.pos.sale.TableRoomPresenter;

public class TableSelectAction implements DialogHelper.ConfirmListener {
    public final TablesFragment host;
    public final DRTable table;
    public final int index;

    public TableSelectAction(TablesFragment host, DRTable table, int index) {
        this.host = host;
        this.table = table;
        this.index = index;
    }

    /**
     * The host's presenter must be a TableRoomPresenter, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void onConfirm() {
        ((TableRoomPresenter) host.presenter)
                .releaseTable(host.activity, table, index);
    }
}
