/*
 * Maps Footer_11 and Footer_12 to the code strings "11" and "12", returned by toString.
 */
package IxtaTra.Greece;

public enum OptionFooterLine {
	Footer_11("11"),
	Footer_12("12");
	
	public final String value;
	OptionFooterLine(String value){
	this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
}
