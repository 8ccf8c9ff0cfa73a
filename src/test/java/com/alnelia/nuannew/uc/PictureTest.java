/*
 * Picture download tests. startGetPic fetches a file from the test server and passes the tag,
 * bytes, length and a status code to the engine's picCallBack.
 */
package com.alnelia.nuannew.uc;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

public class PictureTest extends AppCase
{
    @Test
    public void startGetPicSendsPictureFromCdnToEngine() throws Exception
    {
        byte[] pic = new byte[3000];
        // A fixed seed gives the same 3000 bytes on every run.
        new Random(7).nextBytes(pic);
        Files.write(new File(server.files, "pic.png").toPath(), pic);
        launch();
        app.startGetPic("pic.png", "tag1");
        assertTrue(settle(5000, () -> called("picCallBack(")));
        // Success reports the tag, the 3000 bytes, length 3000 and status 0.
        assertTrue(called("picCallBack(tag1, 3000 bytes, 3000, 0)"));

        // The reported length must come from the bytes actually read.
        app.startGetPic("pic.png?send=chunked", "tag3"); // without Content-Length
        assertTrue(settle(5000, () -> called("picCallBack(tag3")));
        assertTrue(called("picCallBack(tag3, 3000 bytes, 3000, 0)"));
    }

    @Test
    public void missingPictureAnswersEngineWith6102() throws Exception
    {
        launch();
        app.startGetPic("missing.png", "tag2");
        assertTrue(settle(5000, () -> called("picCallBack(")));
        // A missing file gives null data, length 0 and code 6102.
        assertTrue(called("picCallBack(tag2, null, 0, 6102)"));
    }
}
