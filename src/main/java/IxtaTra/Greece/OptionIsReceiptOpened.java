/*
 * Maps No and Yes to "0" and "1"; toString yields the code, not the constant name.
 */
package IxtaTra.Greece;

public enum OptionIsReceiptOpened {
	No("0"),
	Yes("1");
	public final String value;
	OptionIsReceiptOpened(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
}
