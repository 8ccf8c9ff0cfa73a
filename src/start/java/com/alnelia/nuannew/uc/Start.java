package com.alnelia.nuannew.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.Device;
import stubs.ShadowNuanNuanNew;

/**
 * Starts the app as Android does, with Robolectric as its host: `mvn -q test -Dtest=Start`.
 * Prints the toasts and dialogs it showed and the calls the native engine stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() throws Exception
    {
        System.out.println("game server stand-in: " + Device.server().base());
        Device.launch();
        Device.settle(10000, () -> ShadowNuanNuanNew.calls.toString().contains("setDownUrl")
                && ShadowNuanNuanNew.calls.toString().contains("setServerTimeDiff"));
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
        {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getMessage());
        }
        for (String call : ShadowNuanNuanNew.calls)
        {
            System.out.println("native: " + call);
        }
    }
}
