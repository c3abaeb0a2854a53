/*
 * Binds each AreaInfo row of the area picker that AreaListSubscriber builds, showing the code with
 * a leading plus sign beside the name, and takes its colors from the subscriber's activity.
 */
package app.pay.dialog;

import android.widget.RelativeLayout;

import com.priratix.api.sso.bean.AreaInfo;
import com.priratix.pos.R;

import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

public class AreaAdapter extends BaseRecyclerAdapter<AreaInfo> {
    public final AreaListSubscriber subscriber;

    public AreaAdapter(AreaListSubscriber subscriber, int layoutId) {
        super(layoutId);
        this.subscriber = subscriber;
    }

    @Override
    public void convert(ViewHolder holder, AreaInfo item, int position) {
        holder.setText(R.id.tv, "+" + item.code);
        holder.setText(R.id.tv1, item.name);
        RelativeLayout layout = (RelativeLayout) holder.getView(R.id.root);
        // Even positions get white and odd ones lineColor, so rows 0, 1, 2 come out white, line,
        // white.
        layout.setBackgroundColor(subscriber.activity.getResources().getColor(position % 2 == 0 ? R.color.white : R.color.lineColor));
    }
}
