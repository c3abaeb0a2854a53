/*
 * Layout defaults inherited by PrintItem: left gravity and font size 12.
 */
package app.print.receipt;

import android.view.Gravity;

public class PrintItemBase {
	public int gravity = Gravity.LEFT;

	/** print item size */
	public int fontSize = 12;

	public boolean newLine;
}
