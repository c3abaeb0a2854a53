/*
 * Pairs each constant with a code string from toString, so invoice_client_receipt prints "1".
 */
package IxtaTra.Greece;

public enum OptionClientReceipt {
	invoice_client_receipt("1"),
	standard_receipt("0");
	public final String value;
	OptionClientReceipt(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
	
}
