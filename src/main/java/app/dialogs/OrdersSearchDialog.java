/*
 * Shows a right-docked dialog that holds an order list and runs keyword searches against it.
 * initViews runs from onCreateView. It builds the child list fragment, swaps it into the frame
 * container, and wires both the text field's editor action and the search button to runSearch.
 * runSearch passes the keyword to the list and refreshes it. onStart then sets the window to a
 * fixed 430dp width at full height, anchors it bottom right and gives it a slide animation.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;

import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.pos.R;

import app.enums.ShopType;
import app.fragments.SaleOrderListFragment;
import app.pos.config.PosSettings;
import app.sync.callback.TableListener;

public class OrdersSearchDialog extends DialogFragment {

    public TableListener callback;
    public SaleOrderListFragment listFragment;

    private void initViews(View view) {
        listFragment = new SaleOrderListFragment();
        PosSettings posSettings = PosSettings.getInstance();
        // True only when the configured store industry type equals the tea value. It reaches the
        // list fragment before the fragment is attached.
        boolean readData = posSettings.getSaleStoreIndustryType() == ShopType.Tea.getValue();
        listFragment.tryLoadData(readData);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frame, listFragment)
                .commit();
        // Marks the child as visible to the user right after its transaction is queued.
        listFragment.setUserVisibleHint(true);

        EditText et = (EditText) view.findViewById(R.id.et);
        // Every editor action hides the keyboard and searches, whatever its action id or key
        // event. Returning true consumes the action.
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                UIHelper.hideSystemKeyBoard(et);
                runSearch(et.getText().toString());
                return true;
            }
        });

        // Uses the same path as the keyboard action, so both entry points read the field's text at
        // the moment of the tap.
        view.findViewById(R.id.btn_search).setOnClickListener(v->{
            UIHelper.hideSystemKeyBoard(et);
            runSearch(et.getText().toString());
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
    }

    public void setCallback(TableListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.StandardDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ml_dlg_orders, null);
        initViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        // Drops the reference to the child fragment so the dialog no longer holds it after
        // destruction.
        listFragment = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and then the window
        // setup is skipped.
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Converts 430 from dp to pixels for the current screen density.
            int width = DensityUtils.dip2px(getContext(), 430);
            window.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            window.setWindowAnimations(R.style.RightInAndOutStyle);
        }
    }

    /**
     * Needs the listFragment that initViews created. The keyword, even an empty one, replaces the
     * previous keyword before the refresh reloads the list.
     */
    private void runSearch(String what) {
        listFragment.setSearchKeyword(what);
        listFragment.onRefresh();
    }
}
