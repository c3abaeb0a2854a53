/*
 * On each request, purges orders marked deleted that are more than five days old when the mode
 * asks for it, and always clears tax records. IntentService queues the requests and handles them
 * one at a time off the main thread.
 */
package com.priratix.service;

import android.app.IntentService;
import android.content.Intent;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PTUService extends IntentService {
    public static final String TAG = "PTUService";
    public static final String ONE_KEY_REMOVE_ORDERS_MODE = "oneKeyRemoveOrders";


    public PTUService() {
        super(TAG);
    }

    /**
     * The cutoff is the end of the day five days back: if today is day D, orders up to D-5 at
     * 23:59:59 are fetched. If building the date or the query fails, the list stays empty and
     * nothing is deleted. Failures during deletion are not caught.
     */
    private void removeDeletedOrders() {
        List<Order> list = new ArrayList<>();
        try {
            Calendar c = Calendar.getInstance();
            Date date = new Date();
            c.setTime(date); //设置当前日期
            c.add(Calendar.DATE, -5); //日期减5
            String date5 = DateUtil.date2Str(c, "yyyy-MM-dd");
            list = OrderHelper.getInstance().getDeletedOrders(date5 + " 23:59:59");
        } catch (Exception ignored) {
        }

        for(Order o : list) {
            OrderHelper.getInstance().delOrder(o);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String mode = intent.getStringExtra("mode");
        if(!StringUtils.isEmpty(mode) && mode.equals(ONE_KEY_REMOVE_ORDERS_MODE)) {
            removeDeletedOrders();
        }
        // Runs for every intent, whatever the mode.
        OrderHelper.getInstance().clearTaxRecords();
    }

}
