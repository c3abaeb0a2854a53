package app.print.receipt;

/**
 * Column values for a 4-column receipt row.
 * Plain data holder.
 */
public class ItemColumns {
	/**
	 * Passed to drawFourColumns in the order name, quantity, price, amount.
	 */
	public String name;
	public String quantity;
	public String price;
	public String amount;
}
