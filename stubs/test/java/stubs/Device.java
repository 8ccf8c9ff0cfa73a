// Stand-in for the device and the network the app runs on (the host here is Robolectric): the game
// server stand-in on this machine, online config pointed at it, free space on the data folder, mounted
// external storage, the GL view as the window's focus, and the launcher started from the manifest as
// Android starts it.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class Device
{
    private static GameServer server;

    /** The game server stand-in, started once, with online config pointed at it. */
    public static synchronized GameServer server() throws Exception
    {
        if (server == null)
        {
            server = new GameServer(Files.createTempDirectory("server-files").toFile());
            System.setProperty("onlineconfig.host", "127.0.0.1");
            System.setProperty("onlineconfig.port", "" + server.port());
            System.setProperty("onlineconfig.loginport", "" + server.port());
            System.setProperty("onlineconfig.CDNUrl", server.base() + "/files/");
            System.setProperty("onlineconfig.downLoadUrl", server.base() + "/files/res.zip");
            System.setProperty("onlineconfig.downLoadFileName", "res.zip");
            System.setProperty("onlineconfig.pingurl", "127.0.0.1");
            System.setProperty("onlineconfig.ucverifyurl", server.base() + "/cp/account.verifySession");
        }
        return server;
    }

    /** Starts the manifest's launcher activity with free space, storage and focus as a device gives them. */
    public static ActivityController<? extends Activity> launch() throws Exception
    {
        server();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        Activity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        shadowOf(activity).setCurrentFocus(content.getChildAt(0));
        return controller;
    }

    /** Runs the main thread's work until the condition holds, or until the time-out (ms) passes. */
    public static boolean settle(long timeout, BooleanSupplier until) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeout;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (until.getAsBoolean())
            {
                return true;
            }
            if (System.currentTimeMillis() > end)
            {
                return false;
            }
            Thread.sleep(50);
        }
    }
}
