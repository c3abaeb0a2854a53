/*
 * Maps Sale to "+" and Correction to "-"; toString returns that sign.
 */
package IxtaTra.Greece;

public enum OptionSign {
	Correction("-"),
	Sale("+");
	public final String value;
	OptionSign(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
	
}
