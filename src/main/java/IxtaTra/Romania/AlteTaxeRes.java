package IxtaTra.Romania;

/**
 * Holds Name and Number as plain strings. Nothing checks them, so either may be null or empty.
 */
public class AlteTaxeRes {
	public String Name;
	public String Number;
	/**
	 * @return the Name
	 */
	public String getName() {
		return Name;
	}
	/**
	 * @return the Number
	 */
	public String getNumber() {
		return Number;
	}
	/**
	 * @param Name the Name to set
	 */
	public void setName(String Name) {
		this.Name = Name;
	}
	/**
	 * @param Number the Number to set
	 */
	public void setNumber(String Number) {
		this.Number = Number;
	}
	
	
}
