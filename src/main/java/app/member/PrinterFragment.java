/*
 * Lists the printer roles (general, cash, kitchen and label) beside the attached USB devices, and
 * lets the user print a test page for a role, pick a device for it in DevicesActivity, or toggle a
 * device id in a role's list. tryLoadData builds both lists on the Rx pipeline and then rebuilds
 * the adapter, whose three callbacks drive the rest. selectedMenu is shared state: onRemoveClick
 * sets it before launching request 1010, and onActivityResult and tryLoadData(false) later read it
 * to decide which role the chosen device belongs to.
 */
package app.member;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.brivofen.printer.activity.DevicesActivity;
import com.priratix.db.litepal.SysMenu;
import com.priratix.pos.R;

import app.escpos.command.EscPosBuilder;
import app.escpos.util.ByteEncoder;
import app.printer.usb.PrintCommandBuilder;
import app.device.usb.PrintService;
import app.device.printer.PrinterDevice;
import app.printer3.PrinterManager;
import app.printer.test.PrintJobFactory;
import app.config.PreferenceManager;
import app.base.BaseMvpFragment;
import app.pos.config.AppManager;
import app.pos.config.PosSettings;
import app.pay.ui.PrinterSettingsAdapter;
import app.print.receipt.PrinterSender;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PrinterFragment extends BaseMvpFragment {


    public RecyclerView recyclerView;

    public SharePreferenceUtils prefs;
    public Activity activity;
    public PrinterSettingsAdapter adapter;
    /**
     * The role whose adapter callback fired last; it stays null until onRemoveClick or
     * onPrinterBound runs.
     */
    public SysMenu selectedMenu;
    /**
     * Index into PrinterDevice.getDevices(), taken from the "id" extra that DevicesActivity
     * returns.
     */
    public int selectedDeviceId;

    /**
     * Label roles print a test label; every other role builds a test receipt and sends one copy,
     * either through PrintService by role code or through PrinterSender to the listed printers.
     * The subscriber ignores both results and errors.
     */
    private void printTestPage(SysMenu menu, List<String> printers) {
        rxManager.add(Observable.just("test")
                .map(s -> {
                    PrinterSender ps = new PrinterSender(activity, printers);
                    // The comparison ignores case, so any casing of "LabelPrinters" takes the
                    // label path.
                    if (menu.code.equalsIgnoreCase("LabelPrinters")) {
                        PosSettings.getInstance().printTestLabel(activity);
                    } else {
                        ps.setCopies(1);
                        EscPosBuilder builder = new PrintJobFactory().buildTestReceipt();
                        //append test content
                        byte[] data = PrintCommandBuilder.buildBeep(1, 5);
                        builder.append(ByteEncoder.encode(data));
                        // In the new USB mode the job is addressed by role code, and the
                        // PrinterSender built above is not used.
                        if (PosSettings.getInstance().isNewUsbPrint()) {

                            PrintService.getInstance().sendData(activity.getApplicationContext(), menu.code, builder.build());
                        } else {
                            ps.sendCommands(builder);
                            ps.printCopies();
                        }

                    }
                    // The mapped value is discarded by the empty _onNext.
                    return null;
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity) {
                    @Override
                    public void _onNext(Object o, int i) {

                    }

                    @Override
                    public void _onError(ErrData errData) {

                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_list_container;
    }


    @Override
    public void initViews() {
        activity = getActivity();
        prefs = PreferenceManager.getInstance().getAppPrefs();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
    }

    /**
     * onResume passes true; onActivityResult passes false. Only the false call in new USB mode
     * initialises PrintService and stores the chosen device's ids.
     */
    private void tryLoadData(boolean isOnResume) {
        rxManager.add(Observable.just("printers")
                .map(s -> {
                    List<SysMenu> menus = new ArrayList<>();
                    menus.add(new SysMenu("Printers", getString(R.string.print_manager), 1));
                    menus.add(new SysMenu("CashPrinters", getString(R.string.printer_cash)));
                    menus.add(new SysMenu("KitchenPrinters", getString(R.string.printer_kitchen)));
                    menus.add(new SysMenu("LabelPrinters", getString(R.string.printer_label)));
                    List<UsbDevice> sysDevices = PrinterManager.getUsbDevices(activity);
                    PrinterData wrapper = new PrinterData();
                    wrapper.menus = menus;
                    wrapper.usbDevices = sysDevices;
                    if (!isOnResume && PosSettings.getInstance().isNewUsbPrint()) {
                        PrintService.getInstance().init();
                        // This relies on selectedDeviceId being a valid index into this device
                        // array.
                        UsbDevice device = PrinterDevice.getDevices()[selectedDeviceId].getUsbDevice();
                        if (device != null) {
                            // Ids are stored under keys formed from the role code; for example, a
                            // kitchen device is stored as "KitchenPrinters_ProductId" and
                            // "KitchenPrinters_VendorId".
                            SharePreferenceUtils sp = new SharePreferenceUtils(activity, "SharedPrinter");
                            sp.put(selectedMenu.code + "_ProductId", device.getProductId());
                            sp.put(selectedMenu.code + "_VendorId", device.getVendorId());
                            sp.commit();
                        }
                    }
                    return wrapper;
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<PrinterData>(activity) {
                    @Override
                    public void _onNext(PrinterData wrapper, int i) {
                        // A fresh adapter replaces the old one on every load, so its listeners
                        // always close over the current lists.
                        adapter = new PrinterSettingsAdapter(PrinterFragment.this.getActivity(), wrapper.usbDevices, wrapper.menus);
                        adapter.attachToRecyclerView(recyclerView);
                        adapter.setOnItemLongClickListener(new PrinterSettingsAdapter.PrinterListener() {
                            @Override
                            public void onSettingsClick(int position, SysMenu menu) {
                                List<String> printers = PosSettings.getInstance().getStringList(menu.code);
                                // A role with no configured printers only shows a toast, and no
                                // print job starts.
                                if (printers.size() <= 0) {
                                    ToastUtil.getInstance().showToast(activity, getString(R.string.str_cann_printer));
                                    return;
                                }
                                printTestPage(menu, printers);
                            }

                            @Override
                            public void onRemoveClick(int position, SysMenu menu) {
                                selectedMenu = menu;
                                // Request code 1010 is matched in onActivityResult; the role
                                // stored just above is the one that receives the result.
                                startActivityForResult(new Intent(activity, DevicesActivity.class), 1010);
                            }

                            @Override
                            public void onPrinterBound(int deviceId, SysMenu menu, boolean isSelected) {
                                selectedMenu = menu;
                                AppManager.getInstance().toggleIdInList(menu.code, deviceId, isSelected);

                            }

                        });
                    }

                    @Override
                    public void _onError(ErrData errData) {

                    }
                }));
    }

    /**
     * Carries both lists from the background map step to the subscriber.
     */
    public class PrinterData {
        public List<SysMenu> menus;
        public List<UsbDevice> usbDevices;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave the selection unchanged.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            selectedDeviceId = extras.getInt("id");
            // Calls toggleIdInList with isSelected false for the returned device under the role
            // set in onRemoveClick, then reloads with false so that the new-USB branch persists
            // that device's ids.
            AppManager.getInstance().toggleIdInList(selectedMenu.code, selectedDeviceId, false);
            tryLoadData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the attached-device list; passing true skips
        // PrintService init and the preference writes.
        tryLoadData(true);
    }
}
