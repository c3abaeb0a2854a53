/*
 * Plain serializable record of currency fields, with no behaviour of its own.
 */
package app.currency;

import java.io.Serializable;

public class Currency implements Serializable {
	public int id;
	public String code;
	public String name;
	public String symbol;
	public boolean ahead;
	public int decimals;
	public double exchangeRate;
}
