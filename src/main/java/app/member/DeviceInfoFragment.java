/*
 * Shows a read-only list of device, store and account details in a RecyclerView. initViews saves
 * the host activity, finds the list, then calls loadDeviceInfo. loadDeviceInfo builds the rows
 * from preferences, PosSettings, the network and Build fields inside an Rx map step and runs it
 * under RxSchedulers.normalSchedulers. On success it hands the rows to a new SettingsAdapter. The
 * map step reaches the activity through getHostActivity, so the activity field must be set before
 * loadDeviceInfo runs.
 */
package app.member;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.MacAddress;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.db.litepal.SysMenu;
import com.priratix.pos.R;

import app.pos.config.PosSettings;
import app.config.PreferenceManager;
import app.base.BaseMvpFragment;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DeviceInfoFragment extends BaseMvpFragment {

    public RecyclerView recyclerView;
    public Activity activity;

    @Override
    public int getLayoutId() {
        return R.layout.frag_list_container;
    }

    @Override
    public void initViews() {
        activity = getActivity();
        recyclerView = rootView.findViewById(R.id.rv);

        loadDeviceInfo();

    }

    private void loadDeviceInfo() {
        // The "refresh" string only triggers the map step once; its value is not used to build the
        // rows.
        rxManager.add(Observable.just("refresh")
                .map(new Func1<String, List<SysMenu>>() {
                    @Override
                    public List<SysMenu> call(String s) {
                        SharePreferenceUtils sph = PreferenceManager.getInstance().getAppPrefs();
                        List<SysMenu> list = new ArrayList<>();

                        // Store label joins the saved store name with the store id, e.g. name
                        // "Main" and id 12 give "Main(ID:12)". The GMT offset is appended to it in
                        // the row below, with "GMT+08:00" when none is saved.
                        String storeName =  sph.getString("PosStoreName", "") + "(ID:" + PosSettings.getInstance().getPosStoreId() + ")";
                        int posId = PosSettings.getInstance().getPosId();
                        String gmt = PreferenceManager.getInstance().getSalePrefs().getString("gmt", "GMT+08:00");

                        String ipAddress = NetUtil.getIP(getHostActivity(DeviceInfoFragment.this));

                        // An empty IP is shown as the network-disconnected text instead of a blank
                        // value.
                        if (StringUtils.isEmpty(ipAddress)) {
                            ipAddress = getString(R.string.network_disconnected);
                        }

                        String macAddress = PosSettings.getInstance().getMacAddress();
                        // A saved MAC is used only if it is non-empty and contains ':'. Otherwise
                        // it is read from the device through MacAddress and committed to device
                        // prefs under "MacAddress", so later loads can reuse it.
                        if (StringUtils.isEmpty(macAddress) || !macAddress.contains(":")) {
                            macAddress = new MacAddress().getMACAddress(getHostActivity(DeviceInfoFragment.this));
                            PreferenceManager.getInstance().getDevicePrefs().put("MacAddress", macAddress).commit();
                        }

                        String userJson = sph.getString("UserJson", "");
                        String username = PosSettings.getInstance().getUsername();

                        // The PosSettings username is kept unless UserJson parses to a MyProfile.
                        // In that case it becomes account + "/" + nickname, e.g. "acc/" when the
                        // nickname is empty.
                        if (!StringUtils.isEmpty(userJson)) {
                            MyProfile wxResponse = (MyProfile) Json2Bean.getT(userJson, MyProfile.class);
                            if (wxResponse != null) {
                                String nickname = "";
                                if (!StringUtils.isEmpty(wxResponse.nickname)) {
                                    nickname = wxResponse.nickname;
                                }
                                username = wxResponse.toAccount() + "/" + nickname;
                            }
                        }

                        // Header row, created with type 1, goes first. All other rows use the
                        // two-argument form.
                        list.add(new SysMenu("", getString(R.string.device_info), 1));

                        list.add(new SysMenu(storeName + " " + gmt, getString(R.string.store_name)));
                        list.add(new SysMenu(username, getString(R.string.account) + "/" + getString(R.string.nickname)));
                        // Version row shows the app version name with a "v" prefix.
                        list.add(new SysMenu("v" + AppUtils.getVersionName(getHostActivity(DeviceInfoFragment.this)), "Version"));

                        list.add(new SysMenu(posId + "", getString(R.string.pos_id)));
                        list.add(new SysMenu(ipAddress, getString(R.string.ip_address)));
                        list.add(new SysMenu(macAddress, getString(R.string.mac_address)));
                        list.add(new SysMenu(Build.VERSION.RELEASE + "-" + Build.MODEL, getString(R.string.android_device)));
                        // Device tag joins manufacturer, model and device name with underscores,
                        // then "_tag-" and the chip platform from PosSettings.
                        String tag = Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.DEVICE + "_tag-" + PosSettings.getInstance().getChipPlatform();
                        list.add(new SysMenu(tag, "Device"));

                        return list;
                    }
                })
                .compose(RxSchedulers.<List<SysMenu>>normalSchedulers())
                .subscribe(new RxSubscriber<List<SysMenu>>(getActivity()) {
                    @Override
                    public void _onError(ErrData errData) {
                        // Errors from the map step arrive here and are only shown as a toast; the
                        // list stays empty.
                        ToastUtil.getInstance().showToast(getHostActivity(DeviceInfoFragment.this), errData);
                    }

                    @Override
                    public void _onNext(List<SysMenu> sysMenus, int total) {
                        // A new adapter is built and attached for each emission, so a reload
                        // replaces the whole list.
                        SettingsAdapter adapter = new SettingsAdapter(getActivity(), sysMenus);
                        // Attach a list of item information to the recyclerview
                        adapter.attachToRecyclerView(recyclerView);
                    }
                }));
    }

    /**
     * Returns the activity saved in initViews; it is null until initViews has run.
     */
    public static Activity getHostActivity(DeviceInfoFragment deviceInfoFragment) {
        return deviceInfoFragment.activity;
    }

    // Setup adapter
    public class SettingsAdapter extends BaseRecyclerAdapter<SysMenu> {

        public int selectedPosition = -1;// 当前选中的位置
        public Context context;

        public SettingsAdapter(Context context, List<SysMenu> dataList) {
            super(dataList);
            this.context = context;

            // Layout ids are registered under keys 0 and 1, the same values the rows carry as
            // type.
            putLayoutId(0, R.layout.item_settings_text);
            putLayoutId(1, R.layout.item_settings_head);

        }


        @Override
        public void convert(BaseViewHolder2 holder, SysMenu bean, final int position) {
            ((TextView)holder.getView(R.id.tv)).setText(bean.name);
            // Only type 0 rows show code in tv2 and hide the et field. Header rows keep just the
            // name in tv.
            if (bean.type == 0) {
                TextView tv = (TextView) holder.getView(R.id.tv2);
                tv.setText(bean.code);
                tv.setVisibility(View.VISIBLE);
                holder.getView(R.id.et).setVisibility(View.GONE);
            }
        }


    }// End inner classes
}
