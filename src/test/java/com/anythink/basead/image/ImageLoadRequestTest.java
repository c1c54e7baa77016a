package com.anythink.basead.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.anythink.basead.resource.ResourceFileManager;
import com.anythink.core.common.sdk.SdkEnvironment;
import com.anythink.core.common.thread.pool.ThreadPoolManager;
import com.anythink.core.common.thread.pool.Worker;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadRequestTest {
    @Test
    public void savesTheImageUnderItsCategoryOrNotifiesTheFailure() throws Exception {
        // The SDK context is set before either request starts, since both run against it.
        SdkEnvironment.getInstance().setContext(RuntimeEnvironment.getApplication());
        File image = File.createTempFile("image", ".png");
        byte[] bytes = {1, 2, 3};
        Files.write(image.toPath(), bytes);
        String url = image.toURI().toString();
        // A sibling path that is never written, so this URL cannot load and takes the failure
        // path.
        String missing = new File(image.getParent(), "missing-image.png").toURI().toString();
        new ImageLoadRequest(url).start();
        new ImageLoadRequest(missing).start();
        // Queue 5 runs in order, so the downloads are done once this task runs.
        CountDownLatch done = new CountDownLatch(1);
        ThreadPoolManager.getInstance().run(new Worker() {
            public void run() {
                done.countDown();
            }
        }, 5);
        done.await();
        // The saved copy is found by the same URL under category 3, and must hold exactly the
        // three bytes written.
        assertArrayEquals(bytes, Files.readAllBytes(ResourceFileManager.getFile(url, 3).toPath()));
        // Only the missing URL is in the failed map; the image that loaded never appears there.
        assertEquals(List.of(missing), List.copyOf(ImageLoadNotifier.getInstance().failed.keySet()));
    }
}
