/*
 * Handles the result of an authorization dialog for a pay dialog. If the check passes, it gives
 * the dialog's printer type to the pay listener as the chosen index. If it fails, it shows an
 * unauthorized toast.
 */
package app.pay.dialog;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;

public class PasswordAuthListener implements AuthDialog.AuthCallback {
    public final PayDialog owner;

    public PasswordAuthListener(PayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAuthResult(boolean pass) {
        if(pass) {
            if(owner.getPayListener() != null) {
                owner.getPayListener().onIndexSelected(owner.getPrinterType());
            }
        }
        else {
            ToastUtil.getInstance().showToast(owner.getActivity2(), owner.getActivity2().getString(R.string.unauthorized));
        }
    }

    @Override
    public void cancel() {

    }
}
