/*
 * View contract driven by TableRoomPresenter. It receives room and table lists (always with a null
 * summary from that presenter), one updated table, or a changed table together with its position.
 */
package app.pos.tableview;

import com.lorvatia.core.base.BaseView;
import com.priratix.db.litepal.DRRoom;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.bean.SaleStat;

import java.util.List;

public interface TableView extends BaseView {
    void showRooms(List<DRRoom> rooms, SaleStat summary);

    void showTables(List<DRTable> drTables, SaleStat summary);

    void showTable(DRTable DRTable);

    void showTableStatus(DRTable DRTable, int from);
}
