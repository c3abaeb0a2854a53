package com.priratix.fiscal;

public final class R {
    public static final class array {
        public static final int fl_charsets = 2130903053;
    }

    public static final class color {
        public static final int white = 2131100097;
    }

    public static final class id {
        public static final int btn = 2131296417;
        public static final int btn_bluetooth = 2131296453;
        public static final int btn_bt_send = 2131296455;
        public static final int btn_fiscalNetEn = 2131296482;
        public static final int btn_fiscalNetEn2 = 2131296483;
        public static final int btn_select = 2131296520;
        public static final int btn_serial = 2131296525;
        public static final int btn_serial_close1 = 2131296526;
        public static final int btn_serial_close2 = 2131296527;
        public static final int btn_serial_conn1 = 2131296528;
        public static final int btn_serial_conn2 = 2131296529;
        public static final int btn_serial_send1_1 = 2131296531;
        public static final int btn_serial_send2_1 = 2131296532;
        public static final int btn_status = 2131296537;
        public static final int btn_usb = 2131296548;
        public static final int btn_usb_open = 2131296549;
        public static final int btn_usb_send = 2131296550;
        public static final int btn_wrap = 2131296557;
        public static final int cb = 2131296569;
        public static final int cbStepSend = 2131296572;
        public static final int et = 2131296658;
        public static final int et_baudrate = 2131296669;
        public static final int et_dataBits = 2131296680;
        public static final int et_parity = 2131296696;
        public static final int et_path = 2131296698;
        public static final int et_stopBits = 2131296722;
        public static final int lv = 2131296957;
        public static final int sp_charset = 2131297242;
        public static final int tl_toolbar = 2131297324;
        public static final int tv = 2131297340;
        public static final int tv_msg = 2131297427;
        public static final int tv_result = 2131297468;
        public static final int tv_show = 2131297484;
    }

    public static final class layout {
        public static final int activity_fiscal_ro = 2131492935;
        public static final int devices = 2131492974;
        public static final int layout_comm_fiscal = 2131493150;
        public static final int layout_toolbar = 2131493157;
    }
}
