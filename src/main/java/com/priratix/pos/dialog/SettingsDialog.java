/*
 * Creates or edits one Settings record in a form dialog with group, name, code, value and memo
 * fields. initViews wires the views: while no record is bound, typing a name fills the code; the
 * type radio group decides whether a text field or a switch holds the value; the confirm button
 * builds a Settings object and passes it to the SettingsConfirmListener. bindSettings puts the
 * dialog into edit mode by storing the record in currentSettings, which the handlers check to
 * choose between creating and updating. The confirm handler does not dismiss the dialog.
 */
package com.priratix.pos.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.ClearEditText;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.greendao.Settings;
import com.priratix.pos.R;

import com.lorvatia.core.utils.MyTextWatcher;
import app.common.util.text.StringHelper;

import static app.enums.SettingType.BOOLEAN;
import static app.enums.SettingType.INTEGER;
import static app.enums.SettingType.STRING;

public class SettingsDialog extends KeyboardDialog {
    private ClearEditText codeEdit;
    private ClearEditText nameEdit;
    private ClearEditText valueEdit;
    private ClearEditText memoEdit;

    private SwitchCompat defaultSwitch;
    private RadioGroup fieldTypeGroup;
    private RelativeLayout checkLayout;
    /**
     * Type code used for a new record until a radio button is picked, so a form confirmed without
     * touching the group is saved as a string setting.
     */
    private int fieldType = STRING.getValue();
    private SettingsConfirmListener confirmListener;

    /**
     * Null while creating and set by bindSettings when editing. Nothing here resets it to null, so
     * an instance stays in edit mode once a record is bound.
     */
    private Settings currentSettings;

    public SettingsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();

        codeEdit = findViewById(R.id.et_code);
        nameEdit = findViewById(R.id.et_name);
        valueEdit = findViewById(R.id.et_value);
        memoEdit = findViewById(R.id.et_memo);

