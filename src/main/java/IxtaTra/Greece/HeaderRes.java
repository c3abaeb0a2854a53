/*
 * Holds header text together with an OptionHeaderLine value; both are null until set.
 */
package IxtaTra.Greece;

public class HeaderRes {

    public String HeaderText ;
    /**
     * This field has the same name as its type. Java reads the name as the type in declarations
     * and as this field in expressions.
     */
    public OptionHeaderLine OptionHeaderLine;

    public String getHeaderText() {
        return HeaderText;
    }

    public OptionHeaderLine getOptionHeaderLine() {
        return OptionHeaderLine;
    }

    public void setHeaderText(String HeaderText) {
        this.HeaderText = HeaderText;
    }

    public void setOptionHeaderLine(OptionHeaderLine OptionHeaderLine) {
        this.OptionHeaderLine = OptionHeaderLine;
    }




}
