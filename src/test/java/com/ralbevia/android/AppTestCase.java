/*
 * Base class for the app's Robolectric tests. It starts one TerminalServiceStub per JVM, points
 * service.wsdl at it and swaps the app's executors for a queue, so network work runs only inside
 * settle(). Every helper that changes the screen ends in settle(), which runs the main looper and
 * the queued requests in turn until both are quiet. follow turns the Intent that an activity
 * started into a launched activity, and the text helpers read views by id or collect all the text
 * under a view.
 */
package com.ralbevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbevia.android.net.SoapClient;
import com.ralbevia.android.net.pool.TaskExecutor;
import com.ralbevia.android.ui.login.LoginActivity;
import com.ralbevia.android.ui.user.BindingMotorVehicleActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import terminalservice.TerminalServiceStub;

/**
 * Runs the app under Robolectric against the in-process TerminalService stand-in, which
 * service.wsdl points at, and drives its screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static, so it outlives each test and is shared by every test class in the JVM. It is started
     * lazily and reset before each test.
     */
    protected static TerminalServiceStub server;

    /** The app's requests wait here until settle() sends them, after the screen has drawn a frame. */
    private static final Queue<Runnable> requests = new ConcurrentLinkedQueue<Runnable>();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = TerminalServiceStub.start(0);
            // The property is set only once, when the server starts, and later tests reuse the
            // same server and URL.
            System.setProperty("service.wsdl", server.wsdlUrl());
        }
        // Each test starts from server.reset() and an empty request queue.
        server.reset();
        requests.clear();
        // SoapClient keeps the executor it took when ApiClient was first made, so both are set.
        TaskExecutor.executor = SoapClient.executor = requests::add;
    }

    /** Lets the screens draw, sends the waiting requests and handles their replies, until none is left. */
    protected static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The do-while always makes one pass, even when nothing is queued, so the 20 ms idle still
        // lets posted UI work and a frame run.
        do {
            looper.idleFor(Duration.ofMillis(20));
            // Requests queued while others run are picked up in the same pass, because polling
            // continues until the queue is empty.
            for (Runnable request = requests.poll(); request != null; request = requests.poll()) {
                request.run();
            }
            // This idle handles replies posted back to the main thread. A reply may queue more
            // requests, which causes another pass.
            looper.idle();
        } while (!requests.isEmpty());
    }

    protected static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // fully shown before settle() runs.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    /** The screen comes back to the front after the one it opened has closed. */
    protected static void returnTo(ActivityController<?> controller) {
        // This is the sequence a screen goes through when the one above it closes, so any refresh
        // done in onRestart, onStart or onResume runs.
        controller.pause().stop().restart().start().resume();
        settle();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    /** Starts the screen the activity asked for, as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the Intent it returns, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The same Intent is passed on, so the new screen sees the extras the caller set.
        return launch(expected, next);
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity activity, int id, String text) {
        type(root(activity), id, text);
    }

    protected static void click(View view) {
        // Every click ends in settle(), so by the time it returns the requests the click caused
        // and their replies have all been handled.
        view.performClick();
        settle();
    }

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Opens a picker by tapping its field and taps the row at position in the popup's list. */
    protected static void pick(View root, int fieldId, int position) {
        click(root, fieldId);
        // The popup is taken as the application's most recent PopupWindow, so tapping the field
        // must have opened one.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.findViewById(R.id.mListView)).performItemClick(null, position, position);
        settle();
    }

    /** Fills the vehicle binding form with the seeded vehicle 粤A12345 and sends it. */
    protected static void bindSeededVehicle(BindingMotorVehicleActivity bind, String engineLast4) {
        // Position 1 of the type list is 小型汽车, which AccountTest checks, and position 0 is the
        // first area.
        pick(root(bind), R.id.et_vehicle_type, 1);
        pick(root(bind), R.id.et_vehicle_area, 0);
        type(bind, R.id.et_plateNo, "12345");
        type(bind, R.id.et_fdjh4, engineLast4);
        type(bind, R.id.et_clsbdm, "183456");
        // This reads the captcha the server produced last, so it must run after the bind screen
        // has loaded its captcha.
        type(bind, R.id.et_checkCode, server.lastCaptchaText());
        click(bind, R.id.btn_search);
    }

    protected static void loginAs(String userName, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_userName, userName);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        // The test fails at once if the login does not end with the success toast.
        assertEquals("登陆成功！", toast());
    }

    protected static String toast() {
        // This is the latest toast of the whole test, so if the last action showed none it returns
        // an older message.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(root(activity), id);
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // The cast throws ClassCastException if the latest dialog is not an AlertDialog.
        return (AlertDialog) dialog;
    }

    protected static void press(AlertDialog dialog, int button) {
        // The press goes through click(), so the button's handler and any requests it makes are
        // settled too.
        click(dialog.getButton(button));
    }

    /** The texts of one row of a list; row 0 of an XListView's adapter is its header. */
    protected static String row(ListView list, int position) {
        // A null convertView makes the adapter build a new row view on each call.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** Every text shown in a view tree, one per line. */
    protected static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // The walk is depth first, with a parent's text before its children's, each followed by a
        // newline. For example, a group holding labels A and B gives "A\nB\n".
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
