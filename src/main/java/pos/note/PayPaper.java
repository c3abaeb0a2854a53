package pos.note;

/**
 * One banknote shown on the pay screens: its denomination, the note image and how many were handed over.
 */
public class PayPaper {
    public String currency;
    /** the denomination */
    public Integer value;
    /** the denomination as an amount (PayActivity adds it to the paper record) */
    public double faceValue;
    /** identifies the note in the paper record summary (keyed by the denomination) */
    public int id;
    public String imageUrl;
    public int count;

    public PayPaper(String currency, int value, String imageName) {
        this.currency = currency;
        this.value = value;
        this.faceValue = value;
        this.id = value;
        this.imageUrl = imageName;
    }
}
