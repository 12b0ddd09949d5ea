/*
 * Starts the app from its launcher intent, times the splash hand-off to the home screen, and
 * checks the weather and signed-out text shown there. It also presses back on the home screen and
 * answers the exit dialog both ways.
 */
package com.ralbevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import com.ralbevia.android.common.App;
import com.ralbevia.android.ui.main.MainActivity;
import com.ralbevia.android.ui.user.SplashActivity;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTestCase {

    /** The launcher's splash opens the home screen after 2 s, which shows the weather. */
    @Test
    public void launcherOpensHomeWithWeather() {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = launch(SplashActivity.class, launch);
        // Idling 1900 ms and then 100 ms more places the hand-off after 1.9 s but no later than 2
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());

        MainActivity main = follow(splash, MainActivity.class);
        // With no city picked, the home screen shows Guangzhou and its weather, and "请登录" shows no
        // one is signed in.
        assertEquals("广州", text(main, R.id.tv_city));
        assertEquals("18℃~26℃", text(main, R.id.tx_temperature));
        assertEquals("请登录", text(main, R.id.tv_userName));
    }

    /** The back key asks before leaving; cancel stays, confirm leaves. */
    @Test
    public void backKeyAsksBeforeExit() {
        MainActivity main = launch(MainActivity.class);
        // Only a key-down event is sent, and it is enough to bring up the exit dialog.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = dialog();
        assertEquals("是否退出应用？", shadowOf(ask).getMessage().toString());
        // Cancel leaves the activity running, so the second back press asks again.
        press(ask, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
