/*
 * Checks that picking a city on the home screen stores it and updates the weather, and walks the
 * app-update flow: the offer dialog, the download service with a good URL and a missing one, a
 * sticky restart, and the settings check when no newer version is offered. The download runs while
 * the test polls, so awaitNoNotification idles the main looper in a loop until notification 0 is
 * gone, and each service step is then judged by that notification, toasts and started intents.
 */
package com.ralbevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.ralbevia.android.common.App;
import com.ralbevia.android.service.AutoUpdateService;
import com.ralbevia.android.ui.main.MainActivity;
import com.ralbevia.android.ui.user.CityActivity;
import com.ralbevia.android.ui.user.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;

/** Picking a city, and the app update. */
public class HomeTest extends AppTestCase {

    /** Lets the download run until its notification is gone, for 20 s at most. */
    private static void awaitNoNotification(NotificationManager notifications) throws InterruptedException {
        // The loop ends either when notification 0 is cleared or after 20 s. It does not fail on
        // timeout, so the caller has to assert afterwards. Each 20 ms pass idles the main looper
        // so that work posted there can run.
        long deadline = System.currentTimeMillis() + 20000;
        while (shadowOf(notifications).getNotification(0) != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pickedCityIsSavedAndItsWeatherShown() {
        MainActivity home = launch(MainActivity.class);
        click(home, R.id.ll_weather);
        CityActivity cities = follow(home, CityActivity.class);
        ListView list = (ListView) cities.findViewById(R.id.cityList);
        // Position 1 of the city list is Shenzhen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        // The result is handed back to the home screen by hand, which runs its result handling
        // with the code and data the city screen set.
        shadowOf(home).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        settle();
        assertEquals("深圳", text(home, R.id.tv_city));
        // The preference keeps the full city name, while the home screen shows the short one.
        assertEquals("深圳市", App.getInstance().preferences.getString("current_city", null));
        assertEquals("20℃~27℃", text(home, R.id.tx_temperature));
    }

    @Test
    public void newerVersionIsDownloadedAndNotInstalledUnsigned() throws Exception {
        launch(MainActivity.class);
        AlertDialog offer = dialog();
        assertEquals("1、新增高速路况搜索\n2、修复部分bug", shadowOf(offer).getMessage().toString());
        press(offer, AlertDialog.BUTTON_POSITIVE);
        // The positive button only queues the service intent. The test then builds the service
        // itself from that same intent.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AutoUpdateService.class.getName(), download.getComponent().getClassName());

        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The start ids 1, 2 and 3 used in this test keep the three runs apart.
        Robolectric.buildService(AutoUpdateService.class, download).create().startCommand(0, 1);
        assertNotNull(shadowOf(notifications).getNotification(0));
        awaitNoNotification(notifications);
        assertNull("download did not finish", shadowOf(notifications).getNotification(0));
        // After a successful download, no APK is left at this path and no install screen was
        // started.
        File apk = new File(Environment.getExternalStorageDirectory(), "TrafficPDownloads/交警服务1.0.apk");
        assertFalse(apk.exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a download that fails ends its notification and the service, and says so
        Intent missing = new Intent(download).putExtra("url", new URL(new URL(server.wsdlUrl()), "/missing.apk").toString());
        AutoUpdateService failing = Robolectric.buildService(AutoUpdateService.class, missing).create().startCommand(0, 2).get();
        awaitNoNotification(notifications);
        assertNull(shadowOf(notifications).getNotification(0));
        assertTrue(shadowOf(failing).isStoppedBySelf());
        assertEquals("下载失败，请稍后再试", toast());

        // a sticky restart after the process was killed brings no intent
        AutoUpdateService restarted = Robolectric.buildService(AutoUpdateService.class).create().get();
        restarted.onStartCommand(null, Service.START_FLAG_RETRY, 3);
        assertTrue(shadowOf(restarted).isStoppedBySelf());

        // From here on, checking the version from settings reports that the app is already
        // current.
        server.offerVersion(1);
        loginAs("driver01", "pass1234");
        SettingActivity settings = launch(SettingActivity.class);
        assertEquals("1.0", text(settings, R.id.tv_version));
        click(settings, R.id.rl_version);
        assertEquals("当前已是最新版本！", toast());
    }
}
