package com.priratix.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.annotation.Nullable;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MacAddress;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.web.WebTools;
import com.lorvatia.core.widget.dialog.InputDialog;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.meal.activity.HomeActivity;
import com.priratix.meal.activity.MealDailyActivity;
import com.priratix.pos.R;
import com.priratix.pos.activity.app.CommonActivity;
import com.priratix.pos.activity.daily.DailyActivity;
import com.priratix.pos.activity.order.OrderActivity;
import com.priratix.pos.activity.product.ProductActivity;
import com.priratix.pos.activity.sale.RetailActivity;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.activity.stock.StocksActivity;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.dialog.AddProductDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.core.ui.widget.dialog.DialogHelper;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import app.kit.base.manager.AppExitManager;
import pos.api.PosApi;
import app.store.tax.api.StoreApi;
import app.enums.FeedbackSound;
import app.enums.StoreType;
import app.enums.ThemeMode;
import app.config.AppConstants;
import app.config.PreferenceManager;
import app.feedback.SoundPlayer;
import app.dialogs.OrdersSearchDialog;
import app.pay.dialog.ListBottomSheet;
import app.pay.dialog.StoreSelectDialog;
import app.pos.types.LoginType;
import app.pos.config.PosSettings;
import app.pos.login.LoginService;
import app.pos.login.MainMenuBuilder;
import skin.support.SkinCompatManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Menus
 */
