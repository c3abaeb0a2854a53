/*
 * A dialog for entering a one-off product by hand: a number, up to two titles and a price, with
 * the price typed on the dialog's own keyboard view. Unless a number was set from outside, typing
 * a price also fills the product number with the prefix plus the price digits, so a price of 1.50
 * gives K150. Enter in the number field moves to the price field. Enter or down in the price field
 * confirms, which builds a Product from the fields and hands it to the sale listener. initViews
 * must run before setProductNumber, because initViews is where the fields are found.
 */
package app.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.ClearEditText;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.priratix.db.litepal.Product;
import com.priratix.pos.R;

import com.lorvatia.core.widget.keyboard.KeyboardHelper;
import app.enums.FeedbackSound;
import app.enums.ThemeMode;
import app.feedback.SoundPlayer;
import app.pos.config.AppManager;
import app.pos.config.PosSettings;
import app.config.PreferenceManager;

public class QuickSaleDialog extends KeyboardDialog {
    /**
     * This is set by setProductNumber. Once it is non-empty, price edits stop rewriting the
     * product number field.
     */
    public String pendingNumber;
    public Button confirmButton;
    public SaleListener saleListener;
    public ClearEditText productNumberInput;
    public ClearEditText titleInput1;
    public ClearEditText titleInput2;
    public ClearEditText priceInput;
    /**
     * Text placed before the price digits in an auto-filled number. It switches between "K" and
     * "#" and is stored in preferences under QuickProductPrefix.
     */
    public String prefix = "K";
    /**
     * The keyboard mode passed to KeyboardHelper when the views are built.
     */
    public int mode;
    public KeyboardHelper keyboardHelper;
    public MyKeyBoardView keyboardView;

    public QuickSaleDialog(@NonNull Context context, int mode) {
        super(context, R.style.StandardDialog);
        this.mode = mode;
    }

    /**
     * Fills the number field and puts the cursor at its end. Because it sets pendingNumber, later
     * price edits no longer overwrite this number.
     */
    public void setProductNumber(String barcode) {
        pendingNumber = barcode;
        productNumberInput.setText(barcode);
        productNumberInput.setSelection(productNumberInput.length());
    }

