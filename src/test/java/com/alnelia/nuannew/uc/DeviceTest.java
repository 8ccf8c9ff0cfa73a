/*
 * Tests NuanNuanNew's static device helpers against Robolectric shadows. Checks cover channel and
 * platform values, hex encoding, network type codes and the cached device id. They also cover the
 * engine key-value store, the shared picture folder, file deletion and media-scan broadcasts.
 * network() swaps the active NetworkInfo on the app's ConnectivityManager shadow before each
 * getNetInfo check.
 */
package com.alnelia.nuannew.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DeviceTest extends AppCase
{
    private void network(Integer type)
    {
        // null means no active network; otherwise a connected, available NetworkInfo of the given
        // type with subtype 0.
        NetworkInfo info = type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void deviceQueriesAnswerFromManifestNetworkSystemAndStoredUuid() throws Exception
    {
        launch();
        assertEquals("uc", NuanNuanNew.getUmengChannelId());
        assertEquals(9, NuanNuanNew.getPlatTypeFromAndroid());
        assertEquals(35f, NuanNuanNew.getDeviceVersion(), 0f);
        // Each byte becomes two lower-case hex digits with no separators: 0x0a, 0xff and 0x10 give
        // 0aff10.
        assertEquals("0aff10", NuanNuanNew.byte2hex(new byte[] {0x0a, (byte) 0xff, 0x10}));
        // getNetInfo maps WiFi to 1, mobile to 0 and no connection to -1.
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, NuanNuanNew.getNetInfo());
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(0, NuanNuanNew.getNetInfo());
        network(null);
        assertEquals(-1, NuanNuanNew.getNetInfo());

        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        // The first read stores the device id under UUID in the engine store.
        assertEquals("860000000000001", NuanNuanNew.getUUID());
        assertEquals("860000000000001", Cocos2dxHelper.getStringForKey("UUID", ""));
        shadowOf(tm).setDeviceId("860000000000002");
        // Later reads return the stored value even after the device id changes.
        assertEquals("860000000000001", NuanNuanNew.getUUID());
    }

    @Test
    public void valueSetByKeyIsReadBackFromEngineStore() throws Exception
    {
        launch();
        NuanNuanNew.setValueByKey("lastServer", "唯一服");
        assertEquals("唯一服", NuanNuanNew.getValueByKey("lastServer"));
        assertEquals("唯一服", Cocos2dxHelper.getStringForKey("lastServer", null));
        // An absent key reads back as an empty string, not null.
        assertEquals("", NuanNuanNew.getValueByKey("missing"));
    }

    @Test
    public void sharedFolderPictureDeleteAndMediaScanWork() throws Exception
    {
        launch();
        String dir = NuanNuanNew.makeDir();
        // makeDir creates NuanNuanNew/shared under external storage and returns its path with no
        // trailing slash.
        assertEquals(Environment.getExternalStorageDirectory() + "/NuanNuanNew/shared", dir);
        assertTrue(new File(dir).isDirectory());
        // With no tempShareImage.jpg in the folder yet, getPicBitmap returns null.
        assertNull(NuanNuanNew.getPicBitmap());

        File pic = new File(dir, "tempShareImage.jpg");
        try (FileOutputStream out = new FileOutputStream(pic))
        {
            // Writes an 8x6 JPEG under the name getPicBitmap reads.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bitmap bitmap = NuanNuanNew.getPicBitmap();
        assertEquals(8, bitmap.getWidth());
        assertTrue(NuanNuanNew.getPicBytes(bitmap).length > 0);
        NuanNuanNew.deleteSharePic("tempShareImage.jpg");
        assertFalse(pic.exists());

        // deleteDB resolves names against the engine's writable path.
        File db = new File(Cocos2dxHelper.getCocos2dxWritablePath(), "old.db");
        db.createNewFile();
        NuanNuanNew.deleteDB("old.db");
        assertFalse(db.exists());

        // notifyPhoto must broadcast a media-scanner request whose data is the file URI of the
        // given path.
        NuanNuanNew.notifyPhoto(dir + "/saved.jpg");
        assertTrue(shadowOf(app.getApplication()).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
                && Uri.fromFile(new File(dir, "saved.jpg")).equals(i.getData())));
    }
}
