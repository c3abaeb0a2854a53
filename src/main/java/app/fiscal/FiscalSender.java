/*
 * Runs fiscal-device work inside an RxJava map step while a fixed-width sending dialog is shown,
 * then handles the returned ErrData when the stream delivers it. sendFiscal, runWithDialogMessage
 * and sendFiscalByType each build the dialog, store the new Subscription in subscription, and
 * unsubscribe when that dialog is dismissed; runWithDialog and submitFiscalRequest go through
 * runWithDialogMessage. The error field is shared state: a map step resets it, and the device-API
 * subscribers it starts, including the SK subscriber classes reached through the static accessors,
 * replace it or set its code and message. In sendFiscal and sendFiscalByType, a message containing
 * ErrCode: 40 starts a new send at once, and ErrCode: 30 starts one only after FiscalRecovery
 * completes.
 */
package app.fiscal;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.Order;
import com.priratix.fiscal.pl.NovitusEsc;
import com.priratix.fiscal.pl.PLUsbSerialPort;
import com.priratix.fiscal.sk.ISkasaApi;
import com.priratix.fiscal.sk.ISkasaReceiptInfo;
import com.priratix.fiscal.sk.ISkasaReceiptRequest;
import com.priratix.fiscal.sk.ISkasaResponse;
import com.priratix.fiscal.sk.SKInfo;
import com.priratix.fiscal.sk.bean.ISKasaReport;
import com.priratix.pos.R;

import app.callback2.ErrCallback;
import app.pos.config.PosSettings;
import app.config.AppConstants;
import app.config.PreferenceManager;
import e.q.h.fiscal.CommandBuilder;
import e.q.h.fiscal.FiscalPrinterConnector;
import app.fiscal2.FiscalPrinterManager;
import app.printer.FiscalRecovery;
import com.lorvatia.core.utils.SharePreferenceUtils;
import app.fiscal2.SettingsKeys;

