/*
 * Drives the highway list, one highway's segment screen and the map screen through their views,
 * and reads the results back as text, toasts and camera state. Screens are reached either by
 * launching them directly or by clicking on the home screen and following the activity that the
 * click started. The list checks join the text of every adapter position with rows(), so that a
 * single contains() call covers the whole list. Network loss and location fixes are injected
 * through the platform shadows, and each is undone or settled before the next check.
 */
package com.ralbevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.ralbevia.android.ui.main.MainActivity;
import com.ralbevia.android.ui.traffic.GaoDeMapActivity;
import com.ralbevia.android.ui.traffic.HighwayStatusActivity;
import com.ralbevia.android.ui.traffic.HighwayStatusResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Highways, one highway's road conditions, the electronic map. */
public class HighwayAndMapTest extends AppTestCase {

    /**
     * The loop runs over every adapter position, including the one that is not a highway. That
     * position carries the pull-refresh text that later checks look for.
     */
    private static String rows(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all.append(row(list, i));
        }
        return all.toString();
    }

    /** A finger pulls the list down from its top by 240 px and lets go. */
    private static void pullDown(ListView list) {
        // All events share one down time, and each event time grows with its y. The finger goes
        // down at y=10, moves in twelve 20 px steps from 30 to 250, and lifts at 250 after 300 ms.
        // That gives the 240 px pull, and settle() then runs whatever the release posted.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 250; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 100, 250, 0));
        settle();
    }

    @Test
    public void highwaysFilterAndPullToRefresh() {
        MainActivity home = launch(MainActivity.class);
        click(home, R.id.rl_highway);
        HighwayStatusActivity highways = follow(home, HighwayStatusActivity.class);
        ListView list = (ListView) highways.findViewById(R.id.lv_highwayList);
        // The adapter holds one position more than there are highways, so four highways give a
        // count of 5.
        assertEquals(4, list.getAdapter().getCount() - 1);
        String all = rows(list);
        assertTrue(all.contains("国家高速\nG15\n沈海高速"));
        assertTrue(all.contains("粤高速\nS2\n广河高速"));

        // "g1" keeps two of the four highways and drops the G4 one.
        type(highways, R.id.tx_search, "g1");
        assertEquals(2, list.getAdapter().getCount() - 1);
        assertFalse(rows(list).contains("京港澳高速"));
        // While a filter is applied, the pull does not leave last-updated text in the list.
        pullDown(list);
        assertFalse(rows(list).contains("最后更新"));

        // Clearing the filter restores all four highways. After a pull, the header is back in its
        // pull state with a time, and the count is unchanged by the refresh.
        type(highways, R.id.tx_search, "");
        assertEquals(4, list.getAdapter().getCount() - 1);
        pullDown(list);
        assertTrue(rows(list).contains("下拉刷新\n最后更新："));
        assertEquals(4, list.getAdapter().getCount() - 1);

        // a refresh that fails still ends the pull-refresh indicator
        ConnectivityManager network = (ConnectivityManager) highways.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // The saved connection is restored right after the pull and before the asserts, so a
        // failed check cannot leave the rest of the test offline.
        shadowOf(network).setActiveNetworkInfo(null);
        pullDown(list);
        shadowOf(network).setActiveNetworkInfo(connected);
        assertEquals("网络连接不可用，请检查网络", toast());
        assertFalse(rows(list).contains("正在刷新"));

        click(highways, R.id.base_button_right);
        follow(highways, GaoDeMapActivity.class);
    }

    @Test
    public void oneHighwaysRoadConditions() {
        HighwayStatusActivity highways = launch(HighwayStatusActivity.class);
        ListView list = (ListView) highways.findViewById(R.id.lv_highwayList);
        list.performItemClick(null, 1, 0);
        HighwayStatusResultActivity result = follow(highways, HighwayStatusResultActivity.class);
        assertEquals("沈海高速", text(result, R.id.title));
        ListView segments = (ListView) result.findViewById(R.id.road_condition_data);
        assertEquals(2, segments.getAdapter().getCount());
        String first = row(segments, 0);
        assertEquals("广州北\n18.5km\n花都\n顺畅\n95km/h\n缓慢\n45km/h\n", first);
        assertTrue(row(segments, 1).startsWith("花都\n32.0km\n从化\n拥堵"));
    }

    @Test
    public void mapTrafficZoomLocationAndControls() {
        // The controller is kept so that the test can pause and resume the screen later.
        ActivityController<GaoDeMapActivity> screen = open(GaoDeMapActivity.class, null);
        GaoDeMapActivity map = screen.get();
        MapView mapView = (MapView) map.findViewById(R.id.mMapView);
        View traffic = map.findViewById(R.id.im_traffic);
        // The traffic layer starts on. Each tap flips it, shows a toast and swaps the button
        // background, which the test reads back by its resource id.
        assertTrue(mapView.getMap().isTrafficEnabled());
        click(traffic);
        assertEquals("交通流已关闭", toast());
        assertFalse(mapView.getMap().isTrafficEnabled());
        assertEquals(R.mipmap.traffic_close, shadowOf(traffic.getBackground()).getCreatedFromResId());
        click(traffic);
        assertEquals("交通流已打开", toast());
        assertEquals(R.mipmap.traffic_open, shadowOf(traffic.getBackground()).getCreatedFromResId());

        // The map opens at zoom 8; one zoom in gives 9, and two zoom outs give 7.
        assertEquals(8f, mapView.getMap().getCameraPosition().zoom, 0);
        click(map, R.id.zoom_in);
        assertEquals(9f, mapView.getMap().getCameraPosition().zoom, 0);
        click(map, R.id.zoom_out);
        click(map, R.id.zoom_out);
        assertEquals(7f, mapView.getMap().getCameraPosition().zoom, 0);
        // no fix yet: the camera stays where it is
        click(map, R.id.location);
        assertEquals(7f, mapView.getMap().getCameraPosition().zoom, 0);

        // after a pause, fixes reach the map's my-location layer again
        screen.pause().resume();
        // The fix is fed to the platform LocationManager as a network fix, and settle() delivers
        // it to the screen's listener.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.543096);
        fix.setLongitude(114.057865);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix);
        settle();
        click(map, R.id.location);
        // Once a fix has arrived, the location button moves the camera onto it and sets zoom 12,
        // replacing the 7 from above.
        assertEquals(22.543096, mapView.getMap().getMyLocation().getLatitude(), 1e-9);
        CameraPosition camera = mapView.getMap().getCameraPosition();
        assertEquals(22.543096, camera.target.latitude, 1e-9);
        assertEquals(114.057865, camera.target.longitude, 1e-9);
        assertEquals(12f, camera.zoom, 0);

        int[] controls = {R.id.location, R.id.zoom_in, R.id.zoom_out, R.id.im_traffic};
        // Each tap on the map toggles all four controls together: the first tap hides them and the
        // second shows them again.
        click(mapView);
        for (int id : controls) {
            assertEquals(View.GONE, map.findViewById(id).getVisibility());
        }
        click(mapView);
        for (int id : controls) {
            assertEquals(View.VISIBLE, map.findViewById(id).getVisibility());
        }
    }
}
