/*
 * Maps initiated_payment to "0" and not_initiated_payment to "1"; string concatenation uses that
 * code via toString.
 */
package IxtaTra.Greece;

public enum OptionInitiatedPayment {
	initiated_payment("0"),
	not_initiated_payment("1");
	public final String value;
	OptionInitiatedPayment(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
	
}
