/*
 * Shows SysSettings in the same grouped list layout as the other settings screen, with row layouts
 * keyed by SettingType values. bindItem shows a group header where a new group begins and takes
 * titles from string resources with stored names as fallback. Text and number rows forward taps to
 * the item click listener, and a switch toggle changes only the value on the in-memory object.
 * getObservable emits one result whose list is a new empty ArrayList.
 */
package app.member;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.DataBase;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pos.R;
import com.priratix.pos.fragment.MultipleListFragment;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder2;
import app.enums.SettingType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SysSettingsFragment extends MultipleListFragment<ListPresenter, SysSettings> {
    public String emptyText = "";
    public String searchText;

    /**
     * The keyword is put into the arguments and also into searchText.
     */
    public static SysSettingsFragment newInstance(String keyword) {
        SysSettingsFragment fragment = new SysSettingsFragment();
        Bundle args = new Bundle();
        args.putString(MultipleListFragment.keyword, keyword);
        fragment.setArguments(args);
        fragment.searchText = keyword;
        return fragment;
    }

    @Override
    public void bindAdapter(BaseRecyclerAdapter adapter) {
        // bindItem branches on the literal types 0, 1 and 2. A row gets click or switch handling
        // only when its type is one of those values.
        adapter.putLayoutId(SettingType.STRING.getValue(), R.layout.item_settings_text2);
        adapter.putLayoutId(SettingType.BOOLEAN.getValue(), R.layout.item_settings_bool2);
        adapter.putLayoutId(SettingType.INTEGER.getValue(), R.layout.item_settings_number2);
    }

    public void setSearchText(String keyword) {
        searchText = keyword;
    }

    @Override
    public void hideSkeleton() {
    }

    @Override
    public void bindItem(int type, BaseViewHolder2 baseViewHolder2, SysSettings setting, int i) {
        LinearLayout header = (LinearLayout) baseViewHolder2.getView(R.id.header);
        TextView tvGroupName = (TextView) baseViewHolder2.getView(R.id.tv1);
        // A header shows on the first row, and wherever the previous row's group code is empty or
        // differs ignoring case. For codes "X", "x", "" the headers are shown, hidden, shown.
        if (i == 0) {
            header.setVisibility(View.VISIBLE);
        } else {
            String currentGroupCode = setting.groupCode;
            SysSettings preSetting = adapter.getItem(i - 1);
            String preGroupCode = preSetting.groupCode;
            if (!StringUtils.isEmpty(preGroupCode) && preGroupCode.equalsIgnoreCase(currentGroupCode)) {
                header.setVisibility(View.GONE);
            } else {
                header.setVisibility(View.VISIBLE);
            }
        }

        final String groupCode = setting.groupCode;
        if (!StringUtils.isEmpty(groupCode)) {
            // A positive id from the group code picks the string resource for the title. Otherwise
            // groupName is shown. The row label below follows the same rule with code and name.
            int resId = ResourceUtils.getResId(getActivity(), groupCode);
            if (resId > 0) {
                tvGroupName.setText(getString(resId));
            } else {
                tvGroupName.setText(setting.groupName);
            }
        } else {
            tvGroupName.setText(setting.groupName);
        }

        int resId = ResourceUtils.getResId(getActivity(), setting.code);
        if (resId > 0) {
            baseViewHolder2.setText(R.id.tv, resId);
        } else {
            baseViewHolder2.setText(R.id.tv, setting.name);
        }

        TextView tvMemo = (TextView) baseViewHolder2.getView(R.id.tv2);
        tvMemo.setVisibility(StringUtils.isEmpty(setting.memo) ? View.GONE : View.VISIBLE);
        tvMemo.setText(setting.memo);
        // Types 0 and 1 show the value in the text view and forward taps to the item click
        // listener. Type 2 uses the switch. Other types get no control wiring.
        if (type == 0 || type == 1) {
            TextView et = (TextView) baseViewHolder2.getView(R.id.et);
            et.setText(setting.value);
            et.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SysSettingsFragment.this.itemClickListener.onItemClick(setting, i);
                }
            });
        } else if (type == 2) {
            SwitchCompat sc = (SwitchCompat) baseViewHolder2.getView(R.id.sc);
            // The listener is cleared before setChecked so that rebinding a recycled holder cannot
            // fire the previous row's toggle handler.
            sc.setOnCheckedChangeListener(null);
            sc.setChecked(Boolean.parseBoolean(setting.value));
            sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores "true" or "false" on the adapter's object only. This method writes
                    // nothing to storage, then rebinds all rows and shows a toast.
                    setting.value = "" + isChecked;
                    adapter.notifyDataSetChanged();
                    showSuccess();
                }
            });
        }

    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ReqCommon reqCommon = new ReqCommon();
                reqCommon.limit = 999;
                reqCommon.sw = SysSettingsFragment.this.searchText;
                ResData<DataBase> res = new ResData<>();
                res.data = new DataBase<SysSettings>();
                // The emitted list is always empty, and onCompleted is never called.
                List<SysSettings> settingsList = new ArrayList<>();
                res.data.list = settingsList;
                subscriber.onNext(res);
            }
        });
    }

    private void showSuccess() {
        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success));
    }
}
