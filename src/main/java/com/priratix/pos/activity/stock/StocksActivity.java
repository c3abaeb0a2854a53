package com.priratix.pos.activity.stock;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.store.bean.SimpleStock;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pos.R;
import com.priratix.pos.activity.SearchFragmentActivity;

import app.member.StockListFragment;
import app.store.tax.api.StoreApi;
import pos.stock.ui.StockEditDialog;

/**
 * Stock of the store (menu "PosStock"): search the stock lines by product number or title, filter by warehouse,
 * and edit a line (number, colour, size, warehouse, zone, memo) in StockEditDialog, saved on the server.
 */
public class StocksActivity extends BaseTitleActivity {
    /** request code of the warehouse picker (StockEditDialog starts it with the same code) */
    public static final int REQUEST_WAREHOUSE = 1004;

    public EditText searchInput;
    public TextView warehouseView;
    public StockListFragment listFragment;
    public StockEditDialog editDialog;

    @Override
    public int getLayoutId() {
        return R.layout.act_stocks;
    }

    @Override
    public int getTitleId() {
        return R.string.stock;
    }

    @Override
    public void initView() {
        super.initView();
        searchInput = findViewById(R.id.et_search);
        warehouseView = findViewById(R.id.tv_warehouse);

        listFragment = StockListFragment.newInstance("");
        listFragment.setItemClickListener((item, position) -> showEditDialog((SimpleStock) item));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, listFragment).commit();

        searchInput.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                    && event.getAction() == KeyEvent.ACTION_UP) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.btn_search).setOnClickListener(v -> search());
        warehouseView.setOnClickListener(v -> pickWarehouse());
        findViewById(R.id.iv_clear).setOnClickListener(v -> {
            warehouseView.setText("");
            listFragment.setWarehouseId(0);
            search();
        });
    }

    public void search() {
        UIHelper.hideSystemKeyBoard(searchInput);
        listFragment.setKeyword(searchInput.getText().toString().trim());
        listFragment.loadHomePage();
    }

    public void pickWarehouse() {
        Intent intent = new Intent(mActivity, SearchFragmentActivity.class);
        intent.putExtra("FragmentTag", "WarehouseList");
        intent.putExtra("FragmentSubtitle", getString(R.string.select_warehouse));
        intent.putExtra("FragmentForResult", true);
        startActivityForResult(intent, REQUEST_WAREHOUSE);
    }

    public void showEditDialog(SimpleStock stock) {
        editDialog = StockEditDialog.showStockDialog(mActivity, getString(R.string.update_stock), new StockEditDialog.StockEditListener() {
            @Override
            public void onImageClick() {
            }

            @Override
            public void onConfirm(StockEditDialog dialog, SimpleStock edited) {
                saveStock(dialog, edited);
            }
        });
        editDialog.setStock(stock);
    }

    /** Saves an edited stock line (a new one when it has no id) and shows the saved line in the list. */
    public void saveStock(final StockEditDialog dialog, final SimpleStock stock) {
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            showToast(getString(R.string.no_network));
            return;
        }
        StoreApi api = new StoreApi();
        final boolean isNew = stock.id <= 0;
        mRxManager.add((isNew ? api.addStocks(stock) : api.saveStock2(stock))
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SimpleStock>>(mActivity, getString(R.string.submitting)) {
                    @Override
                    public void _onError(ErrData error) {
                        showToast(error);
                    }

                    @Override
                    public void _onNext(ResData<SimpleStock> res, int fetchMode) {
                        if (res.error != null && res.error.code != 0) {
                            _onError(res.error);
                            return;
                        }
                        SimpleStock saved = res.data != null ? res.data : stock;
                        if (saved.product == null) {
                            saved.product = stock.product;
                        }
                        if (isNew) {
                            listFragment.prependStock(saved);
                        } else {
                            int index = listFragment.adapter.getData().indexOf(stock);
                            if (index >= 0) {
                                listFragment.adapter.getData().set(index, saved);
                            }
                            listFragment.adapter.notifyDataSetChanged();
                        }
                        showToast(getString(R.string.success));
                        dialog.dismissWithKeyboard();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_WAREHOUSE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Warehouse warehouse = new Warehouse();
        warehouse.sid = data.getLongExtra("id", 0);
        warehouse.name = data.getStringExtra("name");
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.setWarehouse(warehouse);
        } else {
            warehouseView.setText(warehouse.name);
            listFragment.setWarehouseId(warehouse.sid);
            search();
        }
    }
}
