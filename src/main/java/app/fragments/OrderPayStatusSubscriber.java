/*
 * Handles the reply to an order reload. On success it stores the returned DROrder on the owning
 * fragment and copies its paid status onto the row's SaleOrder. For type 1 it also converts that
 * order to a SaleStat, saves its table in PosSettings and opens the pay dialog on the UI thread.
 */
package app.fragments;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.priratix.db.greendao.DROrder;
import com.priratix.pos.bean.SaleStat;

import app.fiscal.OrderConverter;
import app.pos.config.PosSettings;

public class OrderPayStatusSubscriber extends RxSubscriber<ResData<DROrder>> {
    public final PrintOrderFunc func;

    public OrderPayStatusSubscriber(PrintOrderFunc func, Context context) {
        super(context);
        this.func = func;
    }

    @Override
    public void _onError(ErrData errData) {
        func.fragment.lastError = errData;
    }

    @Override
    public void _onNext(ResData<DROrder> resData, int flag) {
        ErrData errData2 = resData.error;
        // A non-zero error code goes through _onError, so a failed reload only sets lastError and
        // leaves currentOrder as it was.
        if(errData2.code == 0 ){
            func.fragment.currentOrder = resData.data;
            func.order.paidStatus =  func.fragment.currentOrder.paidStatus;

            if(func.type == 1){
                SaleStat saleStat = new OrderConverter().toSaleStat(func.fragment.currentOrder);
                PosSettings.getInstance().saveDrTable(func.fragment.currentOrder.table);
                //show pay dialog
                func.fragment.getActivity().runOnUiThread(new PayDialogRunnable(this,saleStat));
            }

        }else{_onError(errData2);}
    }

}
