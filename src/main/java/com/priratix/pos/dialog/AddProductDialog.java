/*
 * Collects a new product's number, title, unit price, stock, barcode and cost price and hands the
 * result to a ProductListener. The create-and-sale and create buttons both run submit, which
 * builds a Product through buildProduct and parseField. A malformed number ends the submit at that
 * field without calling the listener. The generate button only forwards to onGenerate, and
 * setProductNumber and setBarcode let the caller fill fields afterwards; every field is null until
 * initViews has looked it up.
 */
package com.priratix.pos.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.litepal.Product;
import com.priratix.pos.R;

public class AddProductDialog extends KeyboardDialog {

    public EditText productNumberEdit, title1Edit, unitPriceEdit, stockEdit, barcodeEdit, costPriceEdit;

    public ProductListener listener;

    /**
     * The flag andPay is true for the create-and-sale button and false for the plain create
     * button.
     */
    public interface ProductListener {
        void onSubmit(boolean andPay, Product product);

        void onGenerate();
    }

    public AddProductDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();

        productNumberEdit = findViewById(R.id.et_productNumber);
        title1Edit = findViewById(R.id.et_title1);
        unitPriceEdit = findViewById(R.id.et_unitPrice);
        stockEdit = findViewById(R.id.et_stock);
        barcodeEdit = findViewById(R.id.et_barcode1);
        costPriceEdit = findViewById(R.id.et_costPrice);

        TextView btn1 = findViewById(R.id.btn1);
        btn1.setText(context.getResources().getString(R.string.create) + "&" + context.getResources().getString(R.string.sale));
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(true);
            }
        });

        View btn2 = findViewById(R.id.btn2);
        btn2.setOnClickListener(v -> submit(false));


        findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does the same clearing as resetInputs, but focus stays where it was.
                productNumberEdit.getText().clear();
                title1Edit.getText().clear();
                unitPriceEdit.getText().clear();
                stockEdit.getText().clear();
                barcodeEdit.getText().clear();
                costPriceEdit.getText().clear();
            }
        });


        findViewById(R.id.btn_gen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog fills no field itself here; putting a generated number in is left to
                // the caller, for example via setProductNumber.
                if (listener != null) {
                    listener.onGenerate();
                }
            }
        });

        // Pointing the inherited editText at the product number field makes the show listener
        // focus it and hide the soft keyboard.
        editText = productNumberEdit;
        if (editText != null) {
            setOnShowListener(dialog -> {
                editText.requestFocus();
                hideKeyboard(context, editText);
            });
        }

        // Neither back press nor an outside touch closes the dialog, and this class never
        // dismisses itself, so closing is up to the caller.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Text fields are copied as typed and numeric ones go through parseField in the order unit
     * price, stock, cost price. The first malformed one throws NumberFormatException after being
     * marked, so a direct caller must catch it as submit does.
     */
    public Product buildProduct() {
        Product product = new Product();
        product.productNumber = productNumberEdit.getText().toString();
        product.title1 = title1Edit.getText().toString();
        product.price1 = parseField(unitPriceEdit);
        product.stock = parseField(stockEdit);
        product.barcode1 = barcodeEdit.getText().toString();
        product.costPrice = parseField(costPriceEdit);
        return product;
    }

    /** Hands the product to the listener, unless a number field holds no number (it then shows the error). */
    private void submit(boolean sale) {
        // Without a listener nothing is built or validated, so no field gets an error mark.
        if (listener != null) {
            Product product;
            try {
                product = buildProduct();
            } catch (NumberFormatException e) {
                return;
            }
            // The dialog stays open after a successful submit.
            listener.onSubmit(sale, product);
        }
    }

    /**
     * Empty text gives 0, so an empty stock becomes 0.0, and "12.5" gives 12.5. Text like "abc"
     * sets the input_error message, focuses the field and rethrows, which abandons the whole
     * build.
     */
    private double parseField(EditText edit) {
        String text = edit.getText().toString();
        if (StringUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            edit.setError(getContext().getString(R.string.input_error));
            edit.requestFocus();
            throw e;
        }
    }

    public void setBarcode(String barcode) {
        barcodeEdit.setText(barcode);
    }

    public void setProductNumber(String number) {
        productNumberEdit.setText(number);
    }

    /** Clears every input after a product was created, ready for the next one. */
    public void resetInputs() {
        productNumberEdit.getText().clear();
        title1Edit.getText().clear();
        unitPriceEdit.getText().clear();
        stockEdit.getText().clear();
        barcodeEdit.getText().clear();
        costPriceEdit.getText().clear();
        // Focus returns to the product number field so the next entry starts there.
        productNumberEdit.requestFocus();
    }

    public EditText getProductNumberEdit() {
        return productNumberEdit;
    }

    public EditText getUnitPriceEdit() {
        return unitPriceEdit;
    }

    public void setListener(ProductListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_product;
    }
}
