/*
 * Shows two query pages in a ViewPager: a vehicle violation query fragment on page 0 and a JDS
 * query fragment on page 1. Tapping a tab sets the pager's page. The page-change callback then
 * marks that tab as selected and slides a half-screen-wide cursor under it, using selectedTab to
 * choose the direction. A check code is requested from SecurityJson.getSecurityCode whenever
 * onPrepare is called through TrafficLoadListener, and again on each onStart once the pager has
 * laid out. Every reply goes to a VehicleIllegalQueryCallback.
 */
package com.ralbevia.android.ui.traffic;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevia.android.R;
import com.ralbevia.android.adapter.FragmentListAdapter;
import com.ralbevia.android.net.ApiClient;
import com.ralbevia.android.ui.base.BaseActivity;
import com.ralbevia.android.ui.base.BaseFragment;
import com.ralbevia.android.ui.fragment.JdsIllegalQueryFragment;
import com.ralbevia.android.ui.fragment.VehicleIllegalQueryFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VehicleIlleageQueryActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, TrafficLoadListener {

    static final String TAG = VehicleIlleageQueryActivity.class.getSimpleName();

    private LinearLayout parentLayout;
    private ImageView cursorImage;
    private TextView firstTab;
    private TextView secondTab;
    private List<TextView> tabViews;
    /**
     * Starts at 0, matching the first tab that initTabs marks as selected.
     */
    private int selectedTab = 0;

    /**
     * Half the screen width, for example 540 on a 1080-pixel screen. It is both the cursor's width
     * and the distance the cursor slides between tabs.
     */
    private int cursorWidth;

    private ViewPager pager;
    private FragmentListAdapter pagerAdapter;
    private List<BaseFragment> fragments;

    VehicleIllegalQueryFragment vehicleFragment;
    JdsIllegalQueryFragment jdsFragment;

    @Override
    public void onPageSelected(int position) {
        // 界面焦点选择
        moveCursor(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The cursor slides from the old tab's offset to the new one: going from page 0 to 1 moves it
     * from x 0 to cursorWidth, and going back reverses that. setFillAfter keeps the cursor at its
     * final position after the animation ends.
     */
    private void moveCursor(int position) {
        Animation animation = null;
        switch (position) {
            case 0:
                if (selectedTab == 1) {
                    animation = new TranslateAnimation(cursorWidth, 0, 0, 0);
                }
                tabViews.get(0).setSelected(true);
                tabViews.get(1).setSelected(false);
                break;
            case 1:
                if (selectedTab == 0) {
                    animation = new TranslateAnimation(0, cursorWidth, 0, 0);
                }
                tabViews.get(0).setSelected(false);
                tabViews.get(1).setSelected(true);
                break;
        }
        // Updated before the animation starts, so the next call compares against this page.
        selectedTab = position;
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursorImage.startAnimation(animation);
    }

    private void initViews() {
        parentLayout = (LinearLayout) findViewById(R.id.parent);
        cursorImage = (ImageView) findViewById(R.id.cursor);
        firstTab = (TextView) findViewById(R.id.tab00);
        secondTab = (TextView) findViewById(R.id.tab01);
        pager = (ViewPager) findViewById(R.id.pager);
    }

    private void setListeners() {
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        pager.setOnPageChangeListener(this);
    }

    private void initTabs() {
        try {
            tabViews = new ArrayList<TextView>();
            tabViews.add(firstTab);
            tabViews.add(secondTab);

            firstTab.setSelected(true);

            fragments = new ArrayList<BaseFragment>();
            // The order in this list sets the page index: the vehicle fragment is page 0 and the
            // JDS fragment is page 1, matching tab00 and tab01.
            vehicleFragment = new VehicleIllegalQueryFragment(this);
            jdsFragment = new JdsIllegalQueryFragment(this);
            fragments.add(vehicleFragment);
            fragments.add(jdsFragment);
            setCursorWidth();
            pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
            pager.setAdapter(pagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCursorWidth() {
        // Uses the inherited screenWidth with integer division, so an odd width rounds down.
        cursorWidth=screenWidth/2;

        ViewGroup.LayoutParams params = cursorImage.getLayoutParams();
        params.width=cursorWidth;
        cursorImage.setLayoutParams(params);
    }


    /**
     * 获取验证码
     */
    private void fetchSecurityCode() {
        try {
            JSONObject args = new JSONObject();
            ApiClient.getInstance(this).request("SecurityJson.getSecurityCode",
                    args, new VehicleIllegalQueryCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepare() {
        // A check code fetch is started whenever this listener is told to prepare.
        fetchSecurityCode();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.tab00:
                    // Changing the pager's page fires onPageSelected, which updates the tabs and
                    // the cursor; the tab clicks change nothing else directly.
                    pager.setCurrentItem(0);
                    break;
                case R.id.tab01:
                    pager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_illeage_query);
        setTitleText("机动车违法查询");
        initViews();
        setListeners();
        // Must follow initViews, because it uses the tab views, the cursor image and the pager.
        initTabs();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new check code is also requested each time the screen becomes visible, once the pager
        // has laid out both tabs, so that the reply finds their forms.
        pager.post(new Runnable() {
            @Override
            public void run() {
                fetchSecurityCode();
            }
        });
    }
}
