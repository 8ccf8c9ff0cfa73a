package com.alnelia.nuannew.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.PopupWindow;

import java.util.List;
import java.util.function.BooleanSupplier;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.Device;
import stubs.GameServer;
import stubs.ShadowNuanNuanNew;

/** Base of the tests: the game server stand-in, the launched app and the engine stand-in's calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase
{
    protected GameServer server;
    protected NuanNuanNew app;
    protected ActivityController<? extends Activity> controller;

    @Before
    public void startServer() throws Exception
    {
        server = Device.server();
        ShadowNuanNuanNew.calls.clear();
        server.requests.clear();
    }

    /** Launches the app as Android does and lets its launch work finish. */
    protected NuanNuanNew launch() throws Exception
    {
        controller = Device.launch();
        app = (NuanNuanNew) controller.get();
        settle(10000, () -> called("setDownUrl(") && called("setServerTimeDiff("));
        return app;
    }

    @After
    public void endRun()
    {
        if (app != null)
        {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(ReflectionHelpers.getField(app, "eventReceiver"));
        }
        UCGameSdk.defaultSdk().answerPaid(false);
        System.clearProperty("onlineconfig.openverify");
        System.clearProperty("onlineconfig.BlackList");
    }

    protected static boolean settle(long timeout, BooleanSupplier until) throws InterruptedException
    {
        return Device.settle(timeout, until);
    }

    /** Whether the engine stand-in received a call starting with the prefix, e.g. "toTitle(". */
    protected static boolean called(String prefix)
    {
        synchronized (ShadowNuanNuanNew.calls)
        {
            return ShadowNuanNuanNew.calls.stream().anyMatch(c -> c.startsWith(prefix));
        }
    }

    /** The first request the server received that starts with the prefix, or null. */
    protected String request(String prefix)
    {
        return List.copyOf(server.requests).stream().filter(r -> r.startsWith(prefix)).findFirst().orElse(null);
    }

    /** The popup shown last. */
    protected static PopupWindow popup()
    {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Whether a toast starting with the prefix was shown. */
    protected static boolean toasted(String prefix)
    {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> ReflectionHelpers.<String>getField(shadowOf(t), "text").startsWith(prefix));
    }

    /** Whether this launch's app showed an alert with the message (earlier tests' Timers still run). */
    protected boolean shown(String message)
    {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d ->
        {
            Context owner = d.getContext();
            while (owner != app && owner instanceof ContextWrapper)
            {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            return owner == app && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
        });
    }
}
