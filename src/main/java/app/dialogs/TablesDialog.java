/*
 * Shows a right-docked dialog that holds the table picker fragment. initTables runs from
 * onCreateView. It creates the child fragment, hands it the table listener if one was set, and
 * swaps it into the frame container. onStart sets the window width to the screen width minus the
 * sale panel dimension, at full height, anchored bottom right with a slide animation.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;

import com.lorvatia.core.utils.DensityUtils;
import com.priratix.meal.fragment.TablesFragment;
import com.priratix.pos.R;

import app.sync.callback.TableListener;

public class TablesDialog extends DialogFragment {

    public TableListener callback;
    public TablesFragment tablesFragment;

    private void initTables(View view) {
        tablesFragment = new TablesFragment();
        // setCallback must be called before the view is created. A listener set later never
        // reaches the child fragment.
        if (callback != null) {
            tablesFragment.setSelectListener(callback);
        }

        getChildFragmentManager().beginTransaction()
                .replace(R.id.frame, tablesFragment)
                .commit();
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
        View v = inflater.inflate(R.layout.ml_dlg_tables, null);
        initTables(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Leaves room for the sale panel. For example, a 1920 px screen with a 600 px sale
            // width gives a 1320 px dialog.
            int width = DensityUtils.getScreenWidth(getContext())
                    - getResources().getDimensionPixelSize(R.dimen.ml_width_sale);
            window.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            window.setWindowAnimations(R.style.RightInAndOutStyle);
        }
    }
}