        // While creating a new setting, the code follows the name's abbreviation
        nameEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // This guard stops bindSettings, when it fills in an existing record's name, from
                // overwriting that record's stored code.
                if (currentSettings == null) {
                    codeEdit.setText(StringHelper.getAbbr(s.toString()).toUpperCase());
                }
            }
        });

        defaultSwitch = findViewById(R.id.sc);
        checkLayout = findViewById(R.id.rl_check);
        fieldTypeGroup = findViewById(R.id.rg_fieldType);
        fieldTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Hides all three value widgets first so only those for the newly checked type
                // become visible; an unknown id leaves them all hidden.
                defaultSwitch.setVisibility(View.GONE);
                valueEdit.setVisibility(View.GONE);
                checkLayout.setVisibility(View.GONE);
                switch (checkedId) {
                    case R.id.rb_string:
                        fieldType = STRING.getValue();
                        valueEdit.setVisibility(View.VISIBLE);
                        valueEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                        valueEdit.requestFocus();
                        break;
                    case R.id.rb_boolean:
                        fieldType = BOOLEAN.getValue();
                        defaultSwitch.setVisibility(View.VISIBLE);
                        checkLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_integer:
                        fieldType = INTEGER.getValue();
                        valueEdit.setVisibility(View.VISIBLE);
                        // Number class without sign or decimal flags gives a digits-only keyboard,
                        // but the confirm handler still checks the text with isNumer.
                        valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                        valueEdit.requestFocus();
                        break;
                    default:
                        break;
                }
            }
        });

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings settings;
                // In edit mode only the value comes from the form. It is chosen by the record's
                // stored fieldType, compared without regard to case: a boolean record stores the
                // switch state as "true" or "false", and any other record stores the untrimmed
                // text.
                if (currentSettings != null) {
                    settings = currentSettings;
                    settings.value = BOOLEAN.getName().equalsIgnoreCase(settings.fieldType)
                            ? defaultSwitch.isChecked() + "" : valueEdit.getText().toString();
                } else {
                    settings = new Settings();
                    settings.type = fieldType;
                    settings.code = codeEdit.getText().toString();
                    if (fieldType == BOOLEAN.getValue()) {
                        settings.value = defaultSwitch.isChecked() + "";
                        settings.fieldType = BOOLEAN.getName();
                    } else if (fieldType == INTEGER.getValue()) {
                        settings.fieldType = INTEGER.getName();
                        String value = valueEdit.getText().toString().trim();
                        // A blank integer becomes "0". Text such as "12a" fails isNumer, shows a
                        // format-error toast and returns before the listener is called, so the
                        // dialog stays open.
                        if (StringUtils.isEmpty(value)) {
                            value = "0";
                        }
                        if (!StringUtils.isNumer(value)) {
                            ToastUtil.getInstance().showToast(context, "默认值格式错误");
                            return;
                        }
                        settings.value = value;
                    } else {
                        settings.fieldType = STRING.getName();
                        settings.value = valueEdit.getText().toString().trim();
                    }
                }

                // Checked in both modes; in edit mode the code comes from the bound record,
                // because bindSettings hides the code field.
                if (StringUtils.isEmpty(settings.code)) {
                    ToastUtil.getInstance().showToast(context, "代码不能为空");
                    return;
                }

                // editText belongs to KeyboardDialog and holds the group name here. In edit mode
                // it is disabled, so the bound value is written back unchanged.
                settings.groupName = editText.getText().toString();
                settings.name = nameEdit.getText().toString();
                // The code is built in upper case from the name's abbreviation, and the stored
                // abbr is the same abbreviation in lower case.
                settings.abbr = StringHelper.getAbbr(settings.name).toLowerCase();

                settings.memo = memoEdit.getText().toString();

                if (confirmListener != null) {
                    confirmListener.onConfirm(settings);
                }
            }
        });
    }

    public void focusValueEdit() {
        valueEdit.requestFocus();
    }

    public void setConfirmListener(SettingsConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Reads views found in initViews, so call it only after they exist. currentSettings is
     * assigned before nameEdit is filled so that the name watcher skips regenerating the code.
     */
    public void bindSettings(Settings settings) {
        titleView.setText("修改设置");

        currentSettings = settings;
        editText.setText(settings.groupName);
        codeEdit.setText(settings.code);
        nameEdit.setText(settings.name);
        memoEdit.setText(settings.memo);

        // Group, name, code and type are fixed for an existing record; only the value and memo
        // stay editable.
        editText.setEnabled(false);
        nameEdit.setEnabled(false);
        codeEdit.setVisibility(View.GONE);
        fieldTypeGroup.setVisibility(View.GONE);

        valueEdit.setVisibility(View.GONE);
        checkLayout.setVisibility(View.GONE);

        // Shows the value widget that matches the stored fieldType. A non-empty unknown type
        // leaves every value widget hidden; an empty type falls back to the text field.
        if (!StringUtils.isEmpty(settings.fieldType)) {
            if (settings.fieldType.equalsIgnoreCase(STRING.getName())) {
                valueEdit.setText(settings.value);
                valueEdit.setVisibility(View.VISIBLE);
            } else if (settings.fieldType.equalsIgnoreCase(BOOLEAN.getName())) {
                // Boolean.parseBoolean returns true only for "true" in any case, so any other
                // stored text shows the switch off.
                defaultSwitch.setChecked(Boolean.parseBoolean(settings.value));
                checkLayout.setVisibility(View.VISIBLE);
            } else if (settings.fieldType.equalsIgnoreCase(INTEGER.getName())) {
                valueEdit.setText(settings.value);
                valueEdit.setVisibility(View.VISIBLE);
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        } else {
            valueEdit.setVisibility(View.VISIBLE);
            valueEdit.setText(settings.value);
        }

        memoEdit.requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_settings;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return false;
    }

    public interface SettingsConfirmListener {
        void onConfirm(Settings settings);
    }

}
