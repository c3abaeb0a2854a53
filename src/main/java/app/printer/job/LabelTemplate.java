package app.printer.job;

/**
 * Layout of a product label; the label printer setting stores the ordinal.
 */
public enum LabelTemplate {
    TEMP_DEFAULT, TEMP_1, TEMP_2, TEMP_3
}
