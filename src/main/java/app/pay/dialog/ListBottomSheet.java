/*
 * Builds and shows a titled list bottom sheet with a white background and a close icon. Callers
 * attach their own adapter and layout manager through getRecyclerView. Both getters return null
 * until show has run, and each call to show replaces both fields with new instances.
 */
package app.pay.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvatia.core.widget.MyBottomSheetDialog;
import com.priratix.pos.R;

import app.widget.base.list.decoration.ColorDividerItemDecoration;

public class ListBottomSheet {
    public MyBottomSheetDialog dialog;
    public RecyclerView recyclerView;

    public void show(Activity activity, String title){
        View view = View.inflate(activity, R.layout.bottom_sheet_listview, null);
        view.findViewById(R.id.root).setBackgroundColor(activity.getResources().getColor(R.color.white));

        TextView textView = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.recycleView);
        dialog = new MyBottomSheetDialog(activity);
        dialog.setContentView(view);
        textView.setText(title);
        // Close dismisses only while the sheet is still showing.
        view.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
            if(dialog.isShowing())
                dialog.dismiss();
        });
        dialog.show();
        // The divider is added after show, so each call's new RecyclerView gets exactly one
        // lineColor divider of width 1.
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(activity.getResources().getColor(R.color.lineColor), 1));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public BottomSheetDialog getDialog() {
        return dialog;
    }
}