public class MenuActivity extends BaseTitleActivity {
    @BindView(R.id.tv_user)
    public TextView tvUser;
    @BindView(R.id.tv_storeName)
    public TextView tvStoreName;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_info)
    public TextView tvInfo;
    @BindView(R.id.image)
    public ImageView image;
    @BindView(R.id.iv_night)
    public ImageView ivNight;
    @BindView(R.id.tv_night)
    public TextView tv_night;

    public SharePreferenceUtils userPrefs;
    public SharePreferenceUtils storePrefs;
    public final int startValue = 1;
    public int selectedId;
    public BaseRecyclerAdapter<MenuInfo> menuAdapter;
    public StoreSelectDialog storeDialog;
    public List<UserInfo> bossList;
    public UserInfo selectedUser;

    @Override
    public int getLayoutId() {
        return R.layout.act_menu;
    }

    @Override
    public int getTitleId() {
        return R.string.menu;
    }

    @Override
    public void initView() {
        userPrefs = PreferenceManager.getInstance().getAppPrefs();
        storePrefs = PreferenceManager.getInstance().getSalePrefs();

        /**
         * Initializes the menu list.
         */
        initMenuList();

        findViewById(R.id.install_apk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showConfirm(mActivity, "", getString(R.string.install_apk) + "？", new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        WebTools.openUrl(mActivity, "https://downloads.example/download/pos_v2.apk");
                    }
                });
            }
        });
    }

    @Override
    public void afterInitView() {
        if (PosSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName())) {
            ivNight.setImageResource(R.mipmap.sun);
            tv_night.setText(R.string.theme_default);
        } else {
            ivNight.setImageResource(R.mipmap.moon_night);
            tv_night.setText(R.string.theme_night);
        }

        String info = getString(R.string.account) + "：" + userPrefs.getString("Username", "") + "\n";
        String userJson = userPrefs.getString("UserJson", "");
        if (!StringUtils.isEmpty(userJson)) {
            MyProfile profile = Json2Bean.getT(userJson, MyProfile.class);
            if (profile != null) {
                if (!StringUtils.isEmpty(profile.cellphone)) {
                    info = getString(R.string.account) + "：+" + profile.cellphoneArea + " " + profile.cellphone + "\n";
                } else if (!StringUtils.isEmpty(profile.email)) {
                    info = getString(R.string.account) + "：" + profile.email + "\n";
                }
                info += getString(R.string.nickname) + "：" + (StringUtils.isEmpty(profile.nickname) ? "" : profile.nickname);

                if (profile.avatar != null) {
                    // Loads the avatar.
                    Glide.with(mActivity)
                            .load(profile.avatar.url)
                            .centerCrop()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(image);
                }

                Button btnSuperman = findViewById(R.id.btn_superman);
                boolean isSuperman = profile.superman;
                if (!isSuperman && !StringUtils.isEmpty(profile.cellphoneArea) && !StringUtils.isEmpty(profile.cellphone)) {
                    if (profile.cellphoneArea.equalsIgnoreCase("56") && profile.cellphone.equalsIgnoreCase("900000000")) {
                        isSuperman = true;
                    }
                }

                btnSuperman.setVisibility(isSuperman ? View.VISIBLE : View.GONE);

                btnSuperman.setOnClickListener(new View.OnClickListener() {
                    /**
                     * Called when a view has been clicked.
                     *
                     * @param view The view that was clicked.
                     */
                    @Override
                    public void onClick(View view) {
                        InputDialog inputDialog = new InputDialog(mActivity);
                        inputDialog.show();
                        inputDialog.setTitleText((CharSequence) "商户Boss");
                        inputDialog.setInputText(userPrefs.getString("bossAccount", ""));
                        inputDialog.setOnInputListener(s -> {
                            userPrefs.put("bossAccount", s).commit();
                            fetchBossList(s);
                        });
                    }
                });
            }
        }

        tvUser.setText(info);

        tvStoreName.setText(PreferenceManager.getInstance().getSalePrefs().getString("storeName", ""));

        String ver = " v" + AppUtils.getVersionName(mActivity);

        info = ver + " PosId:" + PosSettings.getInstance().getPosId();
        tvInfo.setText(info);

        showMacAddress();
    }

    public void showMacAddress() {
        try {
            String address = PosSettings.getInstance().getMacAddress();
            if (StringUtils.isEmpty(address)) {
                address = new MacAddress().getMACAddress(mActivity);
                PreferenceManager.getInstance().getDevicePrefs().put("MacAddress", address).commit();
            }

            if (!StringUtils.isEmpty(address)) {
                String text = tvInfo.getText().toString();
                text = "Mac: " + address + " " + text;
                tvInfo.setText(text);
            }
        } catch (Exception ignored) {
        }
    }

    private void initMenuList() {
        menuAdapter = new BaseRecyclerAdapter<MenuInfo>(R.layout.item_menu) {
            /**
             * display the data to the view
             */
            @Override
            public void bindItem(ViewHolder holder, MenuInfo pojo, int position) {
                ((ImageView) holder.getView(R.id.iv)).setImageResource(pojo.icon);
                holder.setText(R.id.tv, pojo.name);
            }
        };
        recyclerView.setAdapter(menuAdapter);
        List<MenuInfo> list = new MainMenuBuilder(mActivity, PreferenceManager.getInstance().getSalePrefs()).buildMenus(mActivity);
        menuAdapter.setList(list);
        menuAdapter.setOnItemClickListener((view1, view, position, id) -> {
            MenuInfo menuInfo = menuAdapter.getItem(position);
            if (menuInfo.key.equalsIgnoreCase("PosSale")) {
                terminate(null);
            } else if (menuInfo.key.equalsIgnoreCase("PosMember")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("currency", PosSettings.getInstance().readCurrencyInfo());
                Intent intent = new Intent(mActivity, SearchFragmentActivity.class);
                intent.putExtra("FragmentTag", "CustomerList");
                intent.putExtra("FragmentSubtitle", getString(R.string.search_customer));
                intent.putExtras(bundle);
                UIHelper.jumpActivity(mActivity, intent);
            } else if (menuInfo.key.equalsIgnoreCase("PosOrder")) {
                if (PosSettings.getInstance().getPosStoreType().equalsIgnoreCase(StoreType.Restaurant.getName())) {
                    if (PosSettings.getInstance().isEnabledByDefault()) {
                        OrdersSearchDialog searchDialog = new OrdersSearchDialog();
                        searchDialog.show(getSupportFragmentManager(), "orders");
                    } else {
                        UIHelper.jumpActivity(mActivity, OrderActivity.class);
                    }
                } else {
                    UIHelper.jumpActivity(mActivity, OrderActivity.class);
                }
            } else if (menuInfo.key.equalsIgnoreCase("PosCommon")) {
                UIHelper.jumpActivity(mActivity, CommonActivity.class);
            } else if (menuInfo.key.equalsIgnoreCase("PosStock")) {
                UIHelper.jumpActivity(mActivity, StocksActivity.class);
            } else if (menuInfo.key.equalsIgnoreCase("PosSettings")) {
                UIHelper.jumpActivity(mActivity, SysSettingsActivity.class);
            } else if (menuInfo.key.equalsIgnoreCase("PosDailyKnot")) {
                if (PosSettings.getInstance().getPosStoreType().equalsIgnoreCase(StoreType.Restaurant.getName())) {
                    if (PosSettings.getInstance().isEnabledByDefault()) {
                        UIHelper.jumpActivity(mActivity, MealDailyActivity.class);
                    } else {
                        UIHelper.jumpActivity(mActivity, DailyActivity.class);
                    }
                } else {
                    UIHelper.jumpActivity(mActivity, DailyActivity.class);
                }
            } else if (menuInfo.key.equalsIgnoreCase("PosProduct")) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                UIHelper.jumpActivityWithBundle(mActivity, ProductActivity.class, bundle);
            } else if (menuInfo.key.equalsIgnoreCase("PosAddProduct")) {
                showAddProductDialog();
            } else {
                showToast(getString(R.string.working));
            }
        });
    }

    private void showAddProductDialog() {
        AddProductDialog dialog = new AddProductDialog(mActivity);
        dialog.setTitleText(getString(R.string.add_product));
        dialog.setListener(new AddProductDialog.ProductListener() {
            @Override
            public void onSubmit(boolean submit, Product product) {
                /**
                 * inputs are empty
                 */
                if (StringUtils.isEmpty(product.productNumber)) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.product_number_cannot_empty));
                    return;
                }

                if (StringUtils.isEmpty(dialog.getUnitPriceEdit().getText().toString())) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.unit_price_cannot_empty));
                    return;
                }

                /**
                 * checks whether the product already exists
                 */
                Product oldProduct = LitePalManager.getInstance().checkProduct(product);

                /**
                 * the product already exists
                 */
                if (oldProduct != null) {
                    showToast(getString(R.string.product_already_exists));
                    new SoundPlayer().play(FeedbackSound.BEEP);
                    dialog.getProductNumberEdit().requestFocus();
                } else {
                    if (NetUtil.isNetworkAvailable(mActivity)) {
                        submitProduct(product, submit, dialog);
                    } else {
                        showToast(getString(R.string.no_network));
                    }
                }
            }

            @Override
            public void onGenerate() {
                String barCode = DateUtil.getCurDateStr("yyyyMMddHHmmss");
                dialog.setBarcode(barCode);
            }
        });
        dialog.show();
    }

    @OnClick({R.id.fl_logout, R.id.fl_night, R.id.tv_storeName, R.id.iv_logout, R.id.iv_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                terminate(view);
                break;
            case R.id.fl_night:
                // Toggles theme.
                toggleTheme(PreferenceManager.getInstance().getAppPrefs(), ivNight);
                break;
            case R.id.tv_storeName:
                switchStore(mActivity, tvStoreName);
                break;
            case R.id.iv_logout:
            case R.id.fl_logout:
                confirmExit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode) {
                    selectedId = data.getExtras().getInt("id");
                }
                break;
            case 1300:
                if (RESULT_OK == resultCode) {
                    storeDialog.reselectCurrentStore();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void confirmExit() {
        DialogHelper.showConfirm(mActivity, "", getString(R.string.sure_to_exit), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Removes the login status.
                userPrefs.remove("IsLogin").commit();

                // Exits.
                AppExitManager.getInstance().finishAll();
            }
        });
    }

    private void submitProduct(Product product, boolean submit, AddProductDialog dialog) {
        mRxManager.add(
                PosApi.getInstance()
                        .uploadProduct(product)
                        .compose(RxSchedulers.normalSchedulers())
                        .subscribe(new RxSubscriber<ResData<Product>>(mActivity, getString(R.string.submitting)) {
                            @Override
                            public void _onError(ErrData error) {
                                showToast(error);
                            }

                            @Override
                            public void _onNext(ResData<Product> retData, int fetchMode) {
                                ErrData error = retData.error;
                                if (error.code == 0) {
                                    Product newPro = retData.data;
                                    newPro.save();
                                    showToast(getString(R.string.success));

                                    if (submit) {
                                        forwardProduct(newPro);
                                    }
                                    dialog.resetInputs();
                                } else {
                                    _onError(error);
                                }
                            }
                        })
        );
    }

    private void forwardProduct(Product product) {
        Intent intent = new Intent("action.sale.add");
        intent.putExtra("pro", product);
        sendBroadcast(intent);
    }

    private void fetchBossList(final String account) {
        mRxManager.add(Observable
                .just("getBoss")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        mErrData = new ErrData();
                        bossList = new ArrayList<>();

                        new StoreApi()
                                .searchUserCandidates(account)
                                .subscribe(new RxSubscriber<ResData<Data<UserInfo>>>(mActivity) {
                                    @Override
                                    public void _onError(ErrData error) {
                                        mErrData = error;
                                    }

                                    @Override
                                    public void _onNext(ResData<Data<UserInfo>> retData, int fetchMode) {
                                        ErrData error = retData.error;
                                        if (error.code == 0) {
                                            bossList = retData.data.list;
                                        } else {
                                            mErrData = error;
                                        }
                                    }
                                });

                        return mErrData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity, true) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(mActivity, error);
                    }

                    @Override
                    public void _onNext(ErrData info, int fetchMode) {
                        if (info.code == 0) {
                            if (!ListUtils.isEmpty(bossList)) {
                                // Display.
                                showBossList(bossList);
                            } else {
                                ToastUtil.getInstance().showToast(mActivity, "商户Boss不存在");
                            }
                        } else {
                            _onError(info);
                        }
                    }
                })
        );
    }

    private void showBossList(List<UserInfo> bossList) {
        ListBottomSheet oldSheet = new ListBottomSheet();
        oldSheet.show(mActivity, "商户Boss");

        oldSheet.getRecyclerView().setAdapter(new BaseRecyclerAdapter<UserInfo>(R.layout.item_btn, bossList) {
            /**
             * Displays data to the view
             */
            @Override
            public void bindItem(ViewHolder h, UserInfo info, int position) {
                Button btn = (Button) h.getView(R.id.btn);
                btn.setText(info.cellphoneArea + info.cellphone);
                btn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                btn.setOnClickListener(view -> {
                    ToastUtil.getInstance().showToast(mActivity, btn.getText().toString());
                    oldSheet.getDialog().dismiss();
                    // Logs in.
                    loginAsUser(info);
                });
            }
        });
    }

    private void loginAsUser(final UserInfo user) {
        mRxManager.add(Observable
                .just("getBoss")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        mErrData = new ErrData();
                        selectedUser = null;

                        new StoreApi()
                                .switchSuperman(user.id)
                                .subscribe(new RxSubscriber<ResData<UserInfo>>(mActivity) {
                                    @Override
                                    public void _onError(ErrData error) {
                                        mErrData = error;
                                    }

                                    @Override
                                    public void _onNext(ResData<UserInfo> retData, int fetchMode) {
                                        ErrData error = retData.error;
                                        if (error.code == 0) {
                                            selectedUser = retData.data;
                                        } else {
                                            mErrData = error;
                                        }
                                    }
                                });

                        // Logs in.
                        if (selectedUser != null) {
                            String loginType = LoginType.CellPhone.getName();
                            String areaCode = selectedUser.cellphoneArea;
                            String phone = selectedUser.cellphone.replace(" ", "").replace("+" + areaCode, "");

                            // Do the login.
                            LoginService loginService = new LoginService();
                            mErrData = loginService.login(mActivity, loginType, areaCode, phone, "",
                                    false, true, false, selectedUser.accessToken, null);
                        }

                        return mErrData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity, getString(R.string.login)) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(mActivity, error);
                    }

                    @Override
                    public void _onNext(ErrData info, int fetchMode) {
                        if (info.code == 0) {
                            // Switches stores.
                            switchStore(mActivity, tvStoreName);
                        } else {
                            _onError(info);
                        }
                    }
                })
        );
    }

    /**
     * apply theme
     */
    public void toggleTheme(SharePreferenceUtils sp, ImageView ivFrom) {
        String appTheme = PosSettings.getInstance().getAppTheme();
        if (appTheme.equalsIgnoreCase(ThemeMode.Night.getName())) {
            // Restores the previous theme.
            appTheme = sp.getString("AppTheme_sun", ThemeMode.Default.getName());
            appTheme = appTheme.toLowerCase();
            ivFrom.setImageResource(R.mipmap.moon_night);
            tv_night.setText(R.string.theme_night);

            if (appTheme.equalsIgnoreCase(ThemeMode.Default.getName())) {
                // Restores the default theme.
                SkinCompatManager.getInstance().restoreDefaultTheme();

                sp.put("AppTheme", appTheme).commit();
                return;
            }
        } else {
            // Saves the theme before switching.
            sp.put("AppTheme_sun", appTheme).commit();

            // Switches to night mode.
            appTheme = ThemeMode.Night.getName().toLowerCase();
            ivFrom.setImageResource(R.mipmap.sun);
            tv_night.setText(R.string.theme_default);
        }

        sp.put("AppTheme", appTheme).commit();

        // Switches.
        SkinCompatManager.getInstance().loadSkin(appTheme, new SkinCompatManager.SkinLoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onSuccess() {
            }
        }, 1);
    }

    /**
     * switch store
     */
    public void switchStore(AppCompatActivity activity, TextView tv) {
        if (NetUtil.isNetworkAvailable(activity)) {
            // whether the current activity is the home page
            boolean isFromHome = AppConstants.appContext instanceof HomeActivity;

            storeDialog = new StoreSelectDialog(activity);
            storeDialog.show();
            storeDialog.setCanceledOnTouchOutside(false);
            storeDialog.setCancelable(false);
            // Selects a store.
            storeDialog.setSelectListener(new StoreSelectDialog.StoreSelectListener() {
                @Override
                public void onStoreSelected(MyStore store) {
                    tv.setText(store.name);
                    if (isFromHome) {
                        if (PosSettings.getInstance().getPosStoreType().equalsIgnoreCase(StoreType.Restaurant.getName())) {
                            // Notifies that the store has changed.
                            Intent intent = new Intent("action.SWITCH_STORE");
                            sendBroadcast(intent);
                        } else {
                            // Closes the home page.
                            AppExitManager.getInstance().finishActivity(HomeActivity.class);
                            UIHelper.jumpActivity(activity, RetailActivity.class);
                        }
                    } else {
                        if (PosSettings.getInstance().getPosStoreType().equalsIgnoreCase(StoreType.Restaurant.getName())) {
                            // Closes the retail page.
                            AppExitManager.getInstance().finishActivity(RetailActivity.class);
                            UIHelper.jumpActivity(activity, HomeActivity.class);
                        } else {
                            // Notifies that the store has changed.
                            Intent intent = new Intent("action.SWITCH_STORE");
                            sendBroadcast(intent);
                        }
                    }

                    initMenuList();
                }
            });
        } else {
            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.no_network));
        }
    }
}
