/*
 * Launch tests. A normal start initialises the UC SDK and forwards values from the test server to
 * the engine. A start without network shows the network alert instead. With a blacklisted process
 * running, the background watchers raise their alerts.
 */
package com.alnelia.nuannew.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppCase
{
    @Test
    public void launchInitsSdkAndSendsServerValuesToEngine() throws Exception
    {
        launch();
        assertTrue(toasted("初始化成功"));
        assertTrue(called("hideLoading("));
        assertTrue(called("setRAM("));
        assertTrue(called("setServerTimeDiff("));
        // The download link goes to the engine, while the WeChat share link is stored under
        // shareWeixinUrl, where ShareContentCustomizeDemo reads it.
        assertTrue(called("setDownUrl(" + server.base() + "/download/9)"));
        assertEquals(server.base() + "/share/wechat/9", Cocos2dxHelper.getStringForKey("shareWeixinUrl", ""));
    }

    @Test
    public void launchWithoutNetworkAsksToSetNetworkInsteadOfSdkInit() throws Exception
    {
        // Clearing the active network before launch makes the availability check fail, so SDK init
        // is skipped.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertTrue(shown("网络未连接,请设置网络"));
        assertFalse(toasted("初始化成功"));
    }

    @Test
    public void watchersAlertOnBlacklistedProcessThenOnNoOutsideNetwork() throws Exception
    {
        // The blacklist online config value is supplied through a system property, as process
        // names joined by |.
        System.setProperty("onlineconfig.BlackList", "com.cheat.gg|com.cheat.speed");
        ActivityManager.RunningAppProcessInfo cheat = new ActivityManager.RunningAppProcessInfo();
        cheat.processName = "com.cheat.speed";
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(cheat));
        launch();
        // Both alerts come from background watchers, hence the long waits.
        assertTrue(settle(9000, () -> shown("检测到游戏修改器\n需要后台关闭修改器才能继续游戏")));
        assertTrue(settle(9000, () -> shown("未检测到可用的网络")));
    }
}
