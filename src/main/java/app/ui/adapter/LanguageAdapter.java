/*
 * Standalone RecyclerView adapter for LangBean rows showing an icon and text. The selected row is
 * found by comparing each bean's Locale with the adapter's locale string. Tapping a row stores its
 * position and locale, rebinds every row so the check mark and selected state move, and then calls
 * the listener. The two-argument constructor shows the check mark, while the three-argument one
 * uses the given layout and leaves showCheck false.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.R;
import com.lorvatia.core.bean.LangBean;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    /**
     * Updated on tap and by the setter, but binding decides selection from locale, not from this.
     */
    public int selectedPosition = 0;

    public boolean showCheck;

    /**
     * A row whose bean Locale equals this string is shown as selected; setLocale does not refresh
     * the rows.
     */
    public String locale = "zh_CN";

    public OnItemClickListener listener;

    public int layoutId = R.layout.item_language;

    public List<LangBean> data;

    public Context context;

    public LanguageAdapter(Context context, List<LangBean> data) {
        this.data = data;
        this.context = context;

        showCheck = true;
    }

    public LanguageAdapter(Context context, List<LangBean> data, int layoutId) {
        this.data = data;
        this.context = context;
        this.layoutId = layoutId;
    }

    public List<LangBean> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new LanguageViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<LangBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, final int position) {
        // Every bean needs a non-null Locale, because equals is called on it below.
        final LangBean bean = data.get(position);
        int iconId = bean.IconId;
        holder.icon.setImageResource(iconId);
        holder.text.setText(bean.Text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; notifyDataSetChanged rebinds all
                // rows so the previously selected row loses its check.
                selectedPosition = position;
                locale = bean.Locale;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(position, bean);
                }
            }
        });
        boolean isSelected = bean.Locale.equals(locale);
        // With showCheck false the check mark stays hidden, and only the root's selected state
        // marks the choice.
        if (showCheck) {
            holder.check.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        holder.root.setSelected(isSelected);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout root;
        public ImageView check;
        public ImageView icon;
        public TextView text;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            // The layout must have root as a RelativeLayout plus iv_check, iv and tv; otherwise
            // the casts fail or the later bind calls hit null.
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            check = (ImageView) itemView.findViewById(R.id.iv_check);
            icon = (ImageView) itemView.findViewById(R.id.iv);
            text = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, LangBean bean);
    }
}
