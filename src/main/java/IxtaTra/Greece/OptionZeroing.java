/*
 * Maps Without_zeroing to "X" and Zeroing to "Z", returned by toString instead of the name.
 */
package IxtaTra.Greece;

public enum OptionZeroing {
	Without_zeroing("X"),
	Zeroing("Z");
	public final String value;
	OptionZeroing(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
	
}
