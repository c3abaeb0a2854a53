package app.net.pay;

import com.priratix.db.greendao.Order;

/**
 * Called once an order kept on the server has been paid.
 */
public interface PaySuccessListener {
    void onSuccess(Order order, boolean fiscal);
}
