package com.lorvatia.tinker;

import org.litepal.LitePal;

import app.device.usb.PrintService;
import app.escpos.command.EscPosBuilder;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * The app's Application (declared in the manifest). Hot patching is not rebuilt: TinkerApplication is a plain
 * stand-in, and its getInstance() is this object.
 */
public class SampleApplication extends TinkerApplication {

    public static SampleApplication app;

    public SampleApplication() {
        app = this;
    }

    public static SampleApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        LitePal.initialize(this);
    }

    /**
     * Feeds a few lines of paper on the receipt printer, so the user sees a USB printer answer once
     * its permission is granted.
     */
    public void autoFeed() {
        EscPosBuilder builder = new EscPosBuilder();
        builder.init();
        builder.feedLines((byte) 3);
        PrintService.getInstance().print(this, "CashPrinters", builder.getBytes());
    }
}
