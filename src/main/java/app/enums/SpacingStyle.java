package app.enums;

/**
 * How labels are separated on the roll; callers store the ordinal (PrintConfig gapType/colorMode).
 */
public enum SpacingStyle {
    GAP,
    BLACK
}
