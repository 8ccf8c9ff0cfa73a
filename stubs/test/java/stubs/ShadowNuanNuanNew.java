/*
 * Robolectric runs each @Implementation method below in place of the matching static method of
 * NuanNuanNew, so the engine does nothing here; instead record appends one string per call to
 * calls, in arrival order across threads, such as setRAM(512) or picCallBack(tag, 1024 bytes,
 * 1024, 0), with a byte array logged only by its length.
 */
package stubs;

import com.alnelia.nuannew.uc.NuanNuanNew;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stand-in for the game's native engine (libnuannuan, libsdk_bspatch): a Robolectric
// shadow of NuanNuanNew that records each native call the Java side makes.
@Implements(NuanNuanNew.class)
public class ShadowNuanNuanNew extends ShadowActivity
{
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private static void record(String name, Object... args)
    {
        StringBuilder call = new StringBuilder(name).append("(");
        for (int i = 0; i < args.length; i++)
        {
            Object arg = args[i];
            if (arg instanceof byte[])
            {
                arg = ((byte[]) arg).length + " bytes";
            }
            call.append(i > 0 ? ", " : "").append(arg);
        }
        calls.add(call.append(")").toString());
    }

    @Implementation
    protected static void hideLoading()
    {
        record("hideLoading");
    }

    @Implementation
    protected static void showLoading()
    {
        record("showLoading");
    }

    @Implementation
    protected static void toTitle()
    {
        record("toTitle");
    }

    @Implementation
    protected static void setRAM(int ram)
    {
        record("setRAM", ram);
    }

    @Implementation
    protected static void backToTitle()
    {
        record("backToTitle");
    }

    @Implementation
    protected static void giveAliAward(int num)
    {
        record("giveAliAward", num);
    }

    @Implementation
    protected static void backgroundLogout()
    {
        record("backgroundLogout");
    }

    @Implementation
    protected static void publishProgress(int total)
    {
        record("publishProgress", total);
    }

    @Implementation
    protected static void setDownUrl(String url)
    {
        record("setDownUrl", url);
    }

    @Implementation
    protected static void shareComplete(int i, int j)
    {
        record("shareComplete", i, j);
    }

    @Implementation
    protected static void iapSuccess(int orderId, int price, int extid, int platid)
    {
        record("iapSuccess", orderId, price, extid, platid);
    }

    @Implementation
    protected static void addDiamond(int num)
    {
        record("addDiamond", num);
    }

    @Implementation
    protected static void disconnected()
    {
        record("disconnected");
    }

    @Implementation
    protected static void tmallCallBack(int eventID, String eventMessage, int result)
    {
        record("tmallCallBack", eventID, eventMessage, result);
    }

    @Implementation
    protected static void exitApp()
    {
        record("exitApp");
    }

    @Implementation
    protected static void setServerTimeDiff(long time)
    {
        record("setServerTimeDiff", time);
    }

    @Implementation
    protected static void channelLoginSuccess(String nick, String uid, int platid)
    {
        record("channelLoginSuccess", nick, uid, platid);
    }

    @Implementation
    protected static void doDelay()
    {
        record("doDelay");
    }

    @Implementation
    protected static void picCallBack(String tag, byte[] data, long len, int result)
    {
        record("picCallBack", tag, data, len, result);
    }

    @Implementation
    protected static void pauseCocos2dx()
    {
        record("pauseCocos2dx");
    }

    @Implementation
    protected static void resumeCocos2dx()
    {
        record("resumeCocos2dx");
    }
}
