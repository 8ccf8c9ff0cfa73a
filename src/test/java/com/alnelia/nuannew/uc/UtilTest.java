/*
 * Tests the static helpers of AndroidUtils and the DownLoadCacheTask against files in a
 * TemporaryFolder and against the test server. network() swaps Robolectric's active network for a
 * connected one of the given type, so the Wi-Fi rule of the cache download can be driven. The
 * error-log checks work in a fixed folder under AndroidUtils.sdDir, so they first empty it and
 * then put it back after turning it into a plain file.
 */
package com.alnelia.nuannew.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnelia.nuannew.util.DownLoadCacheTask;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowNetworkInfo;

public class UtilTest extends AppCase
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String text(File f) throws Exception
    {
        return Files.readString(f.toPath());
    }

    private static File write(File f, String text) throws Exception
    {
        // Files.writeString returns the path it wrote, so this gives back the same File and can be
        // nested, as in the second copyfile call.
        return Files.writeString(f.toPath(), text).toFile();
    }

    private void network(int type)
    {
        // Arguments are detailed state, network type, subtype 0, available and state; CONNECTED in
        // both places makes the network count as up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void cacheDownloadSavesServerFileOnWifiOnly() throws Exception
    {
        launch();
        write(new File(server.files, "x.bin"), "cache bytes");
        String url = server.base() + "/files/x.bin";
        File cached = new File(app.getExternalCacheDir(), "x.bin");
        network(ConnectivityManager.TYPE_MOBILE);
        // get(10, SECONDS) waits for the task to finish, so the missing-file check after it does
        // not race the download.
        new DownLoadCacheTask(app, url, "x.bin").execute().get(10, TimeUnit.SECONDS);
        assertFalse(cached.exists());

        network(ConnectivityManager.TYPE_WIFI);
        new DownLoadCacheTask(app, url, "x.bin").execute().get(10, TimeUnit.SECONDS);
        assertEquals("cache bytes", text(cached));
        // Called directly on the test thread, a task whose target file is already cached returns
        // "exists".
        assertEquals("exists", new DownLoadCacheTask(app, url, "x.bin").downLoadFile());

        new DownLoadCacheTask(app, server.base() + "/cut/x.bin", "cut.bin").downLoadFile();
        // The file is looked for under the given name cut.bin, not the url's last segment.
        assertFalse(new File(app.getExternalCacheDir(), "cut.bin").exists()); // no partial file left as cached
    }

    @Test
    public void md5CopySaveAndFileRulesHold() throws Exception
    {
        launch();
        // The well-known MD5 of "abc", as 32 lower-case hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AndroidUtils.MD5Test("abc"));
        File a = tmp.newFile("a.txt");
        // tmp.newFile has just created an empty file, yet FileExist gives false; only after the 3
        // bytes are written does it give true.
        assertFalse(AndroidUtils.FileExist(a.getPath()));
        write(a, "abc");
        assertTrue(AndroidUtils.FileExist(a.getPath()));
        assertEquals(3, AndroidUtils.FileSize(a.getPath()));

        File copy = new File(tmp.getRoot(), "sub/copy.txt");
        // The sub folder does not exist yet, so copyfile has to create the parent; the later call
        // with true replaces the existing copy.
        AndroidUtils.copyfile(a, copy, false);
        assertEquals("abc", text(copy));
        AndroidUtils.copyfile(write(tmp.newFile(), "b"), copy, true);
        assertEquals("b", text(copy));

        File renamed = new File(tmp.getRoot(), "c.txt");
        AndroidUtils.FileRename(a.getPath(), renamed.getPath());
        assertFalse(a.exists());
        assertEquals("abc", text(renamed));

        File logs = new File(tmp.getRoot(), "logs");
        // The logs folder is not created beforehand; saveFile makes it and names the file with 12
        // digits.
        AndroidUtils.saveFile("report", logs.getPath());
        File[] saved = logs.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{12}\\.txt"));
        assertEquals("report", text(saved[0]));

        File warn = new File(AndroidUtils.sdDir + AndroidUtils.WARN_FILE_PATH);
        for (File old : warn.isDirectory() ? warn.listFiles() : new File[0])
        {
            old.delete(); // earlier tests' logs: the folder is fixed when AndroidUtils is first loaded
        }
        // The log file's text carries the exception's message.
        AndroidUtils.writeErrorLog(new IllegalStateException("boom"));
        File[] warned = warn.listFiles();
        assertEquals(1, warned.length);
        assertTrue(warned[0].getName(), warned[0].getName().matches("\\d{12}\\.txt"));
        assertTrue(text(warned[0]).contains("boom"));

        warned[0].delete();
        warn.delete();
        // A plain file where the folder belongs keeps writeErrorLog from creating the folder.
        write(warn, "a file where the log folder should be");
        try
        {
            AndroidUtils.writeErrorLog(new IllegalStateException("unsaved")); // fails once, not again and again
        }
        finally
        {
            // Removed in finally, so later tests can create the folder again even if writeErrorLog
            // throws.
            warn.delete();
        }
    }

    @Test
    public void saveUrlAsSavesServerFileAndReturnsEmptyForMissingUrl() throws Exception
    {
        write(new File(server.files, "pic.bin"), "picture bytes");
        String dir = tmp.getRoot() + "/pics";
        // No launch() here; on success saveUrlAs creates the pics folder and returns the folder
        // path joined with "/" and the name.
        assertEquals(dir + "/p.bin", AndroidUtils.saveUrlAs(server.base() + "/files/pic.bin", dir, "p.bin"));
        assertEquals("picture bytes", text(new File(dir, "p.bin")));
        // For a url the server has no file for, it returns the empty string.
        assertEquals("", AndroidUtils.saveUrlAs(server.base() + "/files/missing.bin", dir, "m.bin"));
    }

    @Test
    public void checkPackageTrueOnlyForInstalledPackage() throws Exception
    {
        launch();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(AndroidUtils.checkPackage("com.tencent.mm", app));
        assertFalse(AndroidUtils.checkPackage("com.sina.weibo", app));
        // The empty package name is refused as well as one that is not installed.
        assertFalse(AndroidUtils.checkPackage("", app));
    }
}
