package app.shared.pos.mvp.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.api.data.LogData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.crash.CrashFile;
import com.lorvatia.core.widget.MyBottomSheetDialog;
import com.priratix.api.sso.bean.AreaInfo;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.api.sso.data.AreaData;
import com.priratix.meal.activity.HomeActivity;
import com.priratix.pos.R;
import com.priratix.pos.activity.login.LoginActivity;
import com.priratix.pos.activity.sale.RetailActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.base.widget.list.decoration.SpaceItemDecoration;
import app.config.PreferenceManager;
import app.core.ui.widget.dialog.DialogHelper;
import app.enums.OrderType;
import app.kit.base.manager.AppExitManager;
import app.pay.dialog.ListBottomSheet;
import app.pos.config.PosSettings;
import app.ui.adapter.LanguageAdapter;
import app.user.api.UserApi;
import rx.Observable;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

/**
 * Presenter of the login screen: site list cache, language and area-code menus, log upload, and the way
 * from a finished login to the sale screen of the store's type.
 */
public class LoginNavigator extends BasePresenter<LoginNavigator.LoginView> {

    public interface LoginView {
        void login();
    }

    public MyBottomSheetDialog areaSheet;

    /**
     * Caches the site (service) list of the SSO host when it is not cached yet: the store list and the
     * site icon look sites up by code.
     */
    public void init(Activity activity) {
        String siteType = PosSettings.getInstance().getSiteType();
        if (PosSettings.getInstance().getService(siteType.toLowerCase()) != null
                || !NetUtil.isNetworkAvailable(activity)) {
            return;
        }
        Observable<List<ServiceInfo>> services = UserApi.getInstance().getServices();
        mRxManager.add(services
                .compose(RxSchedulers.<List<ServiceInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<List<ServiceInfo>>(activity) {
                    @Override
                    public void _onNext(List<ServiceInfo> list, int what) {
                        if (!ListUtils.isEmpty(list)) {
                            PosSettings.getInstance().saveServices(list);
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        Logger.e("LoginNavigator", "services: " + err.message);
                    }
                }));
    }

    /**
     * Shows the flag of the chosen language on the button; once the screen is shown (a tap on the button),
     * opens the language list. Picking a language restarts at the login screen.
     */
    public void showLanguage(Activity activity, ImageView langView) {
        String locale = Constants.getLocaleStr(activity);
        int resId = ResourceUtils.getMipmapId(activity, "lang_" + locale.toLowerCase().trim());
        if (resId > 0) {
            langView.setImageResource(resId);
        }
        if (!ViewCompat.isAttachedToWindow(langView)) {
            return;
        }
        ListBottomSheet listSheet = new ListBottomSheet();
        listSheet.show(activity, activity.getString(R.string.multi_language));
        RecyclerView rv = listSheet.getRecyclerView();
        LanguageAdapter adapter = new LanguageAdapter(activity, Constants.Languages);
        adapter.setLocale(locale);
        adapter.setOnItemClickListener((position, bean) -> {
            Constants.setLocale(activity, bean.Locale, bean.Text);
            listSheet.getDialog().dismiss();
            AppExitManager.getInstance().finishAllActivities();
            UIHelper.jumpActivity(activity, LoginActivity.class);
        });
        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        rv.addItemDecoration(new SpaceItemDecoration(1, 3));
        rv.setAdapter(adapter);
    }

    /**
     * Log menu: after confirmation uploads the log files of today and the given number of days before.
     */
    public void showLogMenu(Activity activity, int days) {
        DialogHelper.showConfirmDialog(activity, "", activity.getString(R.string.confirm_upload_log) + "？",
                () -> uploadLogs(activity, days));
    }

    public void uploadLogs(final Activity activity, final int days) {
        mRxManager.add(Observable.just("logs")
                .map(s -> {
                    errData = new ErrData();
                    String today = DateUtil.getCurDateStr("yyyy-MM-dd");
                    String names = today;
                    for (int i = 1; i <= days; i++) {
                        names = DateUtil.getSpecifiedDayBefore(today, i, "yyyy-MM-dd") + ";" + names;
                    }
                    AppApi api = new AppApi(PosSettings.getInstance().getErpSsoHost());
                    api.setAuthToken(PosSettings.getInstance().getAccessToken());
                    int posId = PosSettings.getInstance().getPosId();
                    CrashFile crashFile = new CrashFile();
                    for (String name : names.split(";")) {
                        File[] files = new File(Logger.getLogRoot(), name.replace("-", "")).listFiles();
                        if (files == null) {
                            continue;
                        }
                        for (final File file : files) {
                            String contents = crashFile.getCrashLog(file);
                            if (file.getName().contains("crash.log")) {
                                contents = "crash.log\n\n" + contents;
                            }
                            if (StringUtils.isEmpty(contents)) {
                                continue;
                            }
                            Observable<ResData<LogData>> upload = api.log(posId, contents);
                            upload.subscribe(new RxSubscriber<ResData<LogData>>(activity) {
                                @Override
                                public void _onError(ErrData error) {
                                    errData = error;
                                }

                                @Override
                                public void _onNext(ResData<LogData> res, int what) {
                                    if (res.error.code == 0) {
                                        file.delete();
                                    } else {
                                        errData = res.error;
                                    }
                                }
                            });
                        }
                    }
                    return errData;
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, activity.getString(R.string.uploading)) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(ErrData result, int what) {
                        if (result.code == 0) {
                            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.success));
                        } else {
                            _onError(result);
                        }
                    }
                }));
    }

    /**
     * Area-code list of the SSO host; the picked code ("+code") goes into the given view.
     */
    public void showAreaMenu(Activity activity, TextView areaView) {
        Observable<ResData<AreaData>> areas = UserApi.getInstance().getAreas();
        mRxManager.add(areas
                .compose(RxSchedulers.<ResData<AreaData>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<AreaData>>(activity) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(ResData<AreaData> res, int what) {
                        if (res == null || res.error.code != 0 || res.data == null) {
                            _onError(res == null ? new ErrData() : res.error);
                            return;
                        }
                        showAreaSheet(activity, areaView, res.data.list);
                    }
                }));
    }

    private void showAreaSheet(Activity activity, TextView areaView, List<AreaInfo> list) {
        if (areaSheet != null) {
            areaSheet.dismiss();
        }
        // ordered by the numeric area code
        Collections.sort(list, (a, b) -> {
            try {
                return Integer.compare(Integer.parseInt(a.code), Integer.parseInt(b.code));
            } catch (Exception ignored) {
                return 0;
            }
        });
        View view = View.inflate(activity, R.layout.bottom_sheet_listview, null);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(R.string.area);
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        areaSheet = new MyBottomSheetDialog(activity);
        areaSheet.setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> areaSheet.dismiss());

        BaseRecyclerAdapter<AreaInfo> adapter = new BaseRecyclerAdapter<AreaInfo>(R.layout.item_area) {
            @Override
            public void convert(ViewHolder holder, AreaInfo item, int position) {
                holder.setText(R.id.tv, "+" + item.code);
                holder.setText(R.id.tv1, item.name);
                RelativeLayout layout = (RelativeLayout) holder.getView(R.id.root);
                layout.setBackgroundColor(activity.getResources().getColor(position % 2 == 0 ? R.color.white : R.color.lineColor));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setData(list);
        adapter.setOnItemClickListener((parent, itemView, position, id) -> {
            AreaInfo info = adapter.getItem(position);
            areaView.setText("+" + info.code);
            PreferenceManager.getInstance().getAppPrefs().put("Area", info.code).commit();
            areaSheet.dismiss();
        });
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(1, 3));
        areaSheet.show();
    }

    /**
     * The login is complete (theme already chosen): go to the sale screen.
     */
    public void openMain(Activity activity, boolean storeSelected) {
        navigate(activity, storeSelected);
    }

    /**
     * Opens the sale screen of the store's type (restaurant tables or retail sale) and closes the login
     * screen. storeSelected: the store was picked in the store list during this login (the login had refused the
     * saved one), so the screens of a previous store still open are closed too.
     */
    public void navigate(Activity activity, boolean storeSelected) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        boolean restaurant = PosSettings.getInstance().getOrderType() == OrderType.Restaurant.getValue();
        if (storeSelected) {
            AppExitManager.getInstance().finishActivity(restaurant ? RetailActivity.class : HomeActivity.class);
        }
        UIHelper.jumpActivity(activity, restaurant ? HomeActivity.class : RetailActivity.class);
        activity.finish();
    }
}
