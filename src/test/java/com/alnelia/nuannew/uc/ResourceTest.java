/*
 * Drives app.downLoadSource against the test server and checks the unzipped files under
 * NuanNuanNew.writePath, together with the calls, toasts, dialogs and server requests recorded
 * along the way. One test can run several cases in a row, so clean() resets local files, recorded
 * calls and requests between them. removeServerPackage drops the server copy after every test. The
 * cases are a fresh download, a package already present, a partial .tp file that is resumed, a
 * file that is not a zip, and too little space or no network.
 */
package com.alnelia.nuannew.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import stubs.ShadowNuanNuanNew;

public class ResourceTest extends AppCase
{
    /**
     * One entry sits in a subfolder, so unzipping has to create sub/ under writePath; clean and
     * assertUnzipped reuse these names as local paths.
     */
    private static final String[] ENTRIES = {"a.txt", "sub/b.txt"};

    /** A zip of two 1500-byte files of random bytes (so about 3 KB). */
    private static byte[] zip() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes))
        {
            for (String name : ENTRIES)
            {
                byte[] data = new byte[1500];
                // Seeding with the name's length (5 and 9) gives the same bytes on every call;
                // random bytes hardly compress, so the package stays near 3 KB and a 1000-byte cut
                // falls inside it.
                new Random(name.length()).nextBytes(data);
                out.putNextEntry(new ZipEntry(name));
                out.write(data);
            }
        }
        return bytes.toByteArray();
    }

    private static File local(String name)
    {
        // Joined by plain string concatenation, so the path is only right while writePath ends in
        // a separator.
        return new File(NuanNuanNew.writePath + name);
    }

    /** Deletes the package and the unzipped files and forgets the calls and requests so far. */
    private void clean()
    {
        for (String name : new String[] {"res.zip", "res.zip.tp", ENTRIES[0], ENTRIES[1]})
        {
            local(name).delete();
        }
        ShadowNuanNuanNew.calls.clear();
        server.requests.clear();
    }

    private void assertUnzipped() throws Exception
    {
        // Done means a recorded publishProgress(103) call with the package already deleted; the
        // 1500-byte lengths then show each entry was written whole.
        assertTrue(settle(15000, () -> called("publishProgress(103)") && !local("res.zip").exists()));
        for (String name : ENTRIES)
        {
            assertEquals(1500, local(name).length());
        }
    }

    @After
    public void removeServerPackage()
    {
        new File(server.files, "res.zip").delete();
    }

    @Test
    public void downLoadSourceDownloadsUnzipsAndDeletesPackage() throws Exception
    {
        Files.write(new File(server.files, "res.zip").toPath(), zip());
        launch();
        app.downLoadSource();
        assertUnzipped();
        assertTrue(toasted("解压缩成功"));
        assertTrue(called("publishProgress(100)"));
        assertFalse(local("res.zip.tp").exists());
    }

    @Test
    public void packageInWritePathIsUnzippedResumedOrOfferedForRetry() throws Exception
    {
        byte[] zip = zip();
        Files.write(new File(server.files, "res.zip").toPath(), zip);
        launch();

        // already downloaded: unzipped without fetching it again
        Files.write(local("res.zip").toPath(), zip);
        app.downLoadSource();
        assertUnzipped();
        // No GET of the package reached the server, so the local copy was the one unzipped.
        assertFalse(server.requests.contains("GET /files/res.zip"));

        // first part in the .tp file; the server's first part is spoilt, so only a Range request for
        // the rest, appended to the .tp file, gives a package that unzips
        clean();
        Files.write(local("res.zip.tp").toPath(), Arrays.copyOf(zip, 1000));
        byte[] spoilt = zip.clone();
        // Example: the .tp file holds bytes 0–999 of zip and the server copy has those same bytes
        // zeroed, so only fetching byte 1000 onward and appending it rebuilds zip.
        Arrays.fill(spoilt, 0, 1000, (byte) 0);
        Files.write(new File(server.files, "res.zip").toPath(), spoilt);
        app.downLoadSource();
        assertUnzipped();

        // not a zip: the retry dialog
        clean();
        Files.write(local("res.zip").toPath(), "not a zip".getBytes());
        app.downLoadSource();
        assertTrue(settle(5000, () -> shown("解压失败是否重新解压？")));
    }

    @Test
    public void downloadStopsWithToastWhenSpaceOrNetworkIsMissing() throws Exception
    {
        launch();
        // Robolectric's StatFs counts 4096-byte blocks, so 10 available blocks report 40960 bytes
        // free in the data directory.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
        app.downLoadSource();
        assertTrue(settle(5000, () -> toasted("sd卡空间不足")));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.downLoadSource();
        assertTrue(settle(5000, () -> toasted("未检测到sd卡")));
        // Neither refused call fetched the package.
        assertFalse(server.requests.contains("GET /files/res.zip"));
    }
}
