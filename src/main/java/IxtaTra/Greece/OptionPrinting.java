/*
 * Maps No to "0" and Yes to "1", which toString returns.
 */
package IxtaTra.Greece;

public enum OptionPrinting {
	No("0"),
	Yes("1");
	public final String value;
	OptionPrinting(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
}
