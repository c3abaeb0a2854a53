package app.pos.types;

/**
 * How a scanned product is added to the sale list (SaleAddMode setting): merged into the last line
 * when it is the same product, merged into any line of the same product, or always a new line.
 */
public enum MergeMode {
    LastMerge(0),
    AllMerge(1),
    NewRecord(2);

    private final int value;

    MergeMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
