package app.fiscal;

/**
 * Fiscal request kinds sent by FiscalSender.submitFiscalRequest (reports and drawer operations).
 */
public enum FiscalDevice {
    PL_DAILY_REPORT,
    PL_PERIODICAL_REPORT,
    SK_Z,
    SK_X,
    SK_DRAWER
}
