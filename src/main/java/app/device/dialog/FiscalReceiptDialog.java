package app.device.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.order.convert.receipt.InvoicePayment;
import app.order.convert.receipt.ReceiptItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Composes a Hungarian test receipt: taxable or not, receipt id, lines "name;unit price;quantity[;vat code]"
 * and the payment method. The whole total is paid in HUF.
 */
public class FiscalReceiptDialog extends DialogFragment {

    public interface OnConfirmListener {
        void onConfirm(boolean isTaxed, String id, List<ReceiptItem> items, List<InvoicePayment> payments);
    }

    public static final String CURRENCY = "HUF";

    private OnConfirmListener confirmListener;

    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        final CheckBox cbTaxed = new CheckBox(context);
        cbTaxed.setText("Taxable");
        cbTaxed.setChecked(true);
        root.addView(cbTaxed);

        final EditText etId = new EditText(context);
        etId.setHint("Receipt id");
        etId.setSingleLine(true);
        root.addView(etId);

        final EditText etItems = new EditText(context);
        etItems.setHint("name;unit price;quantity[;vat code] per line");
        etItems.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etItems.setMinLines(3);
        etItems.setText("Sajtos kalács;25;1");
        root.addView(etItems, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final RadioGroup rgMethod = new RadioGroup(context);
        rgMethod.setOrientation(RadioGroup.HORIZONTAL);
        final RadioButton rbCash = new RadioButton(context);
        rbCash.setText("CASH");
        rbCash.setId(android.R.id.button1);
        final RadioButton rbCard = new RadioButton(context);
        rbCard.setText("CARD");
        rbCard.setId(android.R.id.button2);
        rgMethod.addView(rbCash);
        rgMethod.addView(rbCard);
        rgMethod.check(android.R.id.button1);
        root.addView(rgMethod);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Receipt")
                .setView(root)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            List<ReceiptItem> items;
            try {
                items = parseItems(etItems.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Wrong line: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (items.isEmpty()) {
                Toast.makeText(context, "No lines", Toast.LENGTH_SHORT).show();
                return;
            }
            String method = rgMethod.getCheckedRadioButtonId() == android.R.id.button2 ? "CARD" : "CASH";
            List<InvoicePayment> payments = new ArrayList<>();
            payments.add(new InvoicePayment(CURRENCY, method, total(items), 1));
            if (confirmListener != null) {
                confirmListener.onConfirm(cbTaxed.isChecked(), etId.getText().toString().trim(), items, payments);
            }
            dismiss();
        }));
        return dialog;
    }

    /** one item per non-empty line: name;unit price;quantity[;vat code] */
    public static List<ReceiptItem> parseItems(String text) {
        List<ReceiptItem> items = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] parts = line.split(";");
            if (parts.length < 3) {
                throw new NumberFormatException(line);
            }
            double price = Double.parseDouble(parts[1].trim());
            double qty = Double.parseDouble(parts[2].trim());
            ReceiptItem item = parts.length > 3
                    ? new ReceiptItem(parts[0].trim(), price, qty, parts[3].trim().toUpperCase(Locale.ROOT))
                    : new ReceiptItem(parts[0].trim(), price, qty);
            items.add(item);
        }
        return items;
    }

    public static double total(List<ReceiptItem> items) {
        double total = 0;
        for (ReceiptItem item : items) {
            total += item.unitPrice * item.quantity;
        }
        return Math.round(total * 100) / 100.0;
    }
}
