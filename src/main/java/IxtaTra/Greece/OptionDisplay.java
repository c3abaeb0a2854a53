/*
 * Maps No and Yes to the code strings "0" and "1" through toString.
 */
package IxtaTra.Greece;

public enum OptionDisplay {
	No("0"),
	Yes("1");
	
	public final String value;
	OptionDisplay(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
}
