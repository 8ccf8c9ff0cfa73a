/*
 * Tests the share popup that app.showShare opens. share() opens it, clicks one button of the
 * SelectPicPopupWindow and waits for a shareComplete call recorded by ShadowNuanNuanNew. The
 * OnekeyShare stub keeps the last share, so the text and url handed to the share library can be
 * checked. Installing packages through Robolectric's package manager makes the WeChat or Weibo
 * client present.
 */
package com.alnelia.nuannew.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.PopupWindow;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import stubs.ShadowNuanNuanNew;

public class ShareTest extends AppCase
{
    /** Opens the share popup as the engine does and clicks one of its buttons. */
    private void share(int button) throws Exception
    {
        // Cleared first so the shareComplete that is waited for belongs to this click only.
        ShadowNuanNuanNew.calls.clear();
        app.showShare("Come and play", 0, 0);
        assertTrue(settle(2000, () -> popup() != null && popup().isShowing()));
        PopupWindow popup = popup();
        assertTrue(popup instanceof SelectPicPopupWindow);
        popup.getContentView().findViewById(button).performClick();
        // The wait is not asserted here; each test asserts the exact shareComplete arguments
        // afterwards.
        settle(2000, () -> called("shareComplete("));
    }

    @Test
    public void installedClientsShareTextWithServerLinks() throws Exception
    {
        launch();
        for (String client : new String[] {"com.tencent.mm", "com.sina.weibo"})
        {
            PackageInfo info = new PackageInfo();
            info.packageName = client;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        share(R.id.btn_take_wechat);
        // The WeChat button reports (0, 2) and, below, Weibo reports (0, 1); the link goes in the
        // url parameter for WeChat.
        assertTrue(called("shareComplete(0, 2)"));
        assertEquals("Come and play", OnekeyShare.lastShare.getText());
        assertEquals(server.base() + "/share/wechat/9", OnekeyShare.lastShare.get("url"));
        assertTrue(settle(2000, () -> toasted("分享成功")));

        share(R.id.btn_take_weibo);
        assertTrue(called("shareComplete(0, 1)"));
        // For Weibo the link is appended to the text after a space instead of being set as the
        // url.
        assertEquals("Come and play " + server.base() + "/share/weibo/9", OnekeyShare.lastShare.getText());
    }

    @Test
    public void weiboWithoutClientIsRefusedAndSavePictureCopiesImage() throws Exception
    {
        launch();
        share(R.id.btn_take_weibo);
        assertTrue(toasted("未安装新浪微博客户端"));
        // With no Weibo client installed nothing is shared and the result is (-1, -1).
        assertTrue(called("shareComplete(-1, -1)"));

        byte[] image = "jpeg bytes".getBytes();
        File dir = new File(NuanNuanNew.makeDir());
        Files.write(new File(dir, "tempShareImage.jpg").toPath(), image);
        share(R.id.btn_take_pic);
        File[] copies = dir.listFiles((d, name) -> name.matches("tempShareImage_\\d+\\.jpg"));
        assertEquals(1, copies.length);
        // Saving the picture leaves one copy named tempShareImage_<digits>.jpg next to the
        // original, with identical bytes.
        assertArrayEquals(image, Files.readAllBytes(copies[0].toPath()));
        assertTrue(toasted("图片保存在"));
        assertTrue(called("shareComplete(-1, -1)"));
    }
}
