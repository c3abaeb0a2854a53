/*
 * Declares an empty final class with no fields or methods.
 */
package app.printer.config;

public final class PrinterConfig {
}
