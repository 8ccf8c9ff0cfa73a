/*
 * Login tests. The engine's channelLogin goes through the UC SDK, and the session is verified by
 * the game server. When the openverify online value is 0, it is verified locally against the UC
 * verify endpoint instead. The account then reaches the engine and the SDK's role data. A refused
 * session and logout are checked too.
 */
package com.alnelia.nuannew.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;


import org.junit.Test;

public class LoginTest extends AppCase
{
    /**
     * Prefix of the server-side verification request; the session id follows it.
     */
    private static final String VERIFY = "GET /x/2/user/uc/verify?sid=";

    /** Logs in through the engine's call and checks the account reached the UC SDK and the engine. */
    private void login() throws Exception
    {
        launch();
        // Cleared so the assertion below proves that this login submitted role data.
        UCGameSdk.defaultSdk().roleData = null;
        app.channelLogin();
        assertTrue(settle(5000, () -> called("channelLoginSuccess(")));
        // Account 10001 is reported to the engine and also submitted as the role id.
        assertTrue(called("channelLoginSuccess(player, 10001, -1)"));
        assertEquals("10001", UCGameSdk.defaultSdk().roleData.get("roleId"));
    }

    @Test
    public void loginCheckedByServerSubmitsRoleAndReportsAccount() throws Exception
    {
        login();
        assertNotNull(request(VERIFY));
    }

    @Test
    public void openverifyZeroChecksSessionLocally() throws Exception
    {
        System.setProperty("onlineconfig.openverify", "0");
        login();
        // Local checking posts to the UC verify path through ConsumeTokenGenerater and never asks
        // the game server.
        assertNotNull(request("POST /cp/account.verifySession"));
        assertNull(request(VERIFY));
    }

    @Test
    public void refusedSessionToastsAndDoesNotLogIn() throws Exception
    {
        launch();
        app.getUserInfo("never-issued");
        assertTrue(settle(5000, () -> toasted("获取用户信息失败")));
        assertFalse(called("channelLoginSuccess("));
    }

    @Test
    public void logoutEndsTheUcSession() throws Exception
    {
        login();
        // Recovers the session id from the logged verify request.
        String sid = request(VERIFY).substring(VERIFY.length());
        assertNotNull(UCGameSdk.accountOfSession(sid));
        app.channelLogout(0);
        assertNull(UCGameSdk.accountOfSession(sid));
    }
}
