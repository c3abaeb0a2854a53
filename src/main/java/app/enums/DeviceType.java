package app.enums;

/**
 * Label printing device models; the name is stored in app_label_device_type.
 */
public enum DeviceType {
    Default(0),
    PDA_S60(1);

    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
