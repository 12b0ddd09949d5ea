/*
 * Shows a list of traffic violation records passed in through the intent. When payment should be
 * shown and a driving licence is bound, it first asks the server for the orders that match those
 * records. loadIllegals reads the extras and either shows the list at once or starts the order
 * query, whose reply goes to MotorVehicleIllegalCallback. joinSerialNumbers builds the
 * comma-separated query string, and bindOrders copies each matching order and its status onto its
 * record. The static refreshFlag lets onStart run the order query again and then reset the flag to
 * 0.
 */
package com.ralbevia.android.ui.traffic;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevia.android.R;
import com.ralbevia.android.adapter.MotoIllegalAdapter;
import com.ralbevia.android.common.App;
import com.ralbevia.android.model.MotoIllegal;
import com.ralbevia.android.model.Order;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.util.Logger;
import com.ralbevia.android.view.xlistview.XListView;

import java.util.List;

import org.json.JSONObject;

public class MotorVehicleIllegalResultList extends BaseActivity {

    static final String TAG = MotorVehicleIllegalResultList.class.getSimpleName();
    /**
     * Static, so its value is shared by every instance and survives this activity being recreated.
     */
    public static int refreshFlag = 0;  //为1时在onStart中重新查询订单状态

    private LinearLayout mainLayout;
    private LinearLayout loadingLayout;
    private XListView illegalListView;

    TextView tipText;
    private TextView tipMessageText;

    /**
     * Read from the "isShowPay" extra; it stays false when the intent has no extras.
     */
    private boolean showPay;       //判断是否显示缴费标志
    List<MotoIllegal> illegals;

    private MotoIllegalAdapter illegalAdapter;

    private void queryOrders(String userName, String wfxhStr) {
        try {
            JSONObject args = new JSONObject();

            args.put("userName", userName);
            args.put("wfxhStr", wfxhStr);

            ApiClient.getInstance(this).request("OrderJson.searchOrderByUserAndWfxh", args,
                    new MotorVehicleIllegalCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is built on each call. A null list leaves the current adapter in place, but
     * the loading view is hidden in both cases.
     */
    void showIllegals(List<MotoIllegal> illegals) {
        if (illegals != null) {
            illegalAdapter = new MotoIllegalAdapter(this, R.layout.item_vehicleillegal, illegals);
            illegalListView.setAdapter(illegalAdapter);
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 将订单及其状态对应到违法记录上
     */
    List<MotoIllegal> bindOrders(List<MotoIllegal> illegals, List<Order> orders) {
        //这里是主要状态,order为空 状态为0，order有值 状态和order状态一致。
        if (illegals != null) {
            // Records are changed in place, and the same list is returned. The first order whose
            // getIllegalxh equals a record's serial number is bound to it. Example: records A and
            // B with one order for B of status 2 give A (no order, 0) and B (that order, 2).
            if (orders != null && orders.size() > 0) {
                for (int i = 0; i < illegals.size(); i++) {
                    MotoIllegal illegal = illegals.get(i);
                    boolean found = false;
                    for (int j = 0; j < orders.size(); j++) {
                        Order order = orders.get(j);
                        if (illegal.getSerialNumber().equals(order.getIllegalxh())) {
                            illegal.setOrder(order);
                            illegal.setStatues(order.getOrderstatus());
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        illegal.setOrder(null);
                        illegal.setStatues(0);
                    }
                }
            } else {
                // With no orders at all, every record loses its order and its status is reset to 0.
                for (int i = 0; i < illegals.size(); i++) {
                    illegals.get(i).setOrder(null);
                    illegals.get(i).setStatues(0);
                }
            }
        }

        return illegals;
    }

    /**
     * 拼到一起查询订单
     *
     * @param illegals 集合
     */
    private String joinSerialNumbers(List<MotoIllegal> illegals) {
        // Example: serials "a", "b", "c" give "a,b,c"; one record gives just "a"; an empty or null
        // list gives "".
        if (illegals != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < illegals.size(); i++) {
                if (i != illegals.size() - 1) {
                    buffer.append(illegals.get(i).getSerialNumber());
                    buffer.append(",");
                } else {
                    buffer.append(illegals.get(i).getSerialNumber());
                }
            }
            Logger.debug(TAG, "违法序号字符串：" + buffer.toString());
            return buffer.toString();
        } else {
            return "";
        }
    }


    private void initViews() {
        this.illegalListView = (XListView) findViewById(R.id.illegalList);
        this.mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        this.loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);

        this.tipText = (TextView) findViewById(R.id.tv_tip);
        this.tipMessageText = (TextView) findViewById(R.id.tv_tipmsg);

        // Both pull gestures are turned off, so the list changes only through this activity's own
        // queries.
        this.illegalListView.setPullLoadEnable(false);
        this.illegalListView.setPullRefreshEnable(false);
    }

    private void initData() {
    }

    private void loadIllegals() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                showPay = extras.getBoolean("isShowPay");

                // searchType 0 stores the list and falls through to the order check. searchType 1
                // shows the list and returns, skipping the order query and the tip. Any other
                // value leaves illegals unchanged and falls through.
                int kind = extras.getInt("searchType");    //确定请求类型
                if (kind == 0) {
                    illegals = (List<MotoIllegal>) extras.getSerializable("data");
                }
                else if (kind == 1) {
                    illegals = (List<MotoIllegal>) extras.getSerializable("data");
                    showIllegals(illegals);
                    return;
                }
            }
            //需要显示缴费且已绑定驾驶证时查询订单状态
            if (showPay && App.getInstance().getDriverLicence() != null) {
                queryOrders(App.getInstance().getUserName(), joinSerialNumbers(illegals));
                tipMessageText.setVisibility(View.GONE);
            } else {
                showIllegals(illegals);
                tipMessageText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicleillegal_list);
        setTitleText("违法记录");
        initViews();
        initData();
        loadIllegals();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs right after onCreate, so a flag left at 1 triggers a second order
        // query on first launch.
        if (refreshFlag == 1) {
            Logger.debug(TAG, "刷新违法列表");
            loadingLayout.setVisibility(View.VISIBLE);
            queryOrders(App.getInstance().getUserName(), joinSerialNumbers(illegals));
            // Reset so that later starts do not query again unless the flag is set to 1 again.
            refreshFlag = 0;
        }
    }

}
