package app.enums;

/**
 * Printer command languages: ESC/POS receipts, and TSC, ZPL or EPL label printers.
 */
public enum CommandType {
    ESC,
    TSC,
    ZPL,
    EPL
}
