/*
 * Holds a DRTable record together with a synced flag.
 */
package app.receipt;

import com.priratix.db.litepal.DRTable;

public class DrTableHolder {
    public DRTable table;
    public boolean synced;
}
