/*
 * Maps each constant to a code from toString: finalized_payment is "0", not_finalized_payment "1".
 */
package IxtaTra.Greece;

public enum OptionFinalizedPayment {
	finalized_payment("0"),
	not_finalized_payment("1");
	public final String value;
	OptionFinalizedPayment(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
	
}
