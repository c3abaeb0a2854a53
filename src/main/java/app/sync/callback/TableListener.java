/*
 * Callback that receives a table once it has been loaded.
 */
package app.sync.callback;

import com.priratix.db.litepal.DRTable;

public interface TableListener {

    void onTableLoaded(DRTable table);

}
