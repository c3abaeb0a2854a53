/*
 * Binds each constant to a code string from toString: Fractions gives "2", Whole_numbers "0".
 */
package IxtaTra.Greece;

public enum OptionDecimalPointPosition {
	Fractions("2"),
	Whole_numbers("0");
	public final String value;
	OptionDecimalPointPosition(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
}
