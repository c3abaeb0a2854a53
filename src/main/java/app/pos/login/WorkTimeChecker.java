/*
 * Checks whether the current time lies inside the working hours saved in the sale preferences. If
 * not, it shows a blocking dialog with those hours and the store details. The callback receives
 * true at once when inside the hours, and false only when the user presses the select button.
 */
package app.pos.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.pos.R;
import com.priratix.pos.activity.login.LoginActivity;
import com.priratix.pos.activity.sale.RetailActivity;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;

import java.util.HashMap;
import java.util.Map;

public class WorkTimeChecker {

    /**
     * Times are minutes since midnight, defaulting to 0 and 1440, so with nothing saved every time
     * passes. Seconds are ignored and both bounds are inclusive. For example, with 540 to 1080,
     * 09:30 gives 570 and passes, while 18:01 gives 1081 and fails.
     */
    public Map<String, String> getWorkTimeStatus() {
        Map<String, String> ret = new HashMap<>();
        SharePreferenceUtils preferenceUtils = PreferenceManager.getInstance().getSalePrefs();
        int workTimeEnd = preferenceUtils.getInt("workingTimeEnd", 24 * 60);
        int workTimeStart = preferenceUtils.getInt("workingTimeStart", 0);
        String date = DateUtil.getCurDateStr("HH:mm:ss");
        String[] times = date.split("\\:");
        int time = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
        if (time >= workTimeStart && time <= workTimeEnd) {
            ret.put("pass", "1");
        } else {
            ret.put("pass", "0");
        }
        ret.put("time", DateUtil.toHHmm(workTimeStart) + "-" + DateUtil.toHHmm(workTimeEnd));
        return ret;
    }

    public void checkWorkTime(Activity activity, boolean allowLogin, WorkTimeCallback callback) {
        Map<String, String> workTime = getWorkTimeStatus();
        if (workTime.get("pass").equalsIgnoreCase("0")) {
            View view = LayoutInflater.from(activity).inflate(R.layout.erp_dialog_worktime, null);
            Dialog dialog = new Dialog(activity, R.style.StandardDialog);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            // Back and outside touches cannot close the dialog; only its buttons can.
            dialog.setCancelable(false);
            dialog.show();
            Window window = dialog.getWindow();
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
            window.setGravity(Gravity.CENTER);
            view.findViewById(R.id.btn_confirm).setOnClickListener((v) -> {
                // With allowLogin, confirm opens the login screen and terminates the activity,
                // which must then be a RetailActivity or the cast fails. The callback is not
                // called on this path.
                if (allowLogin) {
                    UIHelper.jumpActivity(activity, LoginActivity.class);
                    ((RetailActivity) activity).terminate(null);
                }
                dialog.dismiss();
            });
            if (allowLogin) {
                TextView tvSelect = (TextView) view.findViewById(R.id.btn_select);
                // The select button is shown only while a network is available, and it reports
                // false.
                tvSelect.setVisibility(NetUtil.isNetworkAvailable(activity) ? View.VISIBLE : View.GONE);
                tvSelect.setOnClickListener((v) -> {
                    callback.onResult(false);
                    dialog.dismiss();
                });
            }
            TextView tvTime = dialog.findViewById(R.id.tv_worktime);
            tvTime.setText(workTime.get("time"));
            // Shows the saved store name and the nickname from the POS settings on two lines.
            tvTime = dialog.findViewById(R.id.tv_storeName);
            tvTime.setText(PreferenceManager.getInstance().getSalePrefs().getString("storeName", "") + "\n" + PosSettings.getInstance().getNickname());
        } else {
            callback.onResult(true);
        }
    }

    public interface WorkTimeCallback {
        void onResult(boolean result);
    }
}
