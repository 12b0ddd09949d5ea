/*
 * Covers the traffic channel's four entries and the query screens they open. Each query form is
 * filled, the check code is read back from the test server with server.lastCaptchaText(), and the
 * search is submitted; the result is judged by a toast, a dialog or the result list the search
 * opens. Vehicle queries sit on two ViewPager pages that page() finds through their fragment tags.
 * returnTo() brings the query screen back after a result list so the same form can be reused. A
 * bound vehicle is checked to fill every form.
 */
package com.ralbevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralbevia.android.net.SoapClient;
import com.ralbevia.android.net.pool.TaskExecutor;
import com.ralbevia.android.ui.main.MainActivity;
import com.ralbevia.android.ui.traffic.DriverIllegalQueryActivity;
import com.ralbevia.android.ui.traffic.DriverIllegalResultListActivity;
import com.ralbevia.android.ui.traffic.LicenseStatusActivity;
import com.ralbevia.android.ui.traffic.MotorVehicleIllegalResultList;
import com.ralbevia.android.ui.traffic.TrafficChannelActivity;
import com.ralbevia.android.ui.traffic.VehicleIlleageQueryActivity;
import com.ralbevia.android.ui.traffic.VehicleStatusActivity;
import com.ralbevia.android.ui.user.BindingMotorVehicleActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The traffic channel and its four queries. */
public class TrafficQueryTest extends AppTestCase {

