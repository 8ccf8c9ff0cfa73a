/*
 * Drives the options popup, the web-view popup and the clipboard copy that the engine can request.
 * option() opens OptionPopupWindow, waits until it shows and clicks one button by id, which
 * reaches the activity's click listener.
 */
package com.alnelia.nuannew.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;

public class OptionsTest extends AppCase
{
    /** Opens the options popup as the engine does and clicks one of its buttons. */
    private void option(int button) throws Exception
    {
        app.showOption();
        // The popup appears asynchronously, so the test polls until the latest popup is a showing
        // options window.
        assertTrue(settle(2000, () -> popup() instanceof OptionPopupWindow && popup().isShowing()));
        popup().getContentView().findViewById(button).performClick();
    }

    @Test
    public void optionsTestNetworkOpenAppDetailsAndExportDatabase() throws Exception
    {
        launch();
        option(R.id.btn_nettest);
        // The network test reports its latency in a toast; the 15 s wait allows for the probe.
        assertTrue(settle(15000, () -> toasted("网络延迟:")));

        option(R.id.btn_cleancach);
        // Cache cleaning opens this app's system details page instead of deleting files itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());

        byte[] db = "SQLite format 3".getBytes();
        // A fake database is written under the file name that the export copies.
        Files.write(new File(Cocos2dxHelper.getCocos2dxWritablePath(), "nuannuan2_v2.db").toPath(), db);
        option(R.id.btn_exportdb);
        // The export lands in the shared folder as nuannuan2_, digits, .db; exactly one copy with
        // identical bytes is expected.
        File[] copies = new File(NuanNuanNew.makeDir()).listFiles((d, n) -> n.matches("nuannuan2_\\d+\\.db"));
        assertEquals(1, copies.length);
        assertArrayEquals(db, Files.readAllBytes(copies[0].toPath()));
    }

    @Test
    public void showWebViewShowsUrlInPopup() throws Exception
    {
        launch();
        app.showWebView(server.base() + "/notice.html");
        assertTrue(settle(2000, () -> popup() instanceof WebViewPopWindow && popup().isShowing()));
        WebView web = popup().getContentView().findViewById(R.id.webView1);
        // The web view inside WebViewPopWindow has loaded exactly the requested URL.
        assertEquals(server.base() + "/notice.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void copyInRomPutsCodeOnClipboard() throws Exception
    {
        launch();
        app.copyInRom("ABC123");
        // A confirmation toast appears, then the clipboard's first item must hold the code.
        assertTrue(settle(2000, () -> toasted("已复制[认证码]")));
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
