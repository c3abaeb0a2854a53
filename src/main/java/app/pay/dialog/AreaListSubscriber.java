/*
 * Handles the area list response by replacing the AuthDialog's bottom sheet with a freshly built
 * three-column picker. Choosing an entry writes "+code" into areaView and closes the sheet. A null
 * response or a nonzero error code goes to _onError, which shows a toast instead. AreaAdapter and
 * DismissClickListener both reach back through this subscriber: the adapter for the activity's
 * colors, the listener for AuthDialog.bottomSheetDialog. That field is shared state on the
 * AuthDialog, and each successful response overwrites it.
 */
package app.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.MyBottomSheetDialog;
import com.priratix.api.sso.bean.AreaInfo;
import com.priratix.api.sso.data.AreaData;
import com.priratix.pos.R;

import app.base.widget.list.decoration.SpaceItemDecoration;
import widget.adapter.BaseRecyclerAdapter;

import java.util.Collections;
import java.util.List;

public class AreaListSubscriber extends RxSubscriber<ResData<AreaData>> {
    public final Activity activity;
    public final TextView areaView;
    public final AuthDialog authDialog;

    public AreaListSubscriber(AuthDialog authDialog, Context context, Activity activity, TextView areaView) {
        super(context);
        this.authDialog = authDialog;
        this.activity = activity;
        this.areaView = areaView;
    }

    @Override
    public void _onError(ErrData err) {
        ToastUtil.getInstance().showToast(activity, err);
    }

    @Override
    public void _onNext(ResData<AreaData> res, int method) {
        // A null response is reported with the no_data string; otherwise res.error itself is
        // passed on.
        if (res == null || res.error.code != 0)
            _onError(res == null ? new ErrData(activity.getString(R.string.no_data)) : res.error);
        else {
            // Any sheet left from an earlier response is dismissed before the field is replaced,
            // so it does not stay on screen once its reference is gone.
            Dialog dialog = authDialog.bottomSheetDialog;
            if (dialog != null)
                dialog.dismiss();

            List<AreaInfo> list = res.data.list;
            // The server list is sorted in place with AuthDialog's inner comparator, so adapter
            // positions follow the sorted order.
            Collections.sort(list, authDialog.new AreaInfoComparator());
            View view = View.inflate(activity, R.layout.bottom_sheet_listview, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText("区域");

            RecyclerView recycleView = view.findViewById(R.id.recycleView);
            authDialog.bottomSheetDialog = new MyBottomSheetDialog(activity);
            authDialog.bottomSheetDialog
                    .setContentView(view);
            view.findViewById(R.id.iv_close).setOnClickListener(new DismissClickListener(this));

            BaseRecyclerAdapter<AreaInfo> adapter = new AreaAdapter(this, R.layout.item_area);
            recycleView.setAdapter(adapter);
            adapter.setData(list);
            // The item is looked up by its position in the adapter, so clicking an entry whose
            // code is 86 sets the field to +86.
            adapter.setOnItemClickListener((adapter1, holder, pos, id) -> {
                AreaInfo info = adapter.getItem(pos);
                String str = "+" + info.code;
                areaView.setText(str);
                authDialog.bottomSheetDialog.dismiss();
            });
            // Three columns, and the item decoration is given the same column count.
            recycleView.setLayoutManager(new GridLayoutManager(activity, 3));
            recycleView.addItemDecoration(new SpaceItemDecoration(1, 3));
            authDialog.bottomSheetDialog.show();
        }
    }
}
