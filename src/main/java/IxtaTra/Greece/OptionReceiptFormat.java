/*
 * Maps Brief to "0" and Detailed to "1"; toString returns the code, not the name.
 */
package IxtaTra.Greece;

public enum OptionReceiptFormat {
	Brief("0"),
	Detailed("1");
	public final String value;
	OptionReceiptFormat(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
	
	
}
