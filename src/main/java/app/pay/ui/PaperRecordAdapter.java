/*
 * Shows payment records as rows, where each record pairs a pay amount with a count. Each row reads
 * "amount x count" and shows the line total followed by the unit string. updateRecord merges an
 * incoming record into the list by matching its amount: it adds to or subtracts from the count,
 * drops a row that reaches exactly zero, and otherwise appends the record and re-sorts the list by
 * descending amount. summarize walks the same list to produce a grand total and a map from
 * formatted amount to count. The list passed to the constructor is the one that is mutated, so the
 * caller shares it.
 */
package app.pay.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.utils.NumericFormat;
import com.priratix.pos.R;
import com.priratix.pos.bean.PaperData;
import com.priratix.pos.bean.PaperRecord;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperRecordAdapter extends RecyclerView.Adapter<PaperRecordAdapter.PaperViewHolder> {
    public List<PaperRecord> records;
    public Context context;
    /**
     * Appended to every row total at bind time, so set it before rows are bound.
     */
    public String unit;

    public PaperRecordAdapter(Context context, List<PaperRecord> records) {
        this.context = context;
        this.records = records;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void clearRecords() {
        if (records != null) {
            records.clear();
        }
    }

    /**
     * Adds payMoney times page for each record. For example, 50 x 3 and 20 x 2 give 190. The map
     * is keyed by the formatted amount, so two records that format alike keep only the later
     * count.
     */
    public PaperData summarize() {
        double total = 0;
        Map map = new HashMap<>();
        PaperData data = new PaperData();
        for (int i = 0; i < records.size(); i++) {
            PaperRecord record = records.get(i);
            double d = record.payMoney;
            total += d * record.page;
            map.put(NumericFormat.formatDouble(d), record.page);
        }
        data.total = total;
        data.map = map;
        return data;
    }

    public List<PaperRecord> getData() {
        return this.records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(PaperViewHolder holder, int position) {
        PaperRecord record = records.get(position);
        String name = NumericFormat.formatDouble(record.payMoney) + "x" + record.page;
        holder.nameView.setText(name);
        holder.totalView.setText(NumericFormat.formatDouble(record.page * record.payMoney) + unit);
    }

    @Override
    public PaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View popupWindowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_record, parent, false);
        return new PaperViewHolder(popupWindowView);
    }

    /**
     * type false 减，true 加
     */
    public void updateRecord(PaperRecord entity, boolean type) {
        // Compares each stored amount with the absolute incoming amount, so a negative amount
        // still finds its positive row. Only the first match is changed, and then the method
        // returns.
        for (int i = 0; i < records.size(); i++) {
            // 金额相同
            if (records.get(i).payMoney == Math.abs(entity.payMoney)) {
                if(type){
                    records.get(i).page+=entity.page;
                }else{
                    records.get(i).page-=entity.page;
                    // Only an exact zero removes the row; the count is compared as a number, with
                    // no tolerance.
                    if(records.get(i).page==0){
                        records.remove(i);
                    }
                }
                notifyDataSetChanged();
                return;
            }
        }
        // When no amount matched, the entity is appended as is and the list is re-sorted, which
        // keeps rows in descending amount order for display.
        records.add(entity);
        if(records.size()>0) {
            Collections.sort(records, new PaperComparator());
        }
        notifyDataSetChanged();
    }

    public class PaperViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, totalView;

        public PaperViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            totalView = view.findViewById(R.id.tv_total);
        }
    }

    /**
     * Orders by payMoney from high to low, for example 100 before 50 before 20. Equal amounts
     * compare as 0, so the sort keeps their existing order.
     */
    public class PaperComparator implements Comparator<PaperRecord> {
        @Override
        public int compare(PaperRecord o1, PaperRecord o2) {
            double money1 = o1.payMoney;
            double money2 = o2.payMoney;
            if (money1 > money2)
                return -1;
            else if (money1 < money2)
                return 1;
            else
                return 0;
        }
    }
}