    /** The view of a ViewPager page, found by the tag FragmentPagerAdapter gives it. */
    private static View page(VehicleIlleageQueryActivity activity, int position) {
        // The fragment must already exist. Both pages are read straight after launch, so the pager
        // has to have created page 1 by then.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    @Test
    public void channelOpensFourQueries() {
        MainActivity home = launch(MainActivity.class);
        click(home, R.id.rl_search);
        TrafficChannelActivity channel = follow(home, TrafficChannelActivity.class);
        // The two arrays line up index by index. Each click is expected to start exactly one
        // activity, which getNextStartedActivity() takes off the queue.
        int[] rows = {R.id.btn_jdcwf, R.id.btn_jdczt, R.id.btn_jsrwf, R.id.btn_jszzt};
        Class<?>[] screens = {VehicleIlleageQueryActivity.class, VehicleStatusActivity.class,
                DriverIllegalQueryActivity.class, LicenseStatusActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(channel, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(channel).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void vehicleViolationsByPlateEngineAndVin() {
        ActivityController<VehicleIlleageQueryActivity> screen = open(VehicleIlleageQueryActivity.class, null);
        VehicleIlleageQueryActivity query = screen.get();
        View form = page(query, 0);
        // Each page loads its own check code image when it opens.
        assertNotNull(((ImageView) form.findViewById(R.id.img_checkCode)).getDrawable());
        assertNotNull(((ImageView) page(query, 1).findViewById(R.id.img_checkCode)).getDrawable());
        pick(form, R.id.et_vehicle_type, 1);
        pick(form, R.id.et_vehicle_area, 0);
        type(form, R.id.et_plateNo, "12345");
        type(form, R.id.et_fdjh4, "1368");
        type(form, R.id.et_clsbdm, "183456");
        String shown = server.lastCaptchaText();
        // A three-character code is refused before any query is made, so the server's code is
        // unchanged. A wrong four-character code is checked and causes a new code to be issued.
        type(form, R.id.et_checkCode, "ABC");
        click(form, R.id.btn_search);
        assertEquals("验证码只有4位数！", toast());
        assertEquals(shown, server.lastCaptchaText());
        type(form, R.id.et_checkCode, "0000");
        click(form, R.id.btn_search);
        assertEquals("验证码错误", toast());
        assertNotEquals(shown, server.lastCaptchaText());

        type(form, R.id.et_checkCode, server.lastCaptchaText());
        click(form, R.id.btn_search);
        MotorVehicleIllegalResultList result = follow(query, MotorVehicleIllegalResultList.class);
        ListView list = (ListView) result.findViewById(R.id.illegalList);
        // Two records plus one position that is not a record, which is why the first record is row
        // 1.
        assertEquals(2, list.getAdapter().getCount() - 1);
        String first = row(list, 1);
        for (String shownText : new String[] {"记录1", "粤A12345", "2026-03-12 08:21:00", "天河路与体育东路交叉口",
                "驾驶机动车违反道路交通信号灯通行的", "6", "200元"}) {
            assertTrue(shownText, first.contains(shownText));
        }
        returnTo(screen);

        // The second vehicle has no records, so only a toast appears and no list is opened.
        pick(form, R.id.et_vehicle_area, 1);
        type(form, R.id.et_plateNo, "67890");
        type(form, R.id.et_fdjh4, "2345");
        type(form, R.id.et_clsbdm, "051234");
        type(form, R.id.et_checkCode, server.lastCaptchaText());
        click(form, R.id.btn_search);
        assertEquals("该车查询不到违法记录！", toast());
    }

    /** The first check code's reply is handled before the pager has drawn its tabs. */
    @Test
    public void checkCodeReplyBeforeTabsAreDrawn() {
        // Both executors run tasks inline, so the check code reply is handled during launch,
        // before the pager has drawn its tabs.
        TaskExecutor.executor = SoapClient.executor = Runnable::run;
        VehicleIlleageQueryActivity query = launch(VehicleIlleageQueryActivity.class);
        assertNotNull(((ImageView) page(query, 0).findViewById(R.id.img_checkCode)).getDrawable());
        assertNotNull(((ImageView) page(query, 1).findViewById(R.id.img_checkCode)).getDrawable());
    }

    /** Picks another plate type and area than the bound vehicle's and the form's defaults. */
    private static void pickOtherTypeAndArea(View form) {
        // Type 0 and area 1 differ from both the form's defaults and the bound vehicle's, so a
        // later query shows which values were sent.
        pick(form, R.id.et_vehicle_type, 0);
        pick(form, R.id.et_vehicle_area, 1);
    }

    /** The bound vehicle fills each query form, and the query sends its plate type and area. */
    @Test
    public void boundVehicleFillsTheForm() {
        loginAs("driver01", "pass1234");
        // The vehicle is bound while signed in, and the sign-in is repeated before the query
        // screen opens.
        bindSeededVehicle(launch(BindingMotorVehicleActivity.class), "1368");
        loginAs("driver01", "pass1234");
        ActivityController<VehicleIlleageQueryActivity> screen = open(VehicleIlleageQueryActivity.class, null);
        VehicleIlleageQueryActivity query = screen.get();
        View form = page(query, 0);
        assertEquals("粤A12345", text(form, R.id.tv_cphm));
        pickOtherTypeAndArea(form);
        // Ticking the bound-vehicle box fills the plate, engine and VIN fields, overriding the
        // type and area that were just picked.
        click(form, R.id.ll_bindingInfo);
        assertEquals("12345", text(form, R.id.et_plateNo));
        assertEquals("1368", text(form, R.id.et_fdjh4));
        assertEquals("183456", text(form, R.id.et_clsbdm));
        type(form, R.id.et_checkCode, server.lastCaptchaText());
        click(form, R.id.btn_search);
        follow(query, MotorVehicleIllegalResultList.class);
        returnTo(screen);

        // unchecking goes back to the default type and area, for the query too
        pickOtherTypeAndArea(form);
        click(form, R.id.ll_bindingInfo);
        // Unticking resets the type to the default small car.
        assertEquals("小型汽车", text(form, R.id.et_vehicle_type));
        type(form, R.id.et_plateNo, "12345");
        type(form, R.id.et_fdjh4, "1368");
        type(form, R.id.et_clsbdm, "183456");
        type(form, R.id.et_checkCode, server.lastCaptchaText());
        click(form, R.id.btn_search);
        follow(query, MotorVehicleIllegalResultList.class);
        returnTo(screen);

        // The decision-number form is on the second tab.
        click(query, R.id.tab01);
        View decision = page(query, 1);
        pickOtherTypeAndArea(decision);
        click(decision, R.id.ll_bindingInfo);
        type(decision, R.id.et_jdsbh, "440104100654321");
        type(decision, R.id.et_checkCode, server.lastCaptchaText());
        click(decision, R.id.btn_search);
        follow(query, MotorVehicleIllegalResultList.class);

        VehicleStatusActivity status = launch(VehicleStatusActivity.class);
        // The status screen has no pager, so its root view serves as the form.
        pickOtherTypeAndArea(root(status));
        click(status, R.id.ll_bindingInfo);
        type(status, R.id.et_checkCode, server.lastCaptchaText());
        click(status, R.id.btn_search);
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("状态：正常"));
    }

    @Test
    public void vehicleViolationsByDecisionNumber() {
        VehicleIlleageQueryActivity query = launch(VehicleIlleageQueryActivity.class);
        click(query, R.id.tab01);
        View form = page(query, 1);
        type(form, R.id.et_plateNo, "12345");
        // An unknown decision number gives a toast and opens no result screen.
        type(form, R.id.et_jdsbh, "440104100000000");
        type(form, R.id.et_checkCode, server.lastCaptchaText());
        click(form, R.id.btn_search);
        assertEquals("未找到该决定书编号的违法记录", toast());
        assertNull(shadowOf(query).getNextStartedActivity());

        type(form, R.id.et_jdsbh, "440104100654321");
        type(form, R.id.et_checkCode, server.lastCaptchaText());
        click(form, R.id.btn_search);
        MotorVehicleIllegalResultList result = follow(query, MotorVehicleIllegalResultList.class);
        ListView list = (ListView) result.findViewById(R.id.illegalList);
        // One record plus the extra position.
        assertEquals(1, list.getAdapter().getCount() - 1);
        assertTrue(row(list, 1).contains("环市东路"));
    }

    @Test
    public void vehicleStatusInDialog() {
        VehicleStatusActivity status = launch(VehicleStatusActivity.class);
        type(status, R.id.et_plateNo, "12345");
        // A wrong engine number is refused even though the plate and VIN match.
        type(status, R.id.et_fdjh4, "9999");
        type(status, R.id.et_clsbdm, "183456");
        type(status, R.id.et_checkCode, server.lastCaptchaText());
        click(status, R.id.btn_search);
        assertEquals("车辆信息不符，请核对号牌、发动机号和车辆识别代码", toast());

        type(status, R.id.et_fdjh4, "1368");
        // The code is typed again from the server's latest before each search.
        type(status, R.id.et_checkCode, server.lastCaptchaText());
        click(status, R.id.btn_search);
        assertEquals("状态：正常\n有效期至：2027-08-31\n发证机关单位：广州市公安局交通警察支队车辆管理所\n",
                shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void driverViolationsListed() {
        DriverIllegalQueryActivity query = launch(DriverIllegalQueryActivity.class);
        type(query, R.id.et_driverid, "440106199001011234");
        type(query, R.id.et_checkCode, server.lastCaptchaText());
        click(query, R.id.btn_search);
        // The missing file number is refused locally. The check code typed above still works for
        // the next search, so this refusal does not use it up.
        assertEquals("档案编号不能为空！", toast());

        type(query, R.id.et_driverfile, "440100012345");
        click(query, R.id.btn_search);
        DriverIllegalResultListActivity result = follow(query, DriverIllegalResultListActivity.class);
        ListView list = (ListView) result.findViewById(R.id.illegalList);
        ListAdapter rows = list.getAdapter();
        // Two records at rows 1 and 2, plus the extra position.
        assertEquals(2, rows.getCount() - 1);
        assertTrue(row(list, 1).contains("记录1"));
        assertTrue(row(list, 2).contains("记录2"));
        assertTrue(row(list, 2).contains("广园快速路"));
    }

    @Test
    public void licenceStatusInDialog() {
        LicenseStatusActivity status = launch(LicenseStatusActivity.class);
        type(status, R.id.et_driverid, "440106199001011234");
        type(status, R.id.et_driverfile, "440100012345");
        String shown = server.lastCaptchaText();
        // A wrong code makes the server issue a new one, and that new code is typed for the retry.
        type(status, R.id.et_checkCode, "0000");
        click(status, R.id.btn_search);
        assertEquals("验证码错误", toast());
        assertNotEquals(shown, server.lastCaptchaText());

        type(status, R.id.et_checkCode, server.lastCaptchaText());
        click(status, R.id.btn_search);
        assertEquals("有效期至：2030-05-20\n准驾车型：C1\n状态：正常\n累计记分：6\n有效期：2027-05-20",
                shadowOf(dialog()).getMessage().toString());
    }
}
