/*
 * Gives each constant a fixed code string, which toString returns: With_Change yields "0".
 */
package IxtaTra.Greece;

public enum OptionChange {
	With_Change("0"),
	Without_Change("1");
	public final String value;
	OptionChange(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
	
}
