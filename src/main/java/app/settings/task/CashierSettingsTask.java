/*
 * Settings fragment whose rows are the kitchen-print settings, read through SettingsHelper from
 * the app preferences. SettingsDataParser then turns the emitted result into the list shown.
 */
package app.settings.task;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.DataBase;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pos.helper.SettingsHelper;
import app.config.PreferenceManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CashierSettingsTask extends BaseSettingsFragment<SettingsDataParser, SysSettings> {
    /**
     * Build fragments here so that prefs holds the app preferences before any list load or edit
     * uses it.
     */
    public static CashierSettingsTask create(){
        CashierSettingsTask fragment = new CashierSettingsTask();
        fragment.prefs = PreferenceManager.getInstance().getAppPrefs();

        return fragment;
    }

    @Override
    public Observable getObservable() {
        // Runs on each subscription and emits a single ResData whose DataBase list holds the
        // settings. The fragment must be attached at that point, because SettingsHelper is given
        // getActivity().
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>(){
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ResData<DataBase> resData = new ResData<>();
                resData.data = new DataBase();

                SettingsHelper helper = new SettingsHelper(getActivity());
                List<SysSettings> list = helper.getKitchenPrintSettings(PreferenceManager.getInstance().getAppPrefs());
                resData.data.list = list;

                subscriber.onNext(resData);
            }
        });
    }
}
