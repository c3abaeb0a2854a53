/*
 * Shows DRTable rows in a RecyclerView, one inflated item per table displaying its name, and
 * reports taps through an AdapterView-style click listener. The list is swapped wholesale by
 * setTables or refreshTables, and each swap triggers a full rebind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priratix.db.litepal.DRTable;
import com.priratix.pos.R;

import java.util.List;

public class TableAdapter extends RecyclerView.Adapter<TableAdapter.TableViewHolder> {

    public Context context;
    /**
     * Held by reference, not copied, and it must be non-null because getItemCount calls size on
     * it.
     */
    public List<DRTable> tables;
    public int selectedPosition;
    public AdapterView.OnItemClickListener onItemClickListener;


    public TableAdapter(Context context, List<DRTable> tables) {
        super();
        this.context = context;
        this.tables = tables;
    }

    public void setTables(List<DRTable> tables) {
        this.tables = tables;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return tables.size();
    }

    @Override
    public void onBindViewHolder(final TableViewHolder holder, final int position) {
        final DRTable table = tables.get(position);
        holder.nameText.setText(table.name);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked when the tap happens, not at bind time, so one
                // registered after binding still receives clicks.
                if (onItemClickListener != null) {
                    // Reports the position captured when this row was bound, with no parent view
                    // and an id of zero.
                    onItemClickListener.onItemClick(null, holder.itemView, position, 0);
                }
            }
        });

    }

    @Override
    public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ml_item_table, parent, false);
        TableViewHolder viewHolder = new TableViewHolder(v);
        return viewHolder;
    }


    public class TableViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView nameText;

        /**
         * Finds the row's root layout and name text by id; the casts throw if the item layout
         * holds other view types under those ids.
         */
        public TableViewHolder(View v) {
            super(v);
            rootLayout = (RelativeLayout) v.findViewById(R.id.root);
            nameText = (TextView) v.findViewById(R.id.tv);
        }
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void refreshTables(List<DRTable> tables) {
        this.tables = tables;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
