/*
 * Bottom dialog that edits one SimpleStock: showStock copies the stock into the fields, and
 * confirm parses them back into the same object and passes it to StockEditListener.onConfirm.
 * Views are bound in initViews, called from onCreate, so setStock, setCategoryMode and
 * setWarehouse work only after show(), as showStockDialog does. A warehouse is picked in
 * SearchFragmentActivity, started on the host activity, and the host hands the choice back through
 * setWarehouse. Whether confirm saves or just closes depends on the stockEditability switch read
 * when the views are built.
 */
package pos.stock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.api.mall.store.bean.SimpleStock;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pos.R;
import com.priratix.pos.activity.SearchFragmentActivity;
import com.priratix.pos.bean.ImageInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.pos.login.SwitchPref;

public class StockEditDialog extends KeyboardDialog {
    /**
     * In category mode, confirm closes the dialog without changing the stock.
     */
    public boolean categoryMode;
    /**
     * Edited in place on confirm, so the caller's object sees the changes.
     */
    public SimpleStock stock;
    public ImageView imageView;
    public ImageView clearView;
    public TextView titleView2;
    public EditText colorEdit;
    public EditText sizeEdit;
    public EditText warehouseEdit;
    public EditText zoneEdit;
    public EditText memoEdit;
    /**
     * The current warehouse choice; it is written into the stock on confirm only when non-null.
     */
    public Warehouse warehouse;
    public StockEditListener listener;
    public Button confirmButton;
    public AppCompatActivity activity;

    public StockEditDialog(@NonNull AppCompatActivity activity) {
        super(activity, R.style.BottomDialogStyle);
        // The activity is kept to load images and to launch the warehouse search.
        this.activity = activity;
    }

    public interface StockEditListener {
        void onImageClick();

        void onConfirm(StockEditDialog dialog, SimpleStock stock);
    }

    public void setStock(SimpleStock stock) {
        this.stock = stock;
        showStock(stock);
    }

    public void setCategoryMode(boolean category) {
        categoryMode = category;
        // Turning the mode off only shows the clear icon again; title and button text set earlier
        // stay as they are.
        clearView.setVisibility(categoryMode ? View.GONE : View.VISIBLE);
        if (categoryMode) {
            titleView2.setText(R.string.category);
            confirmButton.setText(R.string.close);
        }
    }

