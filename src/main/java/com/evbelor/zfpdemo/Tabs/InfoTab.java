/*
 * Turns clicks on the information tab's buttons into fiscal printer commands run through
 * AppState.runWithProgress. onCreateView inflates the layout and hands it to InitVews, whose
 * listeners pass a fixed MainActivity.Operation to Execute. Execute's job switches on that
 * operation, talks to the shared FiscalPrinterManager instance, shows results with
 * MainActivity.alert and sends exceptions to MainActivity.handleException. Reading the serial
 * number depends on the country code the manager reports.
 */
package com.evbelor.zfpdemo.Tabs;

import tasks.AppState;
import tasks.Job;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evbelor.zfpdemo.MainActivity;
import com.evbelor.zfpdemo.R;

import app.fiscal2.FiscalPrinterManager;

public class InfoTab extends Fragment {
    public View v;

    /**
     * The work happens inside the Job given to runWithProgress; operations not listed in the
     * switch do nothing, and any exception thrown by a listed case ends in handleException.
     */
    private void Execute(final MainActivity.Operation op) {
        AppState.runWithProgress(
                getActivity(),
                "\u041c\u043e\u043b\u044f \u0438\u0437\u0447\u0430\u043a\u0430\u0439\u0442\u0435...",
                "\u0418\u0437\u043f\u044a\u043b\u043d\u044f\u0432\u0430\u043d\u0435 \u043d\u0430 \u043a\u043e\u043c\u0430\u043d\u0434\u0430",
                new Job() {
                    @Override
                    public void run(AppState state) {
                        try {
                            switch(op){
                                case ReadSN: readSN();
                                    break;
                                case ReadGSinfo:
                                    // The two bytes are written as they stand, then the reply is
                                    // read up to a newline and decoded as UTF-8 before being
                                    // shown.
                                    byte[] readCmd = new byte[]{(byte)0x1d, (byte)0x49};
                                    FiscalPrinterManager.getInstance().writeRaw(readCmd);
                                    byte[] response= FiscalPrinterManager.getInstance().readRaw(0.0, "\n");
                                    MainActivity.alert(new String(response, "UTF-8"));
                                    break;
                                case PrintDiagnostics:
                                    FiscalPrinterManager.getInstance().printDiagnostics();
                                    break;
                                case GetLibVersions:
                                    // Shows the core library version string and the definitions
                                    // version code in one alert, on two lines.
                                    MainActivity
                                            .alert(
                                                    "Version FPcore "
                                                    + FiscalPrinterManager.getInstance().getVersion()
                                                    + "\nDefinitions "
                                                    + Integer.toString(FiscalPrinterManager.getInstance().getVersionCode())
                                            );
                                    break;
                            };
                        }
                        catch(Exception ex){
                            MainActivity.handleException(ex);
                        }
                    }
                });
    }
    /**
     * Each listener only forwards a fixed operation to Execute, so the printer work always runs
     * through the progress job and its exception handler.
     */
    private void InitVews(View v){
        v.findViewById(R.id.btnReadSN).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Execute(MainActivity.Operation.ReadSN);
            }
        });
        v.findViewById(R.id.btnReadGsInfo).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Execute(MainActivity.Operation.ReadGSinfo);
            }
        });
        v.findViewById(R.id.btnPrintDiagnostics).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Execute(MainActivity.Operation.PrintDiagnostics);
            }
        });
    }
    /**
     * The country code selects the per-country printer object. For "BG" the serial comes from the
     * SerialNumber field of a combined result. For any other code, sn stays null and alert
     * receives null. Exceptions are caught here, so they never reach Execute's handleException.
     */
    private void readSN(){
        String sn = null;
        try {
            switch(FiscalPrinterManager.getInstance().getCountry()){
                case "RO": sn = FiscalPrinterManager.getInstance().getRomaniaPrinter().ReadSerialNum(); break;
                case "BG": sn = FiscalPrinterManager.getInstance().getBulgariaPrinter().ReadSerialAndFiscalNums().SerialNumber; break;
                case "GR": sn = FiscalPrinterManager.getInstance().getGreecePrinter().ReadSerialNum(); break;
            }
            MainActivity.alert(sn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.zfp_info, container, false);
        // The inflated view is also kept in the field v before the buttons are wired.
        InitVews(v);

        return v;
    }


}
