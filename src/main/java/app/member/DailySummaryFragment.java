/*
 * Lists daily order counts per salesperson for one date and shop, read from local records through
 * OrderHelper.getDailyCount inside an Observable that ListFragment subscribes to. The date and
 * shopId fields must be set, by newInstance or setDateAndShop, before that subscription, because
 * the Observable reads them only when it runs. For a manager role a summary row goes at the top.
 * convert marks the row at the adapter's current position as the selected row.
 */
package app.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.tools.widget.CircleImageView;
import com.priratix.api.base.DataBase;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.fragment.ListFragment;

import app.pos.config.PosSettings;
import widget.adapter.ViewHolder;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class DailySummaryFragment extends ListFragment<ListPresenter, Daily> {

    /**
     * Read when the subscription made in getObservable runs, not when the Observable is built, so
     * later changes apply to the next load.
     */
    public String date;
    public long shopId;

    public static DailySummaryFragment newInstance(String date,  long shopId) {
        DailySummaryFragment f = new DailySummaryFragment();
        f.shopId = shopId;
        f.date = date;
        return f;
    }
    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase<Daily>>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase<Daily> >> subscriber) {
                ResData<DataBase<Daily>> data = new ResData<>();
                data.data = new DataBase<>();
                data.data.list = OrderHelper.getInstance().getDailyCount(date, shopId);
                // Only managers get the summary row. Its count is the sum of count plus count2
                // over all fetched rows, e.g. rows (3, 1) and (2, 0) give 6.
                if (PosSettings.getInstance().isManagerRole()) {
                    int count = 0;
                    for (int i = 0; i < data.data.list.size(); i++) {
                        count += (data.data.list.get(i).count + data.data.list.get(i).count2);
                    }

                    Daily d = new Daily();
                    d.saleName = getString(R.string.summary);
                    d.date = date;
                    d.count = count;
                    // Index 0 puts the summary row ahead of the per-salesperson rows.
                    data.data.list.add(0, d);
                }
                ((Observer) subscriber).onNext(data);
            }
        });
    }


    /**
     * Only stores the values; the list shows them after the Observable is subscribed again.
     */
    public void setDateAndShop(String date, long shopId) {
        this.date = date;
        this.shopId = shopId;
    }

    @Override
    public void convert(ViewHolder holder, Daily bean, int position) {
        CircleImageView iv = (CircleImageView) holder.getView(R.id.iv);
        iv.setBorderColor(R.color.lineColor);
        iv.setImageResource(R.mipmap.ic_avatar);
        // Each row shows count plus count2 as one formatted figure after the order-count label.
        holder.setText(R.id.tv_count, getString(R.string.order_count) + "：" + NumericFormat.formatDouble(bean.count + bean.count2));
        ((TextView)holder.getView(R.id.tv_name)).setText(bean.saleName);

        ((RelativeLayout)holder.getView(R.id.root)).setBackgroundColor(
                getResources().getColor(adapter.getPosition() == position? R.color.white : R.color.transparent));

        // The row at adapter.getPosition() is the selected one: it gets a white background, a
        // visible vw marker and a checked iv_check, while every other row is transparent with the
        // marker gone.
        holder.getView(R.id.vw).setVisibility(adapter.getPosition() == position? View.VISIBLE:View.GONE);
        ((ImageView) holder.getView(R.id.iv_check)).setSelected(adapter.getPosition() == position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_daily;
    }

    @Override
    public void setupDecoration() {

    }
}
