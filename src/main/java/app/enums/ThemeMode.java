package app.enums;

/**
 * App themes; the name is stored in the AppTheme preference and, lower-cased, names the skin.
 */
public enum ThemeMode {
    Default(0),
    Night(1);

    private final int value;

    ThemeMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
