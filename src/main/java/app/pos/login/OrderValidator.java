/*
 * Throttles repeated upload attempts per order number. A static map, shared by every instance,
 * remembers when each order's last allowed attempt happened. A new attempt is refused until the
 * same-order interval from the POS settings has passed.
 */
package app.pos.login;

import com.priratix.db.greendao.Order;

import app.pos.config.PosSettings;

import app.util.TimeUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderValidator {
    public static OrderValidator instance;
    public static Map<String, Integer> lastAttemptTimes;

    static {
        lastAttemptTimes = new HashMap<String, Integer>();
    }

    public static OrderValidator getInstance() {
        if (instance == null) {
            synchronized (OrderValidator.class) {
                if (instance == null) {
                    instance = new OrderValidator();
                }
            }
        }
        return instance;
    }

    /**
     * An unseen order is recorded and allowed. A known order is refused while the elapsed time is
     * below the interval, and its stored time stays unchanged; otherwise its time is renewed and
     * it is allowed. For example, with an interval of 60 and a recorded 100, time 130 is refused
     * and 170 is allowed and stored.
     */
    public boolean allowAttempt(String orderNo) {
        if (lastAttemptTimes.containsKey(orderNo)) {
            int currentTime = new TimeUtils().getCurrentTime();
            int time = lastAttemptTimes.get(orderNo);
            if ((currentTime - time) < PosSettings.getInstance().getSameOrderUploadInterval()) {
                return false;
            } else {
                lastAttemptTimes.remove(orderNo);
                recordAttempt(orderNo, currentTime);
                return true;
            }
        }
        recordAttempt(orderNo, new TimeUtils().getCurrentTime());
        return true;
    }

    public void clearAttempt(String orderNo) {
        if (lastAttemptTimes.containsKey(orderNo)) {
            lastAttemptTimes.remove(orderNo);
        }
    }

    /**
     * Returns false at the first refused order, even though the orders before it have already been
     * recorded. An empty list also returns false.
     */
    public boolean allowAttempts(List<Order> orders) {
        boolean ret = false;
        Iterator<Order> it = orders.iterator();
        while (it.hasNext()) {
            Order order = it.next();
            if (!allowAttempt(order.orderNo)) {
                return false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    public void recordAttempt(String orderNo, int time) {
        lastAttemptTimes.put(orderNo, time);
    }

    public void clearAll() {
        lastAttemptTimes.clear();
    }
}
