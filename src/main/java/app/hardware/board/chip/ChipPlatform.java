package app.hardware.board.chip;

/**
 * Board chip platforms; the name is looked for in the device model (PosSettings.getChipPlatform).
 */
public enum ChipPlatform {
    RK3399,
    RK3288,
    J356801;

    public String getName() {
        return name();
    }
}
