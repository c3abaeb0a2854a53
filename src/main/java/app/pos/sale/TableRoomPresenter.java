/*
 * Drives the room and table screen. loadRooms and loadTables build their lists inside an Rx map,
 * rebuild a TabLayout by posting work to the UI thread, and hand the result to TableView.
 * applyDiscount and releaseTable send one server call each and, on success, update the DRTable
 * object passed in before refreshing the view. In online mode the server request is subscribed
 * inside the map, and the map returns whatever the shared rooms or tables field holds once that
 * subscribe call returns. Every subscription is registered with getRxManager.
 */
package app.pos.sale;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.api.mall.meal.bean.ReqTable;
import com.priratix.db.litepal.DRRoom;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.R;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.dialog.DiscountDialog;

import app.restaurant.RestaurantApi;
import app.config.PreferenceManager;
import app.enums.DrSaleMode;
import app.enums.TableStatus;
import app.base.BasePresenter2;
import app.pos.tableview.TableView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class TableRoomPresenter extends BasePresenter2<TableView> {
    /**
     * Replaced with a new list on each loadRooms call. It also holds the two synthetic tabs added
     * by addRoomTabs.
     */
    public List<DRRoom> rooms;
    /**
     * Replaced on each loadTables call. It stays empty in offline mode and whenever the server
     * response carries a non-zero error code.
     */
    public List<DRTable> tables;

    /**
     * Offline mode yields six blank rooms. In either mode addRoomTabs then puts an "all" entry
     * (sid -1) at index 0 and a takeout entry (sid 0) at index 1, so the offline result has eight
     * rooms and tab positions match list indexes.
     */
    public void loadRooms(final Activity context, final TabLayout tabLayout, final int saleMode) {
        Subscription subscription = Observable.just("rooms")
                .map(new Func1<String, List<DRRoom>>() {
                    @Override
                    public List<DRRoom> call(String s) {
                        rooms = new ArrayList<>();
                        if (saleMode == DrSaleMode.Online.getValue()) {
                            ReqCommon reqCommon = new ReqCommon();
                            // Asks for up to 9999 rooms in a single request.
                            reqCommon.limit = 9999;
                            RestaurantApi api = new RestaurantApi();
                            api.getRooms(reqCommon)
                                    .subscribe(new RxSubscriber<ResData<Data<DRRoom>>>(context) {
                                        @Override
                                        public void _onNext(ResData<Data<DRRoom>> resData, int seq) {
                                            // An error code of 0 is treated as success. Any other
                                            // code leaves rooms as the empty list created above,
                                            // and _onError ignores failures here, so no toast is
                                            // shown.
                                            if (resData.error.code == 0) {
                                                rooms = resData.data.list;
                                            }
                                        }

                                        @Override
                                        public void _onError(ErrData errData) {

                                        }
                                    });
                        } else {
                            rooms.add(new DRRoom());
                            rooms.add(new DRRoom());
                            rooms.add(new DRRoom());
                            rooms.add(new DRRoom());
                            rooms.add(new DRRoom());
                            rooms.add(new DRRoom());
                        }

                        // Changes rooms in place, so the list returned next already includes the
                        // two synthetic entries.
                        addRoomTabs(context, tabLayout, rooms);
                        return rooms;
                    }

                    private void addRoomTabs(final Activity context, final TabLayout tabLayout, final List<DRRoom> rooms) {
                        DRRoom fauxRoom = new DRRoom();
                        fauxRoom.name = context.getString(R.string.all);
                        fauxRoom.sid = -1;
                        // The "all" entry is inserted before the takeout entry, so takeout ends up
                        // at index 1 rather than being shifted.
                        rooms.add(0, fauxRoom);

                        DRRoom fauxRoom2 = new DRRoom();
                        fauxRoom2.sid = 0;
                        fauxRoom2.name = context.getString(R.string.takeout);
                        rooms.add(1, fauxRoom2);

                        // Tab changes are made through runOnUiThread so they reach the widget on
                        // the main thread whatever thread runs the map. The clear is queued first,
                        // so it runs before the additions, which keep list order.
                        context.runOnUiThread(() -> tabLayout.removeAllTabs());
                        for (int i = 0; i < rooms.size(); i++) {
                            // Copies the loop index into a final variable so the Runnable can
                            // capture it.
                            int finalI = i;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tabLayout.addTab(tabLayout.newTab().setText(rooms.get(finalI).name));
                                }
                            });
                        }
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<DRRoom>>(context) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }

                    @Override
                    public void _onNext(List<DRRoom> drRooms, int seq) {
                        // Rooms are passed with no summary; the view receives null.
                        getView().showRooms(drRooms, null);
                    }
                });
        getRxManager().add(subscription);
    }

    /**
     * Only online mode fetches tables. The status summary tabs are rebuilt only when
     * reqTable.status is empty or equals the All status name; otherwise the existing tabs are left
     * as they are.
     */
    public void loadTables(final Activity context, final ReqTable reqTable, final int saleMode, final TabLayout tabLayout) {
        Subscription subscription = Observable.just("tables")
                .map(new Func1<String, List<DRTable>>() {
                    @Override
                    public List<DRTable> call(String s) {
                        tables = new ArrayList<>();
                        if (saleMode == DrSaleMode.Online.getValue()) {
                            // optional sort of tables by id
                            boolean sort = PreferenceManager.getInstance().getAppPrefs()
                                    .getBoolean("TABLES_SORT_OPERATE_DATETIME", false);
                            // When the preference is set, this changes the caller's reqTable, so
                            // the id-ascending order stays on that object for later requests too.
                            if (sort) {
                                reqTable.orderBy = "id";
                                reqTable.order = "asc";
                            }
                            // end sorting

                            RestaurantApi api = new RestaurantApi();
                            api.getTables(reqTable)
                                    .subscribe(new RxSubscriber<ResData<Data<DRTable>>>(context) {
                                        @Override
                                        public void _onNext(ResData<Data<DRTable>> resData, int seq) {
                                            if (resData.error.code == 0) {
                                                tables = resData.data.list;
                                            }
                                        }

                                        @Override
                                        public void _onError(ErrData errData) {

                                        }
                                    });
                        }

                        // work out summary
                        if (StringUtils.isEmpty(reqTable.status) || reqTable.status.equalsIgnoreCase(TableStatus.All.getName())) {
                            // For tables with statuses Ready, Ready and Paid, all is 3, ready is
                            // 2, paid is 1 and the rest are 0. A status that matches none of the
                            // five names counts only toward all.
                            int all = tables.size();
                            int ready = 0;
                            int taken = 0;
                            int ordered = 0;
                            int urged = 0;
                            int paid = 0;

                            for(DRTable t : tables){
                                if(t.status.equalsIgnoreCase(TableStatus.Ready.getName())){
                                    ready++;
                                }else if(t.status.equalsIgnoreCase(TableStatus.Taken.getName())){
                                    taken++;
                                }else if(t.status.equalsIgnoreCase(TableStatus.Ordered.getName())){
                                    ordered++;
                                }else if(t.status.equalsIgnoreCase(TableStatus.Urged.getName())){
                                    urged++;
                                }else if(t.status.equalsIgnoreCase(TableStatus.Paid.getName())){
                                    paid++;
                                }
                            }

                            // Each tab label is the localized status name, a newline and its
                            // count; the MenuInfo key is the status name itself.
                            final List<MenuInfo> menu2s = new ArrayList<>();
                            menu2s.add(new MenuInfo(TableStatus.All.getName(), context.getString(R.string.all)+"\n"+all));
                            menu2s.add(new MenuInfo(TableStatus.Ready.getName(), context.getString(R.string.ml_status_ready)+"\n"+ready));
                            menu2s.add(new MenuInfo(TableStatus.Taken.getName(), context.getString(R.string.ml_status_taken)+"\n"+taken));
                            menu2s.add(new MenuInfo(TableStatus.Ordered.getName(), context.getString(R.string.ml_status_ordered)+"\n"+ordered));
                            menu2s.add(new MenuInfo(TableStatus.Urged.getName(), context.getString(R.string.ml_status_urged)+"\n"+urged));
                            menu2s.add(new MenuInfo(TableStatus.Paid.getName(), context.getString(R.string.ml_status_paid)+"\n"+paid));

                            // Unlike the room tabs, the old selection listeners are also removed
                            // here before the tabs are rebuilt.
                            context.runOnUiThread(() -> {
                                tabLayout.removeAllTabs();
                                tabLayout.clearOnTabSelectedListeners();
                            });
                            for(int i=0;i<menu2s.size();i++){
                                int finalI = i;
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TabLayout.Tab t = tabLayout.newTab().setText(menu2s.get(finalI).name);
                                        // Stores the MenuInfo on the tab so code handling a
                                        // selection can read the status key from the tab.
                                        t.setTag(menu2s.get(finalI));
                                        tabLayout.addTab(t);
                                    }
                                });
                            }
                        }
                        // end work summary

                        return tables;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<DRTable>>(context) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }

                    @Override
                    public void _onNext(List<DRTable> drTables, int seq) {
                        getView().showTables(drTables, null);
                    }
                });
        getRxManager().add(subscription);
    }

    /**
     * Saves reqTable on the server. On success it copies only customerNumber onto the local table,
     * closes the dialog and redraws that table. A non-zero error code goes through _onError, which
     * shows a toast.
     */
    public void applyDiscount(Activity context, DiscountDialog dialog, DRTable DRTable, ReqTable reqTable) {
        RestaurantApi api = new RestaurantApi();
        Subscription subscription = api.saveTable(reqTable)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<DRTable>>(context, true) {
                    @Override
                    public void _onNext(ResData<DRTable> resData, int seq) {
                        if (resData.error.code == 0) {
                            DRTable.customerNumber = reqTable.customerNumber;
                            dialog.dismissDialog();
                            getView().showTable(DRTable);
                        } else {
                            _onError(resData.error);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }
                });

        getRxManager().add(subscription);
    }

    /**
     * Clears the table on the server by its sid. On success it resets the local object to the
     * Ready status with no customers, zero total, and no order or order time, then passes position
     * back so the view can update that one entry.
     */
    public void releaseTable(Activity context, DRTable DRTable, int position) {
        RestaurantApi api = new RestaurantApi();
        Subscription subscription = api.clearTable(DRTable.sid)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<DRTable>>(context, true) {
                    @Override
                    public void _onNext(ResData<DRTable> resData, int seq) {
                        if (resData.error.code == 0) {
                            DRTable.status = TableStatus.Ready.getName();
                            DRTable.customerNumber = 0;
                            DRTable.totalPrice = 0.0;
                            DRTable.order = null;
                            DRTable.orderDateTime = null;
                            getView().showTableStatus(DRTable, position);
                        } else {
                            _onError(resData.error);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(context, errData);
                    }
                });
        getRxManager().add(subscription);
    }
}
