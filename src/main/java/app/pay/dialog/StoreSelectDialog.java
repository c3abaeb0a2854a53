/*
 * A bottom sheet that lists the user's stores, filtered by a search keyword, so that one can be
 * chosen as the POS store. Each row shows whether the store is not activated, expired or
 * selectable, and the radio is checked for the saved PosStoreId. Clicking a row first resolves the
 * store's server from the cached services, fetching the service list if it is missing. An expired
 * store then opens the purchase screen, and any other store saves the service as the site. Only
 * activated, unexpired stores are switched to, through an Rx step whose ErrData result goes to
 * SwitchStoreSubscriber, which checks the time zone and notifies the select listener.
 */
package app.pay.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.pos.R;
import com.priratix.pos.activity.login.BuyActivity;
import com.priratix.pos.bean.MenuInfo;

import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import app.profile.ProfileApi;
import app.user.api.UserApi;
import app.enums.ErrorCode;
import app.pos.config.PosSettings;
import app.pos.login.StoreSettingsLoader;
import app.config.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class StoreSelectDialog extends KeyboardDialog {
    /**
     * The text last put into the search field by setSearchText. Setting it does not reload the
     * list.
     */
    public String searchText;
    public RecyclerView storeList;
    public EditText searchInput;
    public BaseRecyclerAdapter storeAdapter = null;
    public RelativeLayout emptyView;
    public ProgressBar progressBar;
    /**
     * The result of the latest switch attempt. It is replaced at the start of each switch and
     * returned to the subscriber, and the profile request's callbacks write their errors into it.
     */
    public ErrData errorData;
    public StoreSelectListener selectListener;
    public CloseListener closeListener;
    /**
     * The activity that hosts the dialog. It is used for toasts, image loading, service lookups
     * and starting the purchase screen.
     */
    public Activity activity;
    public StoreSelectDialog(Activity activity) {
        super(activity, R.style.BottomDialogStyle);
        this.activity = activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back dismisses the dialog and hides the keyboard, and the event is consumed so the
        // default dismissal does not also run.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            dismissWithKeyboard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void setSearchText(String sw) {
        searchText = sw;
        searchInput.setText(searchText);
    }

    @Override
    public void initViews() {
        Window window = getWindow();
        // The window is made full width, sized to its content and pinned to the bottom before the
        // base view setup runs.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        super.initViews();

        // If a close listener is set, it handles the close. Otherwise the dialog hides the
        // keyboard for its edit text itself. In both cases the dialog is then dismissed.
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            if(closeListener != null) {
                closeListener.onClose();
            }
            else if(editText != null) {
                hideKeyboard(context, editText);
            }
            dismissWithKeyboard();
        });

        searchInput = findViewById(R.id.et_productNumber);
        storeList = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.rl_empty);
        progressBar = findViewById(R.id.pb);


        // Read once when the views are built; it is 0 when no store is saved. A row's radio is
        // checked when the row's store id equals this value.
        long currentStoreId = PreferenceManager.getInstance().getAppPrefs().getLong("PosStoreId", 0);
        storeAdapter = new BaseRecyclerAdapter<MyStore>(R.layout.item_store) {
            @Override
            public void convert(ViewHolder viewHolder, MyStore data, int position) {
                viewHolder.setText(R.id.tv_title, data.name + "[ID:" + data.storeId + "]");
                viewHolder.setText(R.id.tv_desc, data.description);

                RadioButton checked = viewHolder.getView(R.id.checked);
                TextView radioText = viewHolder.getView(R.id.text1);
                ImageView iv_right = viewHolder.getView(R.id.iv_right);
                radioText.setVisibility(View.GONE);
                iv_right.setVisibility(View.GONE);
                checked.setVisibility(View.GONE);

                // Row states: no cost settings means the store is not activated. Cost settings
                // with an expired package show the expired note and an arrow. Otherwise the radio
                // is shown. Rows in the first two states get an unselected icon.
                boolean enable = true;
                if(data.costSettings == null) {
                    radioText.setVisibility(View.VISIBLE);
                    radioText.setText(R.string.not_activated);
                    radioText.setTextColor(StoreSelectDialog.this.context.getResources().getColor(R.color.kRedColor));
                    enable = false;
                }
                else {
                    if(!data.isPackageExpires) {
                        checked.setVisibility(View.VISIBLE);
                        checked.setChecked(data.storeId == currentStoreId);
                    }
                    else {
                        radioText.setVisibility(View.VISIBLE);
                        iv_right.setVisibility(View.VISIBLE);
                        radioText.setText(R.string.err_store_expired);
                        radioText.setTextColor(StoreSelectDialog.this.context.getResources().getColor(R.color.kRedColor));
                        enable = false;
                    }
                }

                // The icon comes from the menu entry for the store type. If the store has an
                // image, it is loaded over the icon, and the placeholder is shown while it loads
                // or if it fails.
                MenuInfo menu = PosSettings.getInstance().buildMenuInfo(
                        activity, data.type
                );

                ImageView iv = viewHolder.getView(R.id.iv);

                iv.setImageResource(menu.icon);
                iv.setSelected(enable);
                if(data.image != null) {
                    Glide.with(activity)
                            .load(data.image.url)
                            .centerCrop()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv);
                }

                ImageView ivServ = viewHolder.getView(R.id.iv_serv);
                // The server badge is looked up as a mipmap named serv_ plus the trimmed,
                // lowercase server name, so server "EU " gives serv_eu. If there is no match, the
                // view keeps whatever image it already had.
                int resId = ResourceUtils.getMipmapId(activity, "serv_" + data.server.toLowerCase().trim());
                if(resId > 0) {
                    ivServ.setImageResource(resId);
                }
            }
        };
        storeList.setAdapter(storeAdapter);
        storeAdapter.setOnItemClickListener((view, childView, position, id) -> {
            // The clicked store is kept in a field so that reselectCurrentStore can repeat the
            // switch.
            selectedStore = (MyStore) storeAdapter.getItem(position);
            try {
                // Looks up the cached service by the store's lowercase server name. If none is
                // cached, the list is fetched asynchronously and the server is resolved in its
                // callback, so the switch below can start before that finishes.
                ServiceInfo serv = PosSettings.getInstance().getService(selectedStore.server.toLowerCase());
                if(serv == null) {
                    loadServiceList(activity, selectedStore);
                }
                else {
                    resolveServer(selectedStore, serv);
                }
            }
            catch (Exception e) {
                // Any exception here, such as a null server name, shows its message and returns
                // before the switch.
                ToastUtil.getInstance().showToast(activity, new ErrData(e.getMessage()));
                return;
            }

            // Expired stores go to the purchase screen above and are not switched here.
            if (selectedStore.costSettings != null && !selectedStore.isPackageExpires) switchStore(selectedStore); // only a store with an active package (activated, not expired) is switched to
        });
        
        // The first load uses an empty keyword.
        loadStores("");

        searchInput.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String searchText) {
                UIHelper.hideSystemKeyBoard(searchInput);
                // Submitting the search hides the system keyboard and reloads the list with the
                // typed text.
                loadStores(searchText);
            }
        });
    }
    public MyStore selectedStore;

    /**
     * Repeats the switch for the last clicked store without the package checks done on click.
     * Nothing happens before a row has been clicked.
     */
    public void reselectCurrentStore() {
        if(selectedStore != null) {
            switchStore(selectedStore);
        }
    }


    public interface CloseListener {
        void onClose();
    }

    /**
     * When set, this replaces the dialog's own keyboard hiding on close. Dismissal still happens.
     */
    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    /**
     * Opens the purchase screen with the store's id and type and the resolved host, and waits for
     * a result with request code 1300.
     */
    private void openBuyActivity(MyStore selectedStore, String server) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", selectedStore.storeId);
        bundle.putString("type", selectedStore.type);
        bundle.putString("server", server);

        UIHelper.jumpActivityWithBundleForResult(activity, BuyActivity.class, bundle, 1300);
    }

    private void switchStore(MyStore selectedStore) {
        rxManager.add(Observable.just("change")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String data) {
                        // A new result object is created for each switch. The subscriber treats
                        // code 0 as success.
                        errorData = new ErrData();
                        try {
                            // The cache is cleared first, and then the new store id and server are
                            // committed together.
                            PreferenceManager.getInstance().clearCache();
                            PreferenceManager.getInstance().getAppPrefs()
                                    .put("PosStoreId", selectedStore.storeId)
                                    .put("PosStoreServer", selectedStore.server)
                                    .commit();

                            // The profile API gets the current access token before the stores
                            // request.
                            String auth = PosSettings.getInstance().getAccessToken();
                            ProfileApi.getInstance().setAuthToken(auth);

                            // On success, the profile's page privileges are copied onto the
                            // selected store. A non-zero response code, or a request error, is
                            // recorded in the switch result.
                            ProfileApi.getInstance().getStores()
                                    .subscribe(new RxSubscriber<ResData<MyProfile>>(activity) {
                                        @Override
                                        public void _onError(ErrData err) {
                                            errorData = err;
                                        }

                                        @Override
                                        public void _onNext(ResData<MyProfile> resData, int what) {
                                            if(resData.error.code == 0) {
                                                selectedStore.pagePrivileges = resData.data.posStore.pagePrivileges;
                                            }
                                            else {
                                                errorData.code = resData.error.code;
                                                errorData.message = resData.error.message;
                                            }
                                        }
                                    });
                            // Applies the chosen store's settings. An exception from any step in
                            // this block turns the result into ERR with the exception's message.
                            new StoreSettingsLoader().applyStore(activity, selectedStore, true);
                        }
                        catch (Exception e) {
                            errorData.code = ErrorCode.ERR.getValue();
                            errorData.message = e.getMessage();
                        }
                        return errorData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(
                    new SwitchStoreSubscriber(StoreSelectDialog.this, activity, activity.getString(R.string.store_switching), selectedStore)
                ));
    }

    /**
     * Fetches the stores that match the keyword and shows either the list or the empty view. The
     * progress bar is hidden on both outcomes. A null or empty result hides the list but leaves
     * the adapter's earlier items in place.
     */
    private void loadStores(String keyword) {
        ReqCommon reqCommon = new ReqCommon();
        reqCommon.sw = keyword;

        progressBar.setVisibility(View.VISIBLE);
        new UserApi().getMyStores(reqCommon).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data<MyStore>>>(activity) {
                    @Override
                    public void _onError(ErrData err) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(ResData<Data<MyStore>> resData, int what) {
                        if(resData.data == null || ListUtils.isEmpty(resData.data.list)) {
                            storeList.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        else {
                            storeList.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            storeAdapter.setItems(resData.data.list);
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    private void resolveServer(MyStore selectedStore, ServiceInfo serv) {
        // host part of the service address, without the scheme
        String server = serv.server.toLowerCase().replace("https://", "").replace("http://", "");
        int pos = server.indexOf("/");
        if(pos < 0) {
            pos = server.length();
        }
        String host = server.substring(0, pos);
        String sign = "";
        if(server.length() - 1 > pos) {
            sign = server.substring(pos);
        }
        if(selectedStore.isPackageExpires) {
            openBuyActivity(selectedStore, host);
        }
        else {
            PosSettings.getInstance().saveSite(serv);
        }
    }


    /**
     * Fetches and caches the full service list, then resolves the store's server from that list.
     * An empty list, or a list with no matching entry, shows a service-not-exist toast through the
     * error handler.
     */
    public void loadServiceList(Activity activity, MyStore selectedStore) {
        rxManager.add(
            UserApi.getInstance().getServices()
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<ServiceInfo>>(activity) {
                    @Override
                    public void _onNext(List<ServiceInfo> serviceInfos, int what) {
                        if(!ListUtils.isEmpty(serviceInfos)) {
                            PosSettings.getInstance().saveServices(serviceInfos);
                            ServiceInfo serv = PosSettings.getInstance().getService(selectedStore.server.toLowerCase());
                            if(serv == null) {
                                _onError(new ErrData(activity.getString(R.string.service_not_exist)));
                                return;
                            }
                            resolveServer(selectedStore, serv);
                        }
                        else {
                            _onError(new ErrData(activity.getString(R.string.service_not_exist)));
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                })
        );
    }

    /**
     * This listener is notified through StoreSwitchCallback after a switch succeeds.
     */
    public void setSelectListener(StoreSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_my_stores;
    }

    public interface StoreSelectListener {
        void onStoreSelected(final MyStore store);
    }
}
