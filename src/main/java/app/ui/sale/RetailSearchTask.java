package app.ui.sale;

import com.priratix.pos.activity.sale.RetailActivity;

public class RetailSearchTask implements Runnable {
    public final RetailActivity activity;

    public RetailSearchTask(RetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clears the stored search text before the field is read, so a repeat search starts empty.
        RetailActivity.setSearchText(this.activity, "");
        String temp = this.activity.et.getText().toString().trim();
        String manualQuery = temp + "----手动查询";
        // Only searches while the field still has focus; otherwise the trimmed text is dropped.
        if (this.activity.et != null && this.activity.et.hasFocus()) {
            this.activity.et.setText(temp);
            this.activity.search(temp);
        }
    }
}