    @Override
    public void initViews() {
        super.initViews();
        keyboardView = findViewById(R.id.keyboard_view);
        AppManager.getInstance().applyKeyBackground(keyboardView);

        final SharePreferenceUtils prefs = PreferenceManager.getInstance().getAppPrefs();
        TextView productNumberPrefix = findViewById(R.id.tv_productNumberPrefix);
        // The prefix is read once here. The click handler below reads the stored value again
        // rather than using this field.
        prefix = prefs.getString("QuickProductPrefix", "K");
        productNumberPrefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click swaps K and # and saves the result. Any other stored value is written
                // back unchanged.
                String buf = prefs.getString("QuickProductPrefix", "K");
                if(buf.equalsIgnoreCase("K")) {
                    buf = "#";
                }
                else if(buf.equalsIgnoreCase("#")) {
                    buf = "K";
                }
                prefix = buf;
                prefs.put("QuickProductPrefix", buf).commit();
            }
        });

        productNumberInput = findViewById(R.id.et_productNumber);
        productNumberInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up event of enter is handled. It moves focus to the price field,
                // and every other key passes on.
                if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if(event != null) {
                        if(event.getAction() == KeyEvent.ACTION_UP) {
                            priceInput.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        titleInput1 = findViewById(R.id.et_title1);
        titleInput2 = findViewById(R.id.et_title2);
        priceInput = findViewById(R.id.et_unitPrice);
        priceInput.setCursorVisible(true);
        // Which title rows show is set by preferences: the first row is shown by default and the
        // second is hidden by default.
        findViewById(R.id.rl_title1).setVisibility(prefs.getBoolean("quick_show_title1", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_title2).setVisibility(prefs.getBoolean("quick_show_title2", false) ? View.VISIBLE : View.GONE);

        int textColorId = R.color.app_textColor;
        int inputBg = R.drawable.select_input_bg;

        // The night theme swaps the text colour and the input background. Any other theme name
        // keeps the day resources.
        String theme = PosSettings.getInstance().getAppTheme();
        if(theme.equalsIgnoreCase(ThemeMode.Night.getName())) {
            textColorId = R.color.app_textColor_night;
            inputBg = R.drawable.select_input_bg_night;
        }

        applyTheme(textColorId, inputBg);

        // The context must be an Activity or this cast throws. Only the price field is bound to
        // the keyboard view, and each key press plays a beep.
        keyboardHelper = new KeyboardHelper((Activity) context, keyboardView, mode, false, true);
        keyboardHelper.bindEditText(priceInput);
        keyboardHelper.setCallback(new KeyboardHelper.KeyboardHelperCallback() {
            @Override
            public void onKeyPress() {
                new SoundPlayer().play(FeedbackSound.BEEP);
            }

            @Override
            public void onDone() {

            }
        });

        priceInput.setSelection(priceInput.length());

        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A number set from outside takes priority, so auto-fill stops.
                if(!StringUtils.isEmpty(pendingNumber)) {
                    return;
                }

                // The number is rewritten only while it is empty or still equals the prefix plus
                // the price digits without the last one, that is, while it is still the
                // auto-filled value from the previous keystroke. A number typed by hand is left
                // alone. For example, when the price goes from 1.5 to 1.50, the digits are 150 and
                // the old number K15 matches, so the number becomes K150.
                String oldNumber = productNumberInput.getText().toString();
                String buf = s.toString().replace(".", "");
                String oldBarcode = "";
                if(buf.length() > 1) {
                    oldBarcode = buf.substring(0, buf.length() - 1);
                }
                if(StringUtils.isEmpty(oldNumber)
                        || oldNumber.equalsIgnoreCase(prefix + oldBarcode)) {
                    if(StringUtils.isEmpty(pendingNumber)) {
                        productNumberInput.setText(prefix + s.toString().replace(".", ""));
                        productNumberInput.setSelection(productNumberInput.length());
                    }
                }
            }
        });

        // Touching the price field hides the system keyboard. Returning false lets the touch still
        // place focus and the cursor.
        priceInput.setOnTouchListener((v, event) -> {
            UIHelper.hideSystemKeyBoard(priceInput);
            return false;
        });

        priceInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete gets the default handling.
                if(keyCode == KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                // Enter, numpad enter or down arrow confirm the sale on key-down, just as a button
                // click does. confirmButton is assigned below, before any key can arrive.
                if((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    confirmButton.performClick();
                    return true;
                }
                return false;
            }
        });

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing. The product gets the trimmed number
                // and titles and the price parsed by NumericFormat, and every other Product field
                // keeps its default.
                if(saleListener != null) {
                    Product product = new Product();
                    product.productNumber = productNumberInput.getText().toString().trim();
                    product.title1 = titleInput1.getText().toString().trim();
                    product.title2 = titleInput2.getText().toString().trim();
                    product.price1 = NumericFormat.getValue(priceInput.getText().toString());

                    saleListener.onProductConfirmed(product);
                }
            }
        });
        // Focus starts on the number field, which is also passed to the base dialog as its edit
        // text.
        productNumberInput.requestFocus();
        setEditText(productNumberInput);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The system soft keyboard is kept hidden every time the dialog starts, because the dialog
        // supplies its own keyboard view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Gives all four inputs the same background drawable and text colour. It must run after the
     * fields have been found.
     */
    private void applyTheme(int textColorId, int inputBg) {
        productNumberInput.setBackgroundResource(inputBg);
        titleInput1.setBackgroundResource(inputBg);
        titleInput2.setBackgroundResource(inputBg);
        priceInput.setBackgroundResource(inputBg);

        productNumberInput.setTextColor(context.getResources().getColor(textColorId));
        titleInput1.setTextColor(context.getResources().getColor(textColorId));
        titleInput2.setTextColor(context.getResources().getColor(textColorId));
        priceInput.setTextColor(context.getResources().getColor(textColorId));
    }

    public interface SaleListener {
        void onProductConfirmed(final Product product);
    }

    public void setSaleListener(SaleListener saleListener) {
        this.saleListener = saleListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_quick_sale;
    }
}