    public void loadImage(String imageUrl) {
        // The placeholder is shown while loading and on error; DiskCacheStrategy.ALL caches both
        // the original and the cropped image.
        Glide.with(activity).load(imageUrl)
                .centerCrop()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public void showStock(SimpleStock stock) {
        // An id above zero means an existing stock, so id 0 gives the add title.
        String title = stock.id > 0 ? activity.getString(R.string.update_stock) :
                activity.getString(R.string.add_stock);
        titleView2.setText(title);

        // editText, declared in KeyboardDialog, is the quantity field bound in initViews.
        editText.setText(NumericFormat.formatDouble(stock.number));
        colorEdit.setText(stock.color);
        sizeEdit.setText(stock.size);
        zoneEdit.setText(stock.warehouseZone);
        memoEdit.setText(stock.memo);
        // With no warehouse on the stock, the previous warehouse field is kept.
        if (stock.warehouse != null) {
            warehouse = new Warehouse();
            warehouse.sid = stock.warehouse.id;
            warehouse.name = stock.warehouse.name;
            warehouseEdit.setText(warehouse.name);
        }

        editText.requestFocus();

        // Product number, title and thumbnail are shown only when the stock carries a product, and
        // the image only when the product has one.
        SimpleProduct product = stock.product;
        if (product != null) { // show product info
            TextView productNumberView = (TextView) findViewById(R.id.tv_productNumber);
            TextView productTitleView = (TextView) findViewById(R.id.tv_title);

            productNumberView.setText(product.productNumber);
            productTitleView.setText(product.title1);

            ImageInfo imageInfo = product.image;
            if (imageInfo != null) {
                loadImage(imageInfo.thumbnail);
            }
        }
    }

    @Override
    public void initViews() {
        // Base views are bound first; the lookups below need the content view set in onCreate.
        super.initViews();
        titleView2 = (TextView) findViewById(R.id.tv);
        imageView = (ImageView) findViewById(R.id.image);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        editText = (EditText) findViewById(R.id.et); // number edit
        colorEdit = (EditText) findViewById(R.id.et_color);
        sizeEdit = (EditText) findViewById(R.id.et_size);
        warehouseEdit = (EditText) findViewById(R.id.et_warehouse);
        zoneEdit = (EditText) findViewById(R.id.et_zone);
        memoEdit = (EditText) findViewById(R.id.et_memo);

        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageClick();
            }
        });

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        SwitchPref pref = new SwitchPref();
        // Read once when the views are built, so a later change to the switch needs a new dialog.
        boolean editable = pref.isOn("stockEditability");
        confirmButton.setText(editable ? R.string.confirm : R.string.close);
        confirmButton.setOnClickListener(v -> {
            if (!editable) {
                dismissWithKeyboard();
                return;
            }
            // With no listener, confirm does nothing and the dialog stays open.
            if (listener != null) {
                if (categoryMode) { // do not allow modify stock itself when in Category Mode
                    dismissWithKeyboard();
                } else {
                    // Precondition: setStock must have run before this branch.
                    SimpleStock ss = stock;
                    // Parsed first, so a bad number leaves every stock field untouched. For
                    // example, "12.5" gives 12.5, while "" or "abc" refocuses the field and
                    // returns.
                    try {
                        ss.number = Double.parseDouble(textOf(editText));
                    } catch (NumberFormatException e) {
                        editText.requestFocus();
                        return;
                    }
                    ss.color = textOf(colorEdit);
                    ss.size = textOf(sizeEdit);
                    if (warehouse != null) {
                        SimpleBean whh = new SimpleBean();
                        // sid is cast to int for SimpleBean.id, and the same id goes into
                        // warehouseId.
                        whh.id = (int) warehouse.sid;
                        whh.name = warehouse.name;
                        ss.warehouseId = whh.id;
                        ss.warehouse = whh;
                    }
                    ss.warehouseZone = textOf(zoneEdit);
                    ss.memo = textOf(memoEdit);
                    // The dialog is not closed here; the listener receives it and decides.
                    listener.onConfirm(this, ss);
                }
            }
        });
        warehouseEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search result returns to the host activity's onActivityResult, not to this
                // dialog.
                Intent intent = new Intent(getHostActivity(StockEditDialog.this), SearchFragmentActivity.class);
                intent.putExtra("FragmentTag", "WarehouseList");
                intent.putExtra("FragmentSubtitle", getHostActivity(StockEditDialog.this).getString(R.string.select_warehouse));
                intent.putExtra("FragmentHint", getHostActivity(StockEditDialog.this).getString(R.string.warehouse));
                intent.putExtra("FragmentForResult", true);
                getHostActivity(StockEditDialog.this).startActivityForResult(intent, 1004);
            }
        });
    }

    public static StockEditDialog showStockDialog(AppCompatActivity activity, CharSequence tag,
                                                  StockEditListener listener) {
        StockEditDialog dialog = new StockEditDialog(activity);
        // show() comes first because Dialog.show() runs onCreate, which binds the views that the
        // setters use.
        dialog.show();
        dialog.setTitleText(tag);
        dialog.setListener(listener);
        return dialog;
    }

    public void setListener(StockEditListener listener) {
        this.listener = listener;
    }

    public String textOf(EditText text) {
        // Trimmed, so whitespace-only input becomes an empty string.
        return text.getText().toString().trim();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_stock;
    }

    public static AppCompatActivity getHostActivity(StockEditDialog dialog) {
        return dialog.activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Full width and content height, anchored to the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setContentView(getLayoutId());
        // Both outside-touch and Back cancelling follow the base class's
        // shouldCancelOnTouchOutside.
        setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        setCancelable(shouldCancelOnTouchOutside());
        // Runs last because its findViewById calls need the content view set above.
        initViews();
    }

    public void setWarehouse(Warehouse warehouse) {
        // Precondition: the views are bound and warehouse is non-null; the name is shown at once,
        // and the warehouse is used on the next confirm.
        this.warehouse = warehouse;
        warehouseEdit.setText(warehouse.name);
    }
}
