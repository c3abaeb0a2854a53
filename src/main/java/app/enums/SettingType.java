package app.enums;

/**
 * Kinds of setting rows. The value is the row's view type (SettingsFragment lays out 0 text, 1 number,
 * 2 switch); the name is stored as the setting's fieldType.
 */
public enum SettingType {
    STRING(0),
    INTEGER(1),
    BOOLEAN(2),
    DECIMAL(3),
    SPINNER(4),
    GROUP(5),
    FISCAL(6);

    private final int value;

    SettingType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
