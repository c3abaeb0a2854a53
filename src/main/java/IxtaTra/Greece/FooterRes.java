/*
 * Holds footer text together with an OptionFooterLine value; both are null until set.
 */
package IxtaTra.Greece;

public class FooterRes {
    public String FooterText ;
    /**
     * This field has the same name as its type. Java reads the name as the type in declarations
     * and as this field in expressions.
     */
    public OptionFooterLine OptionFooterLine ;

    public String getFooterText() {
        return FooterText;
    }

    public OptionFooterLine getOptionFooterLine() {
        return OptionFooterLine;
    }

    public void setFooterText(String FooterText) {
        this.FooterText = FooterText;
    }

    public void setOptionFooterLine(OptionFooterLine OptionFooterLine) {
        this.OptionFooterLine = OptionFooterLine;
    }


}
