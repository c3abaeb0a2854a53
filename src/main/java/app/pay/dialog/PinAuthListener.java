/*
 * Handles the result of an authorization dialog for a pay dialog. If the check passes, it gives
 * the dialog's fiscal type to the pay callback as the chosen index. If it fails, it shows an
 * unauthorized toast.
 */
package app.pay.dialog;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;

public class PinAuthListener implements AuthDialog.AuthCallback {
    public final PayDialog2 owner;

    public PinAuthListener(PayDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAuthResult(boolean pass) {
        if(pass) {
            if(owner.getPayCallback() != null) {
                owner.getPayCallback().onIndexSelected(owner.getFiscalType());
            }
        }
        else {
            ToastUtil.getInstance().showToast(owner.getHostActivity(), owner.getHostActivity().getString(R.string.unauthorized));
        }
    }

    @Override
    public void cancel() {

    }
}
