/*
 * binds categories into a recycler grid: each cell shows the local product count above a formatted
 * name, plus an image loaded with Glide or a placeholder. The row whose position equals the base
 * adapter's getPosition() is drawn as selected, and setColors picks the selected background and
 * the unselected text color. The name formatter and display scale are created on the first bind
 * and reused after that.
 */
package app.pay.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.Category;
import com.priratix.pos.R;
import com.priratix.pos.helper.TitleHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder2;
import app.pos.config.PosSettings;

import java.util.List;

public class CategoryAdapter extends BaseRecyclerAdapter<Category> {
    public Context context;
    public TitleHelper titleHelper;
    /**
     * display-title setting, read once together with titleHelper and not read again on later
     * binds.
     */
    public int scale;
    public int backgroundColorRes = R.color.background2;
    public int textColorRes = R.color.app_textColor;

    public CategoryAdapter(Context context, List<Category> data) {
        super(data);
        this.context = context;
        putLayoutId(0, R.layout.item_category);
    }

    public void setColors(int backgroundColorRes, int textColorRes) {
        this.backgroundColorRes = backgroundColorRes;
        this.textColorRes = textColorRes;
    }

    @Override
    public void convert(BaseViewHolder2 holder, Category item, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv);
        TextView tv = (TextView) holder.getView(R.id.tv);

        // lazy setup on the first bind; if titleHelper is assigned from outside, the scale read is
        // skipped and scale stays 0 unless it is set too.
        if (titleHelper == null) {
            titleHelper = new TitleHelper(context);
            scale = PosSettings.getInstance().getSaleDisplayTitle();
        }
        String categoryName = titleHelper.formatCategoryName(item, scale, "/");

        // count and name go on two lines, e.g. a count of 12 and a name formatted as Drinks give
        // "12\nDrinks".
        tv.setText(item.productCountLocal + "\n" + categoryName);

        String url = item.url;

        if (!StringUtils.isEmpty(url)) {
            RequestBuilder request = Glide.with(getContext()).load(url).centerCrop()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }

        // the selected row gets backgroundColorRes and the primary color for its text; every other
        // row gets a transparent background and textColorRes.
        holder.getView(R.id.root).setSelected(getPosition() == position);
        holder.getView(R.id.root).setBackgroundColor(context.getResources().getColor(getPosition() == position ? backgroundColorRes : R.color.transparent));
        tv.setTextColor(getContext().getResources().getColor(getPosition() == position ? R.color.app_colorPrimary : textColorRes));
    }
}
