/*
 * Fetches orders and merges them into the violation list that MotorVehicleIllegalResultList
 * already holds in illegals, reporting progress through its tipText. A "5200" reply code means the
 * "item" JSONArray is parsed into Order objects with Gson; any other code binds with null orders
 * instead. Both branches pass the merged result to showIllegals.
 */
package com.ralbevia.android.ui.traffic;

import com.ralbevia.android.common.App;
import com.ralbevia.android.model.Order;
import com.ralbevia.android.net.ResponseCallback;
import com.ralbevia.android.util.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

class MotorVehicleIllegalCallback extends ResponseCallback {
    final MotorVehicleIllegalResultList activity;

    MotorVehicleIllegalCallback(MotorVehicleIllegalResultList activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(MotorVehicleIllegalResultList.TAG,"开始加载……");
        activity.tipText.setText("正在获取订单信息……");
    }

    @Override
    public void onFailure(int code, String content, Throwable e) {
        // On failure code 600 the unmerged violations are still shown; other failure codes only
        // log, so nothing is shown.
        if(code == 600) {
            activity.showToast(content);
            activity.showIllegals(activity.illegals);
        }
        Logger.debug(MotorVehicleIllegalResultList.TAG,"失败提示：" + content);
    }

    @Override
    public void onSuccess(int code, Map<String, Object> bean) {
        Logger.debug(MotorVehicleIllegalResultList.TAG, bean.toString());
        try {
            String status = bean.get("code").toString();
            if("5200".equals(status)) {
                JSONArray array = (JSONArray) bean.get("item");
                // The array is turned back into text for Gson, and the TypeToken subclass keeps
                // the element type Order, which erasure would otherwise drop.
                List<Order> orders = App.gson.fromJson(array.toString(),new OrderListTypeToken().getType());
                activity.tipText.setText("正在合并信息……");
                activity.showIllegals(activity.bindOrders(activity.illegals, orders));
            }else {
                activity.showIllegals(activity.bindOrders(activity.illegals,null));
            }
        }catch (Exception e) {
            e.printStackTrace();
            activity.showToast("很抱歉，程序处理出现错误");
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.debug(MotorVehicleIllegalResultList.TAG,"加载完成！");
    }
}
