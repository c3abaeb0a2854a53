/*
 * Prints product labels through static PrinterSdk calls inside an Rx pipeline and reports the
 * outcome as an ErrData toast. printLabels resets the shared error field, renders each product's
 * template bitmap and sends it with settings picked by command mode; the subscriber shows a
 * message only for a non-zero error code. saveLabelSettings writes a fixed label device profile to
 * the app preferences.
 */
package app.receipt.label;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.litepal.Product;
import com.priratix.pos.R;
import com.priratix.pos.print.label.LabelHelper;
import com.priratix.pos.print.label.LabelHelperESC;
import com.priratix.pos.print.label.LabelHelperTSC;

import app.config.PreferenceManager;
import app.enums.CommandType;
import app.enums.DeviceType;
import app.print.receipt.PrintConfig;
import app.printer.job.PrintJobBuilder;
import app.printer.sdk.PrinterSdk;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class LabelPrinter {
    /**
     * Reset at the start of each print run and returned as that run's result.
     */
    public ErrData error;

    /**
     * These static accessors let the anonymous Func1 read and replace the error field.
     */
    public static ErrData getError(LabelPrinter labelPrinter) {
        return labelPrinter.error;
    }

    public static ErrData setError(LabelPrinter labelPrinter, ErrData errData) {
        labelPrinter.error = errData;
        return errData;
    }

    /**
     * Stores the device type, the TSC protocol, image printing for labels and receipts, and a
     * print area of 384 in a single commit.
     */
    public void saveLabelSettings() {
        PreferenceManager.getInstance().getAppPrefs()
                .put("app_label_device_type", DeviceType.PDA_S60.getName())
                .put("app_label_protocol", "1:TSC")
                .put("app_label_enable_image", Boolean.TRUE)
                .put("app_print_enable_image", Boolean.TRUE)
                .put("app_print_area", 384)
                .commit();
    }

    public void printLabels(AppCompatActivity appCompatActivity, RxManager rxManager, PrinterSdk printerSdk, List<Product> list, PrintConfig printConfig) {
        rxManager.add(Observable.just("print").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String str) {
                // A fresh ErrData for each run keeps a previous run's error from being reported
                // again.
                LabelPrinter.setError(LabelPrinter.this, new ErrData());
                SharePreferenceUtils appPrefs = PreferenceManager.getInstance().getAppPrefs();
                LabelHelper labelHelper = new LabelHelper(appCompatActivity);
                new LabelHelperESC(appCompatActivity);
                new LabelHelperTSC(appCompatActivity);
                new PrintJobBuilder();
                // The template index comes from app_label_temp, 0 when unset, and applies to every
                // product in the list.
                int template = appPrefs.getInt("app_label_temp", 0);
                for (int i = 0; i < list.size(); i++) {
                    Product product = list.get(i);
                    // Products are printed only when printConfig.mirror is set; otherwise the loop
                    // prints nothing.
                    if (printConfig.mirror) {
                        Bitmap bitmap = labelHelper.getTemplateBitmap(product, printConfig, template);
                        // In TSC mode the label distances are set before each print, read from
                        // preferences with defaults of 120 and 60.
                        if (printConfig.commandMode == CommandType.TSC) {
                            int distance = appPrefs.getInt("PDA_S60_DISTANCE", 120);
                            int distanceBack = appPrefs.getInt("PDA_S60_DISTANCE_BACK", 60);
                            PrinterSdk.setDistance(distance);
                            PrinterSdk.setDistanceBack(distanceBack);
                        }
                        PrinterSdk.printBitmap(2, bitmap);
                        // In ESC mode the feed lines are set, 5 by default, after the bitmap is
                        // sent and before startPrint.
                        if (printConfig.commandMode == CommandType.ESC) {
                            PrinterSdk.setFeedLine(appPrefs.getInt("app_label_feed_line", 5));
                        }
                        PrinterSdk.startPrint();
                        // The bitmap is recycled only after startPrint, since the SDK was handed
                        // it; a null template bitmap is still passed to printBitmap.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
                return LabelPrinter.getError(LabelPrinter.this);
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(appCompatActivity, appCompatActivity.getString(R.string.printing)) {
            @Override
            public void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(appCompatActivity, errData);
            }

            @Override
            public void _onNext(ErrData errData, int i) {
                // A zero code means there is nothing to report, and any other code is shown as its
                // message.
                if (errData.code != 0) {
                    ToastUtil.getInstance().showToast(appCompatActivity, errData.message);
                }
            }
        }));
    }
}
