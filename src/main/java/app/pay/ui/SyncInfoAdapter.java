/*
 * lists sync tasks with a title, last sync time, progress bar and one button. Rows whose type is
 * "product" toggle between a sync and a cancel state, cancelling through the global
 * AppConstants.cancelSyncProduct flag, while other rows disable their button once a sync starts.
 * Starting a sync is reported to the optional click listener with the row position.
 */
package app.pay.ui;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.pos.R;
import com.priratix.pos.bean.SyncInfo;

import app.config.AppConstants;
import app.ui.listener.OnItemClickListener;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

public class SyncInfoAdapter extends BaseRecyclerAdapter<SyncInfo> {
    public Context context;
    public OnItemClickListener clickListener;

    public SyncInfoAdapter(Context context, int layoutId) {
        super(layoutId);
        this.context = context;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void convert(ViewHolder holder, SyncInfo item, final int position) {
        String title = item.title;
        // the count is appended only on the first row once loaded and above zero, e.g. a title
        // Products with count 42 becomes Products(42).
        holder.setText(R.id.tv, (position == 0 && item.loaded && item.count > 0) ? (title + "(" + item.count + ")") : title);

        TextView tv = holder.getView(R.id.tv1);
        if (item.synced) {
            tv.setTextColor(context.getResources().getColor(R.color.kBlueColor));
        }

        // an empty lastDatetime yields just the label and the colon.
        tv.setText(context.getString(R.string.last_sync_time) + "：" + (StringUtils.isEmpty(item.lastDatetime) ? "" : item.lastDatetime));
        TextView btn = holder.getView(R.id.btn);

        // type must be non-null here and in the click handler, since equalsIgnoreCase is called on
        // it.
        if (item.type.equalsIgnoreCase("product")) {
            btn.setEnabled(true);

            if (item.sync) {
                btn.setText(context.getString(R.string.cancel));
                btn.setBackgroundResource(R.drawable.selector_red_btn);
            } else {
                btn.setText(context.getString(R.string.sync));
                btn.setBackgroundResource(R.drawable.btn_bg);
            }
        } else {
            // non-product buttons stay disabled while their sync flag is set.
            btn.setEnabled(!item.sync);
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.type.equalsIgnoreCase("product")) {
                    btn.setEnabled(true);

                    if (item.sync) {
                        // the flag is global; clearing item.sync and rebinding with
                        // notifyDataSetChanged also resets the button background to btn_bg.
                        AppConstants.cancelSyncProduct = true;

                        item.sync = false;
                        btn.setText(R.string.sync);
                        notifyDataSetChanged();
                    } else {
                        item.sync = true;
                        btn.setText(R.string.cancel);

                        if (clickListener != null) {
                            clickListener.onItemClick(v, position);
                        }
                    }
                } else {
                    btn.setText(R.string.sync);
                    btn.setEnabled(false);

                    if (clickListener != null) {
                        clickListener.onItemClick(v, position);
                    }

                }
            }
        });

        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);

        // a max of 0 or less keeps the bar's current max; progress is still set and the bar shown.
        if (item.progressMax > 0) {
            progressBar.setMax(item.progressMax);
        }

        progressBar.setProgress(item.progress);
        progressBar.setVisibility(View.VISIBLE);
    }
}
