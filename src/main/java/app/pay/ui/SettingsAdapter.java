/*
 * Shows a list of Settings rows and chooses each row's layout from its type(). Text rows show the
 * name and value and carry an edit field. Boolean rows show the name and a switch set from the
 * value string. Layouts are registered for TYPE_TEXT and TYPE_BOOL. Because the switch uses
 * Boolean.parseBoolean, any value other than a case-insensitive "true" shows as off.
 */
package app.pay.ui;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.priratix.db.greendao.Settings;
import com.priratix.pos.R;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder2;

import java.util.List;

public class SettingsAdapter extends BaseRecyclerAdapter<Settings> {
    public final static int TYPE_TEXT = 0;
    public final static int TYPE_EDIT = 1;
    public final static int TYPE_BOOL = 2;

    public SettingsAdapter(List<Settings> settings) {
        super(settings);
        putLayoutId(TYPE_TEXT, R.layout.item_settings_text);
        putLayoutId(TYPE_BOOL, R.layout.item_settings_bool);
    }

    @Override
    public void convert(final BaseViewHolder2 viewHolder, Settings data, int position) {
        // Types other than the two cases below bind nothing.
        switch (data.type()) {
            case TYPE_TEXT:
                viewHolder.setText(R.id.tv, data.name);
                viewHolder.setText(R.id.tv2, data.value);
                viewHolder.setText(R.id.tv2, data.value);
                EditText editText = (EditText) viewHolder.getView(R.id.et);
                editText.setOnEditorActionListener(new MyOnEditorActionListener() {
                    @Override
                    public void handleAction(String text) {

                    }
                });
                break;
            case TYPE_BOOL:
                viewHolder.setText(R.id.tv, data.name);
                viewHolder.setText(R.id.tv2, data.name);
                SwitchCompat sc = (SwitchCompat) viewHolder.getView(R.id.sc);
                // A null or unrecognised value leaves the switch unchecked.
                sc.setChecked(Boolean.parseBoolean(data.value));
                break;
        }

    }
}
