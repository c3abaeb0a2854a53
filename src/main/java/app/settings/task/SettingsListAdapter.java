/*
 * Sale-settings fragment that loads rows from SettingsHelper.getSaleSettings using the sale
 * preferences. Each SysSettings row is bound by type: a switch for booleans, a tappable value for
 * strings and integers, a spinner for choices, and a title for groups. Every edit updates
 * item.value in memory and also commits the new value to preferences, which keeps the shown list
 * and the stored settings in step. String and integer edits go through a SysSettingsDialog, which
 * picks the app or sale preferences from the code prefix.
 */
package app.settings.task;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.DataBase;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pos.R;
import com.priratix.pos.dialog.SysSettingsDialog;
import com.priratix.pos.helper.SettingsHelper;
import app.config.PreferenceManager;
import app.enums.SettingType;
import app.ui.adapter.BaseViewHolder2;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SettingsListAdapter extends BaseSettingsFragment<SettingsDataParser, SysSettings> {
    public static SettingsListAdapter create(){
        SettingsListAdapter fragment = new SettingsListAdapter();
        // The boolean and spinner edits in bindItem write to this sale-preferences store.
        fragment.prefs = PreferenceManager.getInstance().getSalePrefs();

        return fragment;
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>(){
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ResData<DataBase> resData = new ResData<>();
                resData.data = new DataBase();

                SettingsHelper helper = new SettingsHelper(getActivity());
                // Uses the prefs field, so create must have set it before the first subscription.
                List<SysSettings> list = helper.getSaleSettings(prefs);
                resData.data.list = list;

                subscriber.onNext(resData);
            }
        });
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, SysSettings item, int position) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        tv.setText(resolveText(item.code, item.name));
        TextView tv2 = (TextView) holder.getView(R.id.tv2);
        // The description key is the code plus _desc, so code tax_mode looks up tax_mode_desc,
        // with memo passed as the second argument.
        String desc = resolveText(item.code + "_desc", item.memo);
        tv2.setText(desc);
        // A row whose description resolves to empty text hides the second line, so that line takes
        // up no space.
        tv2.setVisibility(StringUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

        switch (SettingType.valueOf(item.fieldType)) {
            case BOOLEAN:
                // bool值
                SwitchCompat sc = (SwitchCompat) holder.getView(R.id.sc);
                // Clearing the listener before setChecked stops a recycled view's old listener
                // from firing and writing this value under another row's code.
                sc.setOnCheckedChangeListener(null);
                sc.setChecked(Boolean.parseBoolean(item.value));
                // Stores the item value as the string true or false, and stores a boolean in
                // preferences.
                sc.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    item.value = isChecked + "";
                    prefs.put(item.code, isChecked).commit();
                });
                break;

            case STRING:
            case INTEGER:
                TextView et = (TextView) holder.getView(R.id.et);
                et.setText(item.value);
                // The value view and the whole row both open the same edit dialog.
                et.setOnClickListener(v -> showEditDialog(item, position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditDialog(item, position);
                    }
                });
                break;

            case SPINNER:
                // spinner
                Spinner spinner = (Spinner) holder.getView(R.id.spinner);
                ArrayAdapter arrayAdapter = createSpinnerAdapter(item.code);
                if (arrayAdapter != null)
                    spinner.setAdapter(arrayAdapter);
                if (!StringUtils.isEmpty(item.value)) {
                    try {
                        // Stored values look like index:label, so 2:Large selects position 2; a
                        // non-numeric prefix is caught, and the spinner keeps its current
                        // selection.
                        spinner.setSelection(Integer.parseInt(item.value.split(":")[0]));
                    } catch (Exception e) {

                    }
                }

                // select listener
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        // Rebuilds the index:label form from the current selection, which is the
                        // same format the setSelection parse above reads back.
                        item.value = spinner.getSelectedItemPosition() + ":" + spinner.getSelectedItem().toString();
                        prefs.put(item.code, item.value).commit();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                break;

            case GROUP:
                // A group row shows groupName in place of the resolved label.
                tv.setText(item.groupName);
                break;
            default:
                break;
        }
    }

    @Override
    public void showEditDialog(SysSettings settings, int position){
        SysSettingsDialog dialog = new SysSettingsDialog(getActivity());
        dialog.show();
        if (null != settings)
            dialog.bindSettings(settings);
        dialog.focusValueEdit();
        dialog.setConfirmListener(edited -> {
            // keys starting with "app_" or "App" are stored in the app preferences
            SharePreferenceUtils prefs = settings.code.startsWith("app_") || settings.code.startsWith("App") ? PreferenceManager.getInstance().getAppPrefs() : PreferenceManager.getInstance().getSalePrefs();
            // The local prefs shadows the sale-preferences field, so codes with these prefixes are
            // written to the app store. Integer settings need settings.value to be decimal digits,
            // because Integer.parseInt throws otherwise; every type other than boolean and integer
            // is stored as the raw string.
            if (settings.type == SettingType.BOOLEAN.getValue()) {
                boolean value = Boolean.parseBoolean(settings.value);
                prefs.put(settings.code, value).commit();
            } else if (settings.type == SettingType.INTEGER.getValue()) {
                int value = Integer.parseInt(settings.value);
                prefs.put(settings.code, value).commit();
            } else {
                prefs.put(settings.code, settings.value).commit();
            }
            // Refreshing the adapter redraws the row with the new value before the dialog closes.
            adapter.notifyDataSetChanged();
            dialog.close();
        });
    }
}
