package app.print.receipt;

import app.ui.adapter.BaseRecyclerAdapter;

/**
 * A single renderable entry of a printed receipt. Plain data holder.
 */
public class PrintItem extends PrintItemBase implements BaseRecyclerAdapter.TypedItem {
	/**
	 * 1 draws the item as a four-column row from {@link #columns}
	 */
	public int columnMode;
	public ItemColumns columns;

	/** text */
	public String text;
	/** value */
	public String data;
	/**
	 * value type: 0 text, 1 text and value, 2 divider, 3 text and current date time,
	 * 4 barcode, 5 QR code image, 6 logo image
	 */
	public int kind;

	public PrintItem() {
	}

	/**
	 * value is stored in text and key in data. kind 1 draws a left/right pair.
	 */
	public PrintItem(String value, String key) {
		this.text = value;
		this.data = key;
		this.kind = 1;
	}

	public PrintItem(String value, String key, int size) {
		this.text = value;
		this.data = key;
		this.kind = 1;
		this.fontSize = size;
	}
	/**
	 * kind selects the renderer and gravity aligns kind 0 rows. fontSize is compared against
	 * FontSize values.
	 */
	public PrintItem(String value, String key, int kind, int gravity,int fontSize,boolean newLine) {
		this.text = value;
		this.data = key;
		this.kind = kind;
		this.gravity = gravity;
		this.fontSize = fontSize;
		this.newLine = newLine;
	}
	/**
	 * kind stays 0, so this prints as a single aligned text row.
	 */
	public PrintItem(String value) {
		this.text = value;
	}

	public PrintItem(String value, int gravity) {
		this.text = value;
		this.gravity = gravity;
	}

	/**
	 * Divider rows ignore text and data and always draw the same dashed pattern.
	 */
	public PrintItem asDivider() {
		this.kind = 2;
		return this;
	}

	@Override
	public int type() {
		return kind;
	}

	public PrintItem setFontSize(int fontSize){
		this.fontSize = fontSize;
		return this;
	}
	public PrintItem  setAlign(int gravity){
		this.gravity = gravity;
		return this;
	}
	public PrintItem setColumnMode(int mode){
		this.columnMode = mode;
		return this;
	}
	public PrintItem setKind(int kind){
		this.kind = kind;
		return this;
	}
	public PrintItem setColumns(ItemColumns columns){
		this.columns = columns;
		return  this;
	}
}
