package app.enums;

/**
 * Restaurant table states; the name is compared with the status the server sends.
 */
public enum TableStatus {
    All(0),
    Ready(1),
    Taken(2),
    Ordered(3),
    Urged(4),
    Paid(5);

    private final int value;

    TableStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
