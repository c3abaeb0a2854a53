/*
 * Turns an ErrorCode into an ErrData holding the code's numeric value and a readable message. A
 * shared instance is created lazily and bound to the application context from
 * TinkerApplication.getInstance().
 */
package app.feedback;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.ResourceUtils;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.enums.ErrorCode;

public class ErrorDataProvider {

    public static ErrorDataProvider instance;
    public final Context context;

    public ErrorDataProvider(Context context) {
        this.context = context;
    }

    public static ErrorDataProvider getInstance() {
        if (instance == null) {
            synchronized (ErrorDataProvider.class) {
                if (instance == null) {
                    instance = new ErrorDataProvider(TinkerApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public ErrData toErrorData(ErrorCode errorCode) {
        String name = errorCode.getName();
        int rid = ResourceUtils.getResId(context, name);
        // A positive id means a string resource matches the code's name. Otherwise the name itself
        // is shown with underscores as spaces, so NETWORK_TIMEOUT becomes "NETWORK TIMEOUT".
        String message = rid > 0 ? context.getString(rid) : errorCode.getName().replace("_", " ");
        return new ErrData(errorCode.getValue(), message);
    }

}
