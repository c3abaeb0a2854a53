/*
 * Shows login-time dialogs: an authorization gate, and a server dialog that can switch the app
 * into offline selling. The gate either passes straight through or defers to AuthDialog. The
 * server dialog turns offline selling on or off by writing SaleOffline and ExpireTime to the app
 * preferences. Results reach the caller only through the supplied callbacks, and no state is kept
 * between calls.
 */
package app.pos.login;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;

import app.callback2.ResultCallback;
import app.config.PreferenceManager;
import app.pay.dialog.AuthDialog;
import app.pos.config.PosSettings;

public class DialogHelper {

    public void checkPermission(AppCompatActivity activity, RxManager mRxManager, AuthDialog.AuthCallback callback) {
        // With sale authorization disabled, the callback succeeds at once and no dialog is
        // created.
        if (!PosSettings.getInstance().isSaleAuthorizeEnabled()) {
            callback.onAuthResult(true);
            return;
        } else {
            showPermissionDialog(activity, mRxManager, callback);
        }
    }

    public void showPermissionDialog(AppCompatActivity activity, RxManager mRxManager, AuthDialog.AuthCallback callback) {
        AuthDialog authDialog = new AuthDialog(activity);
        authDialog.show();
        authDialog.setup(mRxManager, new AuthDialog.AuthCallback() {
            @Override
            public void onAuthResult(boolean result) {
                // Only a successful result reaches the caller and closes the dialog. A failure
                // shows a toast and leaves the dialog open for another try. Cancel is forwarded
                // without a dismiss here.
                if (result) {
                    callback.onAuthResult(result);
                    authDialog.dismiss();
                } else {
                    ToastUtil.getInstance().showToast(activity, activity.getString(R.string.permission_denied));
                }
            }

            @Override
            public void cancel() {
                callback.cancel();
            }
        });
    }

    public void showServerDialog(AppCompatActivity activity, boolean hasCancel, ResultCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_server, null);
        Dialog dialog = new Dialog(activity, R.style.StandardDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The width is fixed at 420 dp converted to pixels, the height wraps the content, and the
        // window is centred.
        int screenWidth = DensityUtils.dip2px(activity, 420.0f);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window window = dialog.getWindow();
        window.setLayout(screenWidth, height);
        window.setGravity(Gravity.CENTER);
        // With a cancel option, the close button undoes offline mode by removing the offline keys
        // and the upload error count, then reports false. Without it, offline mode is switched on
        // straight away, expiring at 23:59:59 today, before the user presses anything.
        if (hasCancel) {
            TextView textView = view.findViewById(R.id.btn_close);
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferenceManager.getInstance().getAppPrefs()
                            .remove("SaleOffline")
                            .remove("ExpireTime")
                            .remove("UploadOrderErrorTimes")
                            .commit();
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            PreferenceManager.getInstance().getAppPrefs()
                    .put("SaleOffline", true)
                    .put("ExpireTime", DateUtil.getCurDateStr("yyyy-MM-dd") + " 23:59:59")
                    .commit();
        }
        // This is read after the write above, so in the non-cancel case the label shows today's
        // expiry. In the cancel case it shows any earlier stored value, or an empty string.
        String expireTime = PreferenceManager.getInstance().getAppPrefs().getString("ExpireTime", "");
        TextView textView = (TextView) view.findViewById(R.id.tv_time);
        textView.setText(expireTime);
        // The copy button re-enables offline mode with a fresh end-of-day expiry and reports true.
        view.findViewById(R.id.btn_copy).setOnClickListener((v) -> {
            PreferenceManager.getInstance().getAppPrefs()
                    .put("SaleOffline", true)
                    .put("ExpireTime", DateUtil.getCurDateStr("yyyy-MM-dd") + " 23:59:59")
                    .commit();
            if (callback != null) {
                callback.onResult(true);
            }
            dialog.dismiss();
        });

        // The close icon only dismisses the dialog: no callback fires and the preferences stay as
        // they are.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
