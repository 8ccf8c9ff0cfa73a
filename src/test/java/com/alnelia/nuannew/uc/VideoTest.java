/*
 * Tests the intro video. With ram at 256 or more, startVideo starts VideoActivity for result with
 * request code 987, and the app calls toTitle only once that result is delivered. With 255 it goes
 * straight to toTitle. VideoActivity finishes with result 789 and stores ShowVideo true in
 * Cocos2dxHelper on a tap or when the video completes. Back finishes it only when ShowVideo is
 * true, and not before 5000 ms have passed since start, which is taken before the activity is
 * built.
 */
package com.alnelia.nuannew.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.VideoView;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class VideoTest extends AppCase
{
    @Test
    public void videoPlaysForResultAndTapThenResultLeadsToTitle() throws Exception
    {
        launch();
        // 256 plays the video while 255, in the next test, skips it, so the cut lies between the
        // two.
        NuanNuanNew.ram = 256;
        NuanNuanNew.startVideo();
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(987, started.requestCode);
        assertEquals(VideoActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity video = Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
        // A single ACTION_UP at (0, 0) is the tap that ends the video.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFinishedWith789(video);
        assertFalse(called("toTitle("));
        // Hands the video's result code back to the app as the result of the request started
        // above.
        shadowOf(app).receiveResult(started.intent, shadowOf(video).getResultCode(), null);
        assertTrue(settle(3000, () -> called("toTitle(")));
    }

    @Test
    public void lowRamSkipsVideoToTitle() throws Exception
    {
        launch();
        NuanNuanNew.ram = 255;
        NuanNuanNew.startVideo();
        assertTrue(called("toTitle("));
        assertNull(shadowOf(app).getNextStartedActivityForResult());
    }

    @Test
    public void videoCompletionFinishesWith789() throws Exception
    {
        launch();
        Activity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // Runs the completion listener that VideoActivity set, with a null player.
        shadowOf((VideoView) video.findViewById(R.id.VideoView)).getOnCompletionListener().onCompletion(null);
        assertFinishedWith789(video);
    }

    @Test
    public void backSkipsOnlyAfterFiveSecondsOnceVideoWasShownBefore() throws Exception
    {
        launch();
        long start = System.currentTimeMillis();
        Activity later = Robolectric.buildActivity(VideoActivity.class).setup().get();
        Activity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        Cocos2dxHelper.setBoolForKey("ShowVideo", true);
        // Each time settle evaluates the condition, back is pressed again, until one press
        // finishes the video.
        assertTrue(settle(8000, () -> back(video)));
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertFinishedWith789(video);
        Cocos2dxHelper.setBoolForKey("ShowVideo", false);
        assertFalse(back(later));
        Cocos2dxHelper.setBoolForKey("ShowVideo", true);
        // later was built before the 5000 ms, so once ShowVideo is true again a single back
        // finishes it.
        assertTrue(back(later));
    }

    private static boolean back(Activity activity)
    {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A press is both a down and an up key event; the result is whether the activity is now
        // finishing.
        return activity.isFinishing();
    }

    private static void assertFinishedWith789(Activity video)
    {
        assertTrue(video.isFinishing());
        assertEquals(789, shadowOf(video).getResultCode());
        // The default false makes a missing ShowVideo key fail this check.
        assertTrue(Cocos2dxHelper.getBoolForKey("ShowVideo", false));
    }
}
