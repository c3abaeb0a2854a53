package app.enums;

/**
 * Feedback tones played by SoundPlayer.
 */
public enum FeedbackSound {
    DEF(0),
    SUCCESS(1),
    FAIL(2),
    BEEP(3),
    MINUS(4),
    ERROR(5),
    PLUS(6),
    PLUS_SAN(7),
    PLUS_BAG(8),
    PLUS_BIG_BAG(9),
    PLUS_BOX(10),
    WH(11),
    DING(12);

    private final int value;

    FeedbackSound(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
