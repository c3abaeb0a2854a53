/*
 * shows paper items as image cells and marks those recorded in a PaperData map, keyed by the item
 * id as a string, with a count badge and a delete button. The delete button hands the bound item
 * and position to an optional listener; setPaperData swaps the whole map source used by later
 * binds.
 */
package app.pay.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.pos.R;
import com.priratix.pos.bean.PaperData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import pos.note.PayPaper;

import java.util.HashMap;

public class PaperAdapter extends BaseRecyclerAdapter<PayPaper> {
    public Context context;
    public OnDeleteListener listener;
    public PaperData paperData;

    public PaperAdapter(Context context, int layoutId) {
        super(layoutId);
        this.context = context;

        // starts with an empty map so convert can run before setPaperData; any replacement must
        // also carry a non-null map.
        paperData = new PaperData();
        paperData.map = new HashMap<>();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final PayPaper item, final int position) {
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        String url = item.imageUrl;

        if (!StringUtils.isEmpty(url)) {
            RequestBuilder request2 = Glide.with(context).load(url).centerCrop()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            request2.into(iv);
        } else {
            iv.setImageResource(R.mipmap.placeholder);
        }

        final TextView tv_page = (TextView) holder.getView(R.id.tv_page);
        final TextView tv_del = (TextView) holder.getView(R.id.tv_del);
        // e.g. item id 5 and a map holding "5" -> 3 show the delete button and "x3"; without the
        // key both views are hidden.
        boolean haskey = paperData.map.containsKey("" + item.id);
        tv_del.setVisibility(haskey ? View.VISIBLE : View.GONE);
        tv_page.setVisibility(!haskey ? View.GONE : View.VISIBLE);
        tv_page.setText("x" + paperData.map.get("" + item.id));

        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the position is the one captured when this row was bound.
                if (listener != null) {
                    listener.onDelete(item, position);
                }
            }
        });
    }

    public void setPaperData(PaperData paperData) {
        this.paperData = paperData;
    }

    public interface OnDeleteListener {
        void onDelete(PayPaper item, int position);
    }
}
