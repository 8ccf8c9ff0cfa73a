/*
 * Lifecycle tests against the launched NuanNuanNew. They cover back-key handling while touches are
 * blocked, the auto-exit Timer across stop and resume, and the crash report hand-off to
 * ReportPage. They also cover delayed engine callbacks, a second instance brought to front, and
 * the award and web-link calls. Most tests launch through AppCase and then check the engine
 * shadow's recorded calls, shown dialogs or started intents.
 */
package com.alnelia.nuannew.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.ShadowNuanNuanNew;

public class AppLifecycleTest extends AppCase
{
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void backShowsUcExitScreenUnlessTouchesAreBlocked() throws Exception
    {
        launch();
        app.dispatchTouch(true);
        app.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        // Polls a condition that never holds, so it runs its whole 100 ms; this gives any exit
        // dialog time to appear before asserting that none did.
        settle(100, () -> false);
        assertFalse(shown("确定退出游戏？"));
        // While touches are blocked, a touch-down is not consumed.
        assertFalse(app.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));

        app.dispatchTouch(false);
        // Once unblocked, the back key is consumed and the exit confirmation appears
        // asynchronously, hence the wait below.
        assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(settle(3000, () -> shown("确定退出游戏？")));
    }

    @Test
    public void stopSetsAutoExitTimerAndResumeCancelsIt() throws Exception
    {
        launch();
        controller.pause().stop();
        // Stopping the activity stores a Timer in the private autoExitTimer field.
        Timer timer = ReflectionHelpers.getField(app, "autoExitTimer");
        assertNotNull(timer);

        controller.restart().resume();
        // Resuming clears the field. The schedule call below then shows the old Timer was
        // cancelled, not merely dropped.
        assertNull(ReflectionHelpers.getField(app, "autoExitTimer"));
        // only a cancelled Timer throws this for a null task
        assertThrows(IllegalStateException.class, () -> timer.schedule(null, 1));
    }

    @Test
    public void nativeCrashStartsReportPageShowingTheReport() throws Exception
    {
        launch();
        // A known id under UUID makes the report's Imei line and did extra predictable.
        Cocos2dxHelper.setStringForKey("UUID", "860000000000042");
        NuanNuanNew.onNativeCrashed();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportPage.class.getName(), started.getComponent().getClassName());
        String content = started.getStringExtra("bug_contentcontent");
        assertTrue(content, content.contains("Imei:860000000000042\n"));

        // did and crashType are the extras bug_contentdid and bug_contentcrashType
        TextView shown = Robolectric.buildActivity(ReportPage.class, started).setup().get()
                .findViewById(R.id.report_content);
        // The page's text must be the two labeled lines followed by the full content extra.
        assertEquals("did:860000000000042\ncrashType:native exception\n" + content, shown.getText().toString());
    }

    @Test
    public void doDelayWithCallsDoDelayAfterTheSecondsAndNothingForZero() throws Exception
    {
        long start = System.currentTimeMillis();
        // Zero seconds must schedule nothing; one second must produce exactly one doDelay call.
        for (int seconds : new int[] {0, 1})
        {
            ReflectionHelpers.callStaticMethod(NuanNuanNew.class, "doDelayWith", ClassParameter.from(int.class, seconds));
        }
        assertTrue(settle(3000, () -> called("doDelay(")));
        // Allows 50 ms of clock slack below the one-second delay.
        assertTrue(System.currentTimeMillis() - start >= 950);
        settle(100, () -> false);
        // After a further wait there is still exactly one doDelay(), so the zero-second request
        // added none.
        assertEquals(1, ShadowNuanNuanNew.calls.stream().filter(c -> c.equals("doDelay()")).count());
    }

    @Test
    public void repeatedInstanceEndsAloneAndTheGameRunsOn() throws Exception
    {
        launch();
        ReflectionHelpers.callStaticMethod(NuanNuanNew.class, "doDelayWith", ClassParameter.from(int.class, 1));
        // A copy of the launch intent flagged as brought to front imitates Android starting the
        // activity again while one is running.
        Intent front = new Intent(app.getIntent()).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Robolectric.buildActivity(NuanNuanNew.class, front).setup().destroy(); // before: the process ended here
        // The doDelayWith(1) scheduled before still fires, so destroying the second instance left
        // the game's timers running.
        assertTrue(settle(3000, () -> called("doDelay(")));
    }

    @Test
    public void getAliAwardGivesAwardZero() throws Exception
    {
        // getAliAward reports award 0 to the engine.
        launch().getAliAward();
        assertTrue(called("giveAliAward(0)"));
    }

    @Test
    public void jumpToWebUrlStartsViewIntentForTheUrl() throws Exception
    {
        launch();
        String url = "http://127.0.0.1/notice?id=3";
        NuanNuanNew.jumpToWebUrl(url);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(url), started.getData());
    }
}
