/*
 * Maps each of five constants to a one-letter code returned by toString, such as Categories to "C"
 * and Tax_groups to "T".
 */
package IxtaTra.Greece;

public enum OptionReportType {
	Categories("C"),
	Daily_articles("A"),
	Departments("D"),
	Sums_in_cash_drawer("P"),
	Tax_groups("T");
	
	public final String value;
	OptionReportType(String value){
		this.value = value;	
	}
	@Override
	public String toString(){
		return value;
	}
}
