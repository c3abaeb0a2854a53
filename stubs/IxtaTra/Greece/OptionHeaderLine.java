// Stand-in for a generated type of the Tremol ZFPLab Java client ("TremolZFP"), written from its callers in this project.
package IxtaTra.Greece;

public enum OptionHeaderLine {
    Header_1("1"),
    Header_2("2"),
    Header_3("3"),
    Header_4("4"),
    Header_5("5"),
    Header_6("6"),
    Header_7("7");

    public final String value;

    OptionHeaderLine(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
