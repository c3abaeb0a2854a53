/*
 * Gives allowed the code "0" and forbidden "1"; toString returns that code, not the name.
 */
package IxtaTra.Greece;

public enum OptionForbiddenVoid {
	allowed("0"),
	forbidden("1");
	public final String value;
	OptionForbiddenVoid(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
	
}
