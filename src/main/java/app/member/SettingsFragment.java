/*
 * Shows settings from local storage as a grouped list with a text, a number or a switch row
 * layout. getObservable loads up to 9999 settings matching searchText through SettingsHelper and
 * emits them once. bindItem shows a group header only where a new group begins, and takes labels
 * from string resources named by the codes, falling back to stored names. Text and number rows
 * forward taps to the item click listener. Switch rows save the new value straight away through
 * SettingsHelper.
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
import com.priratix.db.greendao.Settings;
import com.priratix.db.greendao.helper.SettingsHelper;
import com.priratix.pos.R;
import com.priratix.pos.fragment.MultipleListFragment;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder2;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SettingsFragment extends MultipleListFragment<ListPresenter, Settings> {
    public String emptyText = "";
    public String searchText;

    /**
     * The keyword is put into the arguments and also into searchText. getObservable reads only
     * searchText.
     */
    public static SettingsFragment newInstance(String keyword){
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(MultipleListFragment.keyword, keyword);
        fragment.setArguments(args);
        fragment.searchText = keyword;
        return fragment;
    }

    @Override
    public void bindAdapter(BaseRecyclerAdapter adapter) {
        // Keys 0, 1 and 2 are the same values bindItem switches on: 0 and 1 take the editable text
        // view, 2 takes the switch.
        adapter.putLayoutId(0, R.layout.item_settings_text2);
        adapter.putLayoutId(1, R.layout.item_settings_number2);
        adapter.putLayoutId(2, R.layout.item_settings_bool2);
    }

    public void setSearchText(String keyword){
        searchText = keyword;
    }

    @Override
    public void hideSkeleton() {
    }

    @Override
    public void bindItem(int type, BaseViewHolder2 baseViewHolder2, Settings settings, int i) {
        LinearLayout header = (LinearLayout)baseViewHolder2.getView(R.id.header);
        TextView tvGroupName = (TextView) baseViewHolder2.getView(R.id.tv1);
        // A header shows on the first row, and wherever the previous row's group code is empty or
        // differs from this one, ignoring case. For codes "A", "a", "B" the headers are shown,
        // hidden, shown. This relies on rows of one group being next to each other in the list.
        if (i == 0){
            header.setVisibility(View.VISIBLE);
        }
        else {
            String currentGroupCode = settings.groupCode;
            Settings preSetting = adapter.getItem(i-1);
            String preGroupCode = preSetting.groupCode;
            if(!StringUtils.isEmpty(preGroupCode) && preGroupCode.equalsIgnoreCase(currentGroupCode)){
                header.setVisibility(View.GONE);
            }
            else {
                header.setVisibility(View.VISIBLE);
            }
        }

        final String groupCode = settings.groupCode;
        if(!StringUtils.isEmpty(groupCode)){
            // A positive id is used as the string resource for the group title. Otherwise, or when
            // the code is empty, the stored groupName is shown.
            int resId = ResourceUtils.getResId(getActivity(), groupCode);
            if(resId > 0){
                tvGroupName.setText(getString(resId));
            }
            else {
                tvGroupName.setText(settings.groupName);
            }
        }
        else {
            tvGroupName.setText(settings.groupName);
        }

        // The row label follows the same rule, keyed by settings.code with settings.name as
        // fallback.
        int resId = ResourceUtils.getResId(getActivity(), settings.code);
        if(resId > 0){
            baseViewHolder2.setText(R.id.tv, resId);
        }
        else {
            baseViewHolder2.setText(R.id.tv, settings.name);
        }

        TextView tvMemo = (TextView)baseViewHolder2.getView(R.id.tv2);
        tvMemo.setVisibility(StringUtils.isEmpty(settings.memo) ? View.GONE : View.VISIBLE);
        tvMemo.setText(settings.memo);
        // Types 0 and 1 share the text view, which opens editing through the click listener. Type
        // 2 uses the switch. Any other type gets only the header, label and memo.
        switch (settings.type){
            case 0:
            case 1:
                TextView et = (TextView) baseViewHolder2.getView(R.id.et);
                et.setText(settings.value);
                et.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsFragment.this.itemClickListener.onItemClick(settings, i);
                    }
                });
                break;
            case 2:
                SwitchCompat sc = (SwitchCompat) baseViewHolder2.getView(R.id.sc);
                // The old listener is removed before setChecked. Otherwise, on a recycled holder,
                // setting the state would fire the previous row's listener and save a value on the
                // wrong setting.
                sc.setOnCheckedChangeListener(null);
                // parseBoolean gives true only for "true" in any case, so a null or other value
                // shows the switch off.
                sc.setChecked(Boolean.parseBoolean(settings.value));
                sc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Stored as "true" or "false" so that parseBoolean reads it back the same.
                        // The change is written through a new SettingsHelper and every row is
                        // rebound.
                        settings.value = "" + isChecked;
                        SettingsHelper helper = new SettingsHelper();
                        helper.updateSettings(settings);
                        adapter.notifyDataSetChanged();
                        showSuccess();
                    }
                });
                break;
        }
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                ReqCommon reqCommon = new ReqCommon();
                // A limit of 9999 loads all matching settings in one request, with no paging.
                reqCommon.limit = 9999;
                reqCommon.sw = SettingsFragment.this.searchText;
                ResData<DataBase> res = new ResData<>();
                res.data = new DataBase<Settings>();
                SettingsHelper settingsHelper = new SettingsHelper();
                List<Settings> settingsList = settingsHelper.getSettings(reqCommon);
                res.data.list = settingsList;
                // Emits exactly one result and never calls onCompleted.
                subscriber.onNext(res);
            }
        });
    }

    private void showSuccess(){
        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success));
    }
}