import java.util.List;
import java.util.Vector;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class FiscalSender {

    /**
     * The current run's subscription. The dismiss listeners in sendFiscal and sendFiscalByType
     * clear it only while it still refers to their own run, so a dismissal handled after a retry
     * has started leaves the newer subscription in place.
     */
    public Subscription subscription;

    /**
     * Shared result object. A map step replaces it with a fresh ErrData at its start and usually
     * returns it. API subscribers either swap in their own ErrData or write code and message onto
     * this one.
     */
    public ErrData error;
    /**
     * Reset to 0 by every cancel button in this class and by every close of the
     * runWithDialogMessage dialog. Other classes change it through the static accessors below.
     */
    public int retryCount = 0;
    /**
     * Called after a successful sendFiscal only when the fiscal_auto_close_dialog preference is
     * true. It may stay null, and the call site checks for that.
     */
    public Callback callback;

    // 供其他类访问字段
    public static Callback getCallback(FiscalSender sender) {
        return sender.callback;
    }

    public static int getRetryCount(FiscalSender sender) {
        return sender.retryCount;
    }

    /**
     * Post-increment returns the value before the increase. For example, a count of 2 returns 2
     * and leaves the field at 3.
     */
    public static int incrementRetryCount(FiscalSender sender) {
        return sender.retryCount++;
    }

    public static ErrData getError(FiscalSender sender) {
        return sender.error;
    }

    /**
     * Returns the value it stored, so callers can assign and use it in a single expression.
     */
    public static int setRetryCount(FiscalSender sender, int retryCount) {
        sender.retryCount = retryCount;
        return retryCount;
    }

    public static ErrData setError(FiscalSender sender, ErrData error) {
        sender.error = error;
        return error;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows the sending dialog, resets the static retry and cancel flags, then runs
     * FiscalPrintFunc for this order. The resulting ErrData picks one of four outcomes: success,
     * an immediate retry, a retry after recovery, or a toast.
     */
    public void sendFiscal(Activity activity, PrintSettings fiscalContext, Order order) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View vv = LayoutInflater.from(activity).inflate(R.layout.fiscal_sending, null);
        builder.setView(vv);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is applied after show(): 250 dp, converted to pixels for this screen's
        // density.
        params.width = DensityUtils.dip2px(activity, 250);
        dialog.getWindow().setAttributes(params);

        //重试标识重置。
        AppConstants.flagThree = false;
        // 同时重置取消标志
        SettingsKeys.cancelRequested = false;

        // Observable.just only supplies a value to start the map. FiscalPrintFunc receives this
        // sender, which the SK subscribers reach as printFunc.sender so they can record errors in
        // the shared error field.
        subscription = Observable.just("invoice").map(new FiscalPrintFunc(this, order, activity, fiscalContext))
                .compose(RxSchedulers.<ErrData>normalSchedulers()).subscribe(new RxSubscriber<ErrData>(activity) {

                    @Override
                    public void _onNext(final ErrData errData, int coder) {

                        // Code 0 means success. Any other code is sorted by substrings of its
                        // message, so the message must not be null here.
                        if (errData.code != 0) {
                            // This path dismisses the dialog, calls payAndCloseReceipt, and then
                            // starts a full new sendFiscal for the same order. That new call
                            // resets flagThree and cancelRequested and replaces subscription with
                            // its own run.
                            if (errData.message.contains("ErrCode: 40")) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                FiscalPrinterManager.getInstance().payAndCloseReceipt();
                                sendFiscal(activity, fiscalContext, order);
                            } else if (errData.message.contains("ErrCode: 30")) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                ToastUtil.getInstance().showToast(activity, errData);
                                FiscalRecovery.getInstance().runAfterRecovery(activity, () ->
                                        activity.runOnUiThread(new PrintRunnable(FiscalSender.this, dialog, activity, fiscalContext, order))
                                );
                                return;
                            } else {
                                ToastUtil.getInstance().showToast(activity, errData);
                            }
                        } else {
                            // Orders with fiscalTest set get a sent toast. Other successful orders
                            // show nothing here.
                            if (order.fiscalTest) {
                                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.pt_sent));
                            }
                            if (FiscalSender.getCallback(FiscalSender.this) != null &&
                                    PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_auto_close_dialog", false)) {
                                FiscalSender.getCallback(FiscalSender.this).callback();
                            }
                        }
                        // Reached on success, on the ErrCode: 40 path and on all other errors.
                        // Only the ErrCode: 30 path returns before this point.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }

                    @Override
                    public void _onError(ErrData data) {
                        // Handles failures that end the stream instead of coming back as an
                        // ErrData. It toasts them and logs the tax type together with the full
                        // ErrData as JSON.
                        ToastUtil.getInstance().showToast(activity, data);
                        Logger.e("Fiscal", "fiscalType:" + fiscalContext.taxType + " fiscal error:" + Json2Bean.toJsonFromBean(data));
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

        // This copy lets the listener unsubscribe this run even after a retry has replaced the
        // field. The comparison below keeps the listener from nulling a newer run's subscription.
        final Subscription ownSubscription = subscription;
        dialog.setOnDismissListener(dialog1 -> {
            if (ownSubscription != null && !ownSubscription.isUnsubscribed()) {
                ownSubscription.unsubscribe();
            }
            if (subscription == ownSubscription) {
                subscription = null;
            }
        });


        //Cancel
        vv.findViewById(R.id.btn).setOnClickListener(view -> {
            // 用户点击取消按钮：重置重试计数并请求取消印刷
            retryCount = 0;
            // Both static flags are set to true before the dismiss, so they are already set when
            // the dismiss listener unsubscribes the running work.
            AppConstants.flagThree = true;
            // 同时设置取消标志
            SettingsKeys.cancelRequested = true;
            dialog.dismiss();
        });

    }


    /**
     * Passing cancelable as true shows the cancel button. The dialog itself can then not be closed
     * by back press or an outside touch, because runWithDialogMessage passes the negated value to
     * setCancelable.
     */
    public void runWithDialog(Activity activity, Dialog dialog, ErrCallback callback) {
        runWithDialogMessage(activity, dialog, "", true, callback);

    }

    /**
     * General runner. callback.call() runs in the map step, a non-zero result is toasted, and the
     * caller's dialog is closed only on success. That dialog may be null, as submitFiscalRequest
     * passes it.
     */
    public void runWithDialogMessage(Activity activity, Dialog dialog, String msg, boolean cancelable, ErrCallback callback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View vv = LayoutInflater.from(activity).inflate(R.layout.fiscal_sending, null);
        builder.setView(vv);

        AlertDialog dialog1 = builder.create();
        dialog1.getWindow().setGravity(Gravity.CENTER);
        // cancelable drives two opposite settings. When it is true the cancel button shows and
        // back or outside taps are ignored. When it is false the button is hidden and back or
        // outside taps close the dialog.
        dialog1.setCancelable(!cancelable);
        dialog1.setCanceledOnTouchOutside(!cancelable);
        dialog1.show();
        if (!StringUtils.isEmpty(msg)) {
            TextView txt_msg = vv.findViewById(R.id.message);
            txt_msg.setText(msg);
        }
        // 清除之前的取消标志
        SettingsKeys.cancelRequested = false;
        WindowManager.LayoutParams params = dialog1.getWindow().getAttributes();
        params.width = DensityUtils.dip2px(activity, 250);
        dialog1.getWindow().setAttributes(params);
        subscription = Observable.just("invoice").map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        // Whatever the callback returns, often the shared error field, becomes the
                        // errData handled below. An exception it throws ends the stream and goes
                        // to _onError instead.
                        return callback.call();
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers()).subscribe(new RxSubscriber<ErrData>(activity) {

                    @Override
                    public void _onNext(final ErrData errData, int coder) {

                        if (errData.code != 0) {
                            ToastUtil.getInstance().showToast(activity, errData);
                        } else {
                            // 仅在成功时关闭原始对话框
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                        // 在成功或失败时都关闭正在发送对话框
                        if (dialog1 != null) {
                            dialog1.dismiss();
                        }

                    }

                    @Override
                    public void _onError(ErrData data) {
                        // The app version name is put before the message. For example, version 3.1
                        // and message timeout give 3.1-timeout.
                        ErrData errData = new ErrData(AppUtils.getVersionName(activity) + "-" + data.message);
                        ToastUtil.getInstance().showToast(activity, errData);
                        // 异常时也关闭正在发送对话框
                        if (dialog1 != null) {
                            dialog1.dismiss();
                        }
                    }
                });

        // Unlike the other two dismiss listeners, this one reads the live field instead of a
        // captured copy. It sets retryCount to 0 and cancelRequested to true on every close,
        // including closes after a success.
        dialog1.setOnDismissListener(dialog2 -> {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // 对话框关闭时，重置重试计数并设置取消标志
            retryCount = 0;
            SettingsKeys.cancelRequested = true;
            subscription = null;
        });


        Button btn = vv.findViewById(R.id.btn);
        // When cancelable is false the button is GONE. The user can then close the dialog only by
        // back press or an outside touch.
        btn.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        //Cancel
        vv.findViewById(R.id.btn).setOnClickListener(view -> {
            // 当用户点击取消按钮时，重置重试计数并设置取消标志
            retryCount = 0;
            SettingsKeys.cancelRequested = true;
            dialog1.dismiss();
        });

    }


    /**
     * 提交数据到电子税控平台
     */
    public void submitFiscalRequest(final Activity activity, final PrintSettings fiscalContext) {

        // Uses runWithDialogMessage with no caller dialog, the submitting text, and no cancel
        // button. The branch taken depends on fiscalContext.taxType and fiscalContext.device.
        runWithDialogMessage(activity, null, activity.getString(R.string.submitting), false, new ErrCallback() {

            @Override
            public ErrData call() {
                // A fresh ErrData for each run. It is returned at the end unless a branch returns
                // its own ErrData or an exception replaces it.
                error = new ErrData();
                // Both print-title settings are copied into fiscalContext before any branch reads
                // them.
                fiscalContext.sendOnly = PosSettings.getInstance().isFiscalPrintTitle1();
                fiscalContext.confirm = PosSettings.getInstance().isFiscalPrintTitle2();

                try {

                    // FISCAL_PL builds a NovitusEsc command: buildDateHeader from dateFrom for a
                    // daily report, or buildReceiptHeader for a periodical report. The command is
                    // then turned into bytes for the serial port.
                    if (fiscalContext.taxType == FiscalType.FISCAL_PL.getValue()) {
                        String charset = PLUsbSerialPort.getCharset();
                        EscCommands esc1 = new EscCommands();
                        NovitusEsc esc = null;
                        if (fiscalContext.device == FiscalDevice.PL_DAILY_REPORT) {
                            esc = esc1.buildDateHeader(charset, fiscalContext.dateFrom);
                        } else if (fiscalContext.device == FiscalDevice.PL_PERIODICAL_REPORT) {
                            esc = esc1.buildReceiptHeader(charset, fiscalContext);
                        }
                        Vector<Byte> buffer = esc1.toBytes(esc);
                        // With connectType 0, the bytes are written at once if a FiscalSession
                        // instance exists. Otherwise a FiscalConnector connects first and writes
                        // only when isReady is true. Any other connectType writes directly.
                        if (PLUsbSerialPort.connectType == 0) {
                            if (FiscalSession.getInstance() != null) {
                                PLUsbSerialPort.writeDataImmediately(buffer);
                            } else {
                                FiscalConnector connector = new FiscalConnector();
                                // Write failures inside this callback are only printed. They never
                                // reach the ErrData that call() returns.
                                connector.connect(activity, fiscalContext.taxType, isReady -> {
                                    if (isReady) {
                                        try {
                                            PLUsbSerialPort.writeDataImmediately(buffer);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } else {
                            PLUsbSerialPort.writeDataImmediately(buffer);
                        }
                    } else if (fiscalContext.taxType == FiscalType.FISCAL_RO.getValue()) {
                        // FISCAL_RO copies operator password, VAT flags and VAT type from the
                        // ZFP_SETTINGS store into fiscalContext. Defaults apply when a key is
                        // missing, and the password defaults to the string "0". quantity is fixed
                        // at 1.
                        SharePreferenceUtils store = new SharePreferenceUtils(activity, "ZFP_SETTINGS");
                        String password = store.getString("ZFTLAB_OPER_PASS", "0");
                        fiscalContext.logEnabled = store.getBoolean("ZFTLAB_SUPPORT_VAT_RATES", false);
                        fiscalContext.hasVat = store.getBoolean("ZFTLAB_HAS_VAT", true);
                        fiscalContext.vatType = store.getString("ZFTLAB_VAT_TYPE_0", "D");
                        fiscalContext.quantity = 1;
                        fiscalContext.operatorPass = password;
                        List<Object> itemPos = null;
                        if (ListUtils.isEmpty(itemPos)) {
                            return new ErrData(activity.getString(R.string.no_data));
                        }

                    } else if (fiscalContext.taxType == FiscalType.FISCAL_SK.getValue()) {
                        // Host, user and registerCode must all be set. If any is empty, the run
                        // returns code 9200 without building the API client.
                        SKInfo skInfo = PosSettings.getInstance().getSkInfo();
                        if (StringUtils.isEmpty(skInfo.host) || StringUtils.isEmpty(skInfo.user) || StringUtils.isEmpty(skInfo.registerCode)) {
                            error.code = 9200;
                            error.message = "SK casa not set";
                            return error;
                        }
                        ISkasaApi skasaApi = new ISkasaApi(skInfo.host + ":" + skInfo.port, PosSettings.getInstance().encodeSkAuth(skInfo));
                        // SK_Z and SK_X share one request. Its type is the reportType name,
                        // createdBy is the current username, and withoutPrint is false.
                        if (fiscalContext.device == FiscalDevice.SK_Z || fiscalContext.device == FiscalDevice.SK_X) {
                            String operatorName = PosSettings.getInstance().getUsername();
                            ISKasaReport report = new ISKasaReport();
                            report.cashRegisterCode = skInfo.registerCode;
                            report.createdBy = operatorName;
                            report.type = fiscalContext.reportType.getName();
                            report.withoutPrint = false;

                            skasaApi.report(report).subscribe(new RxSubscriber<ISkasaResponse>(activity) {
                                @Override
                                public void _onError(ErrData data) {
                                    error = data;
                                }

                                @Override
                                public void _onNext(ISkasaResponse iSkasaResponse, int code) {
                                    // A non-200 status or an unsuccessful print response sets code
                                    // 9002. For example, status 500 yields a message starting with
                                    // status:.500 json: followed by the full response.
                                    if (iSkasaResponse.status != 200 || !iSkasaResponse.printResponse.success) {
                                        String errorMsg = "status:." + iSkasaResponse.status + " json:" + Json2Bean.toJsonFromBean(iSkasaResponse);
                                        error.code = 9002;
                                        error.message = errorMsg;
                                    }
                                }
                            });
                        } else if (fiscalContext.device == FiscalDevice.SK_DRAWER) {
                            // SK_DRAWER builds a receipt for the register code and receiptType,
                            // calls resetDate on it, and takes the amount from
                            // fiscalContext.discountRate. It then sends the receipt through
                            // register2.
                            ISkasaReceiptInfo info = new ISkasaReceiptInfo(skInfo.registerCode, fiscalContext.receiptType);
                            info.resetDate();
                            info.amount = fiscalContext.discountRate;
                            ISkasaReceiptRequest rr = new ISkasaReceiptRequest();
                            rr.receiptInfo = info;
                            skasaApi.register2(rr).subscribe(new RxSubscriber<ISkasaResponse>(activity) {
                                @Override
                                public void _onError(ErrData data) {
                                    error = data;
                                }

                                @Override
                                public void _onNext(ISkasaResponse iSkasaResponse, int code) {
                                    // Counts as success only with status 200 and a registration
                                    // number other than 0. Every other response falls through and
                                    // sets code 9001.
                                    if (iSkasaResponse.status == 200 && iSkasaResponse.receiptResponse != null && iSkasaResponse.receiptResponse.registrationInfo != null && iSkasaResponse.receiptResponse.registrationInfo.number != 0) {
                                        return;
                                    }
                                    String msg = Json2Bean.toJsonFromBean(iSkasaResponse);
                                    msg = "status:." + iSkasaResponse.status;
                                    if (iSkasaResponse.receiptResponse != null) {
                                        // For example, status 400 with an unsuccessful receipt
                                        // gives status:.400, then success:false, then ,message:
                                        // and the receipt message, each on its own line.
                                        msg += "\n" + String.format("success:%s\n,message:%s", "" + iSkasaResponse.receiptResponse.success, "" + iSkasaResponse.receiptResponse.message);
                                    }
                                    error.code = 9001;
                                    error.message = msg;
                                }
                            });
                        }
                    }


                } catch (Exception e) {
                    // An exception in any branch replaces the result with a new ErrData built only
                    // from the exception message.
                    return new ErrData(e.getMessage());
                }
                return error;

            }

        });

    }


    // 按税控类型发送
    public void sendFiscalByType(Activity activity, int fiscalType) {

        // Same dialog setup as sendFiscal, with the message text set to submitting. The work is a
        // per-type device action and not an order receipt.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View vv = LayoutInflater.from(activity).inflate(R.layout.fiscal_sending, null);
        builder.setView(vv);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtils.dip2px(activity, 250);
        dialog.getWindow().setAttributes(params);
        TextView txt_msg = vv.findViewById(R.id.message);
        txt_msg.setText(activity.getString(R.string.submitting));

        // The choice depends on fiscalType. FISCAL_HU does nothing and FISCAL_PL sends a test
        // print. FISCAL_SK calls drawer on the API, and FISCAL_RO, FISCAL_BG and FISCAL_GR print a
        // daily report or open the cash drawer. Any other type returns a new ErrData with a
        // not-configured message.
        subscription = Observable.just("invoice").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String invoice) {
                error = new ErrData();
                try {

                    if (fiscalType == FiscalType.FISCAL_HU.getValue()) {
                        // 匈牙利税控：不做处理
                    } else if (fiscalType == FiscalType.FISCAL_PL.getValue()) {
                        String charset = PLUsbSerialPort.getCharset();
                        EscCommands esc1 = new EscCommands();
                        NovitusEsc esc = null;
                        esc = esc1.buildTestPrint(charset);
                        Vector<Byte> buffer = esc1.toBytes(esc);
                        // Same connect-then-write rule as the FISCAL_PL branch of
                        // submitFiscalRequest.
                        if (PLUsbSerialPort.connectType == 0) {
                            if (FiscalSession.getInstance() != null) {
                                PLUsbSerialPort.writeDataImmediately(buffer);
                            } else {
                                FiscalConnector connector = new FiscalConnector();
                                connector.connect(activity, fiscalType, isReady -> {
                                    if (isReady) {
                                        try {
                                            PLUsbSerialPort.writeDataImmediately(buffer);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } else {
                            PLUsbSerialPort.writeDataImmediately(buffer);
                        }
                    } else if (fiscalType == FiscalType.FISCAL_SK.getValue()) {
                        SKInfo skInfo = PosSettings.getInstance().getSkInfo();
                        if (StringUtils.isEmpty(skInfo.host) || StringUtils.isEmpty(skInfo.user) || StringUtils.isEmpty(skInfo.registerCode)) {
                            error.code = 9200;
                            error.message = "SK casa not set";
                            return error;
                        }
                        String auth = PosSettings.getInstance().encodeSkAuth(skInfo);
                        ISkasaApi api = new ISkasaApi(skInfo.host + ":" + skInfo.port, auth);
                        api.drawer(2).subscribe(new RxSubscriber<ISkasaResponse>(activity) {
                            @Override
                            public void _onError(ErrData data) {
                                error = data;
                            }

                            @Override
                            public void _onNext(ISkasaResponse iSkasaResponse, int code) {
                                // A non-200 status or a non-zero ekasaErrorCode sets code 9203,
                                // with status, success, error code and message on separate lines.
                                if (iSkasaResponse.status != 200 || iSkasaResponse.receiptResponse.ekasaErrorCode != 0) {
                                    String msg = String.format("status:%s.\nsuccess:%s\nerrorCode:%s,message:%s",
                                            "" + iSkasaResponse.status,
                                            "" + iSkasaResponse.receiptResponse.success,
                                            "" + iSkasaResponse.receiptResponse.ekasaErrorCode,
                                            iSkasaResponse.receiptResponse.message);
                                    error.code = 9203;
                                    error.message = msg;
                                }
                            }
                        });
                    } else if (fiscalType == FiscalType.FISCAL_RO.getValue() || fiscalType == FiscalType.FISCAL_BG.getValue() || fiscalType == FiscalType.FISCAL_GR.getValue()) {
                        int connType = PosSettings.getInstance().getZfConnType(activity);
                        // connType 2 sends the dailyReport command text through
                        // FiscalPrinterConnector. Every other value opens the cash drawer through
                        // FiscalPrinterManager.
                        if (connType == 2) {
                            CommandBuilder commandBuilder = new CommandBuilder();
                            String zReport = commandBuilder.dailyReport();
                            FiscalPrinterConnector.printText(zReport);
                        } else {
                            //保证初始化
                            if (!SettingsKeys.debugEnabled) {
                                // Runs only while the static debugEnabled is false. It initialises
                                // the manager and FiscalRecovery for the ZFTLAB_COUNTRY setting,
                                // with RO as the default, applies library definitions, and sets
                                // the flag. Later calls from any sender skip this block.
                                SharePreferenceUtils store = new SharePreferenceUtils(activity, "ZFP_SETTINGS");
                                String country = store.getString("ZFTLAB_COUNTRY", "RO");
                                FiscalPrinterManager.getInstance().initialize(activity, country);
                                FiscalPrinterManager.getInstance().applyLibraryDefinitionsAsync(activity);
                                FiscalRecovery.getInstance().initialize(activity);
                                SettingsKeys.debugEnabled = true;
                            }
                            FiscalPrinterManager.getInstance().openCashDrawer();
                        }
                    } else {
                        error = new ErrData("未设置税控");
                    }
                } catch (Exception e) {
                    // Unlike submitFiscalRequest, an exception here keeps the shared error object
                    // and sets code 9200 with the exception message.
                    error.code = 9200;
                    error.message = e.getMessage();
                    e.printStackTrace();
                }

                return error;

            }
        })
                .compose(RxSchedulers.<ErrData>normalSchedulers()).subscribe(new RxSubscriber<ErrData>(activity) {

                    @Override
                    public void _onNext(final ErrData errData, int coder) {

                        if (errData.code != 0) {
                            // Restarts sendFiscalByType with the same type. Unlike sendFiscal, it
                            // does not call payAndCloseReceipt first.
                            if (errData.message.contains("ErrCode: 40")) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                sendFiscalByType(activity, fiscalType);
                            } else if (errData.message.contains("ErrCode: 30")) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                ToastUtil.getInstance().showToast(activity, errData);
                                // Posts RetryRunnable to the UI thread after recovery, mirroring
                                // PrintRunnable in sendFiscal.
                                FiscalRecovery.getInstance().runAfterRecovery(activity, () ->
                                        activity.runOnUiThread(new RetryRunnable(FiscalSender.this, activity, dialog, fiscalType))
                                );
                                return;
                            } else {
                                ToastUtil.getInstance().showToast(activity, errData);
                            }
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }

                    @Override
                    public void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(activity, data);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

        final Subscription ownSubscription = subscription;
        dialog.setOnDismissListener(dialog1 -> {
            if (ownSubscription != null && !ownSubscription.isUnsubscribed()) {
                ownSubscription.unsubscribe();
            }
            if (subscription == ownSubscription) {
                subscription = null;
            }
        });
        //Cancel
        vv.findViewById(R.id.btn).setOnClickListener(view -> {
            // This cancel resets retryCount only. flagThree and cancelRequested are left as they
            // are, unlike the cancel in sendFiscal.
            retryCount = 0;
            dialog.dismiss();
        });
    }

}
