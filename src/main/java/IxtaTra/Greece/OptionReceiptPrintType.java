/*
 * Step_by_step_printing maps to "0" and Postponed_printing to "2"; toString returns that code, not
 * the name.
 */
package IxtaTra.Greece;

public enum OptionReceiptPrintType {
	Postponed_printing("2"),
	Step_by_step_printing("0");
	
	public final String value;
	OptionReceiptPrintType(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
	
	
}
