package app.settings.task;

import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pos.R;
import com.priratix.pos.dialog.SysSettingsDialog;

import app.base.BaseListPresenter2;
import app.base.SettingsListFragment;
import app.enums.SettingType;
import app.ui.adapter.BaseViewHolder2;

/**
 * A settings page: rows of SysSettings (group headers, text, number, on/off and choice rows) whose values are
 * kept in {@link #prefs} under each row's code. Subclasses give the rows ({@link #getObservable}) and the prefs.
 */
public abstract class BaseSettingsFragment<P extends BaseListPresenter2, T extends SysSettings> extends SettingsListFragment<P, T> {

    /** where the page's values are stored */
    public SharePreferenceUtils prefs;

    @Override
    public SparseArray<Integer> createItemLayouts() {
        SparseArray<Integer> layouts = super.createItemLayouts();
        layouts.put(SettingType.DECIMAL.getValue(), R.layout.item_settings_number);
        return layouts;
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, T item, int position) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        if (item.type == SettingType.GROUP.getValue()) {
            tv.setText(item.groupName);
            return;
        }
        tv.setText(resolveText(item.code, item.name));
        TextView tv2 = (TextView) holder.getView(R.id.tv2);
        String desc = resolveText(item.code + "_desc", item.memo);
        tv2.setText(desc);
        tv2.setVisibility(StringUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

        if (item.type == SettingType.BOOLEAN.getValue()) {
            SwitchCompat sc = (SwitchCompat) holder.getView(R.id.sc);
            sc.setOnCheckedChangeListener(null);
            sc.setChecked(Boolean.parseBoolean(item.value));
            sc.setOnCheckedChangeListener((buttonView, isChecked) -> {
                item.value = isChecked + "";
                prefs.put(item.code, isChecked).commit();
            });
        } else if (item.type == SettingType.SPINNER.getValue()) {
            Spinner spinner = (Spinner) holder.getView(R.id.spinner);
            spinner.setOnItemSelectedListener(null);
            ArrayAdapter<CharSequence> arrayAdapter = createSpinnerAdapter(item.code);
            if (arrayAdapter != null) {
                spinner.setAdapter(arrayAdapter);
            }
            if (!StringUtils.isEmpty(item.value)) {
                try {
                    spinner.setSelection(Integer.parseInt(item.value.split(":")[0]), false);
                } catch (Exception ignored) {
                    // a value saved without its index (e.g. the default "UTF-8") keeps the first choice
                }
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    String value = pos + ":" + parent.getItemAtPosition(pos);
                    if (!value.equals(item.value)) {
                        item.value = value;
                        prefs.put(item.code, value).commit();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            TextView et = (TextView) holder.getView(R.id.et);
            et.setText(item.value);
            et.setOnClickListener(v -> showEditDialog(item, position));
            holder.itemView.setOnClickListener(v -> showEditDialog(item, position));
        }
    }

    /** Edits a text or number row in SysSettingsDialog and stores the new value under the row's code. */
    public void showEditDialog(T settings, int position) {
        SysSettingsDialog dialog = new SysSettingsDialog(getActivity());
        dialog.show();
        dialog.bindSettings(settings);
        dialog.focusValueEdit();
        dialog.setConfirmListener(edited -> {
            try {
                if (edited.type == SettingType.INTEGER.getValue()) {
                    prefs.put(edited.code, Integer.parseInt(edited.value.trim())).commit();
                } else if (edited.type == SettingType.DECIMAL.getValue()) {
                    prefs.put(edited.code, Float.parseFloat(edited.value.trim())).commit();
                } else {
                    prefs.put(edited.code, edited.value).commit();
                }
            } catch (NumberFormatException e) {
                ToastUtil.getInstance().showToast(getActivity(), getString(R.string.input_error));
                return;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            dialog.close();
        });
    }

    /** The string resource named by key when there is one, otherwise the fallback text. */
    public String resolveText(String key, String fallback) {
        if (!StringUtils.isEmpty(key) && getActivity() != null) {
            int resId = ResourceUtils.getResId(getActivity(), key);
            if (resId > 0) {
                return getString(resId);
            }
        }
        return fallback;
    }

    /** The choices of a choice row, by the row's code; null when the code has no list. */
    public ArrayAdapter<CharSequence> createSpinnerAdapter(String code) {
        int arrayId;
        switch (code) {
            case "app_print_charset":
            case "app_kitchen_print_charset":
            case "app_label_print_charset":
                arrayId = R.array.fl_charsets;
                break;
            case "app_label_protocol":
                arrayId = R.array.settings_label_protocols;
                break;
            case "app_label_page_type":
                arrayId = R.array.settings_label_page_types;
                break;
            case "sale_display_title":
            case "front_display_title":
            case "receipt_print_title":
                arrayId = R.array.settings_title_modes;
                break;
            case "app_front_screen_mode":
                arrayId = R.array.settings_front_screen_modes;
                break;
            case "SaleStoreIndustryType":
                arrayId = R.array.settings_industry_types;
                break;
            case "APP_PlayLanguage":
                arrayId = R.array.settings_play_languages;
                break;
            default:
                return null;
        }
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getActivity(), arrayId,
                android.R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return arrayAdapter;
    }
}
