package app.enums;

/**
 * Error codes of the app. The value is the ErrData code (compared with the code the server answers);
 * the name is the string resource that ErrorDataProvider shows for it.
 */
public enum ErrorCode {
    ERR(-1, "err"),
    ERR_CANCEL(-2, "err_cancel"),
    ERR_PERMISSION_DENIED(1001, "err_permission_denied"),
    ERR_WRONG_PASSWORD(1002, "err_wrong_password"),
    ERR_NO_ACCOUNT(1003, "err_no_account"),
    ERR_STORE_NO_SELECT(1004, "err_store_not_select"),
    ERR_STORE_NOT_ACTIVATED(1005, "err_store_not_activated"),
    ERR_STORE_EXPIRED(1006, "err_store_expired"),
    ERR_OFFLINE_EXCEEDED_TIMES(1007, "err_offline_exceeded_times"),
    ERR_OFFLINE_NO_ACCOUNT(1008, "err_offline_no_account"),
    ERR_OFFLINE_LOGIN_NUMBER(1009, "err_offline_login_number"),
    ERR_STORE_SETTINGS(1010, "err_store_settings"),
    ERR_SAVE_ORDER(1011, "err_save_order"),
    ERR_UPLOAD_ORDER_ALREADY_EXISTS(2001, "err_upload_order_already_exists");

    private final int value;
    private final String name;

    ErrorCode(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
