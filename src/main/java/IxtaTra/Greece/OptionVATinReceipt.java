/*
 * Maps with_printing to "0" and without_printing to "1"; toString returns the code, not the name.
 */
package IxtaTra.Greece;

public enum OptionVATinReceipt {
	with_printing("0"),
	without_printing("1");
	public final String value;
	OptionVATinReceipt(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
	
}
