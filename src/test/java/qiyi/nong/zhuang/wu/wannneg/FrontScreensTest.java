/*
 * Robolectric tests for the screens before play: both splashes, the title MainActivity, its switch
 * request, touch handling and the back-key dialog. The title and touch helpers are shared with
 * RaidenViewTest. title waits for a background answer by polling isSwith, then drains the main
 * looper so the UI work it posted has run. Tests switch between locked and unlocked by writing
 * isSwith directly. The offer-wall buttons are checked only through log entries under the platform
 * tags.
 */
package qiyi.nong.zhuang.wu.wannneg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FrontScreensTest {

    /** MainActivity once its switch request has come back refused, as it does on this machine. */
    static MainActivity title() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Polls up to 500 times at 10 ms, about 5 s, until isSwith is "2"; putting the literal
        // first avoids a null dereference while the field is still unset.
        for (int i = 0; i < 500 && !"2".equals(activity.isSwith); i++) {
            Thread.sleep(10);
        }
        // Runs the handler messages the background request posted, such as closing the loading
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void touch(Activity activity, int action, float x, float y) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the idle
        // that follows lets dialogs or views created by the touch appear.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the fullscreen flag, then advances the clock 1100 ms with nothing started and 100 ms
     * more to see the next activity and the splash finishing. Each splash must therefore wait more
     * than 1100 ms and at most 1200 ms.
     */
    private static void splashEnds(Activity splash, Class<?> next) {
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(next.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherShowsFirstSplashThenStartsSecond() {
        // Starting from the package's launch intent means the manifest's launcher entry has to
        // resolve to OneActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("qiyi.nong.zhuang.wu.wannneg");
        OneActivity splash = Robolectric.buildActivity(OneActivity.class, launch).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.splash1)).getDrawable());
        splashEnds(splash, Splash2.class);
    }

    @Test
    public void secondSplashStartsTitle() {
        Splash2 splash = Robolectric.setupActivity(Splash2.class);
        // Splash2's image has no id here, so the test requires the first child of the content view
        // to be an ImageView with a drawable.
        assertNotNull(((ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
        splashEnds(splash, MainActivity.class);
    }

    @Test
    public void titleLoadsAndStaysLockedWhenSwitchRefuses() throws InterruptedException {
        MainActivity activity = title();
        // The latest dialog must be the loading ProgressDialog, shown while the switch is fetched
        // and closed once the answer is in.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertNotNull(((ImageView) activity.findViewById(R.id.image)).getDrawable());
        assertEquals("2", activity.isSwith);
        assertFalse(loading.isShowing());
    }

    @Test
    public void getServiceDateReturnsBodyOnlyOn200() throws Exception {
        // Port 0 lets the system pick a free port. Every path answers with body "1", but only /ok
        // gets 200 and the rest get 500, so the test shows that getServiceDate returns an empty
        // string on any other status.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "1".getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The activity is built but not created; getServiceDate needs no lifecycle.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
            assertEquals("1", activity.getServiceDate(base + "/ok"));
            assertEquals("", activity.getServiceDate(base + "/fail"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void lockedTouchOffersActivation() throws Exception {
        MainActivity activity = title();
        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle());
        // While locked, a touch only shows the dialog and creates no game view.
        assertNull(activity.rv);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must reach AppConnect, which is seen through a log entry under its
        // tag.
        assertFalse(ShadowLog.getLogsForTag("AppConnect").isEmpty());
    }

    @Test
    public void unlockedTouchStartsGame() throws Exception {
        MainActivity activity = title();
        // Unlocks the game by writing the field, without a second request.
        activity.isSwith = "1";
        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        // The game view must become the first child of the content view, with score 0 and 5 lives.
        assertSame(activity.rv, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(0, activity.rv.score);
        assertEquals(5, activity.rv.ilife);
    }

    @Test
    public void backAsksBeforeExitAndOffersMoreOnlyWhenUnlocked() throws Exception {
        MainActivity activity = title();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出", shadowOf(dialog).getTitle());
        // While locked, the negative button is visible and the neutral one is hidden.
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        dialog.dismiss();

        activity.isSwith = "1";
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Once unlocked, the neutral button opens the DianJinPlatform offer wall, seen through its
        // log tag.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowLog.getLogsForTag("DianJinPlatform").isEmpty());
    }
}
