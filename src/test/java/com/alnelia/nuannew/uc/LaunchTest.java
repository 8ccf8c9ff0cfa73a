package com.alnelia.nuannew.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;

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
        assertTrue(called("setDownUrl(" + server.base() + "/download/9)"));
        assertEquals(server.base() + "/share/wechat/9", Cocos2dxHelper.getStringForKey("shareWeixinUrl", ""));
    }
}
