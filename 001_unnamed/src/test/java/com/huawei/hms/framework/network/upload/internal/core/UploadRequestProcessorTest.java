/*
 * Drives UploadRequestProcessor.writeTo against a temporary file and checks the bytes it writes
 * and the upload bookkeeping on its UploadTask. The processor is expected to copy the FileBean's
 * offset and length range to the stream. It must also add the count to the task's uploaded size
 * and call the progress callback once per chunk. For a task flagged as interrupted before writing,
 * writeTo must throw InterruptedIOException and count nothing.
 */
package com.huawei.hms.framework.network.upload.internal.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.huawei.hms.framework.network.upload.FileBean;
import com.huawei.hms.framework.network.upload.internal.constants.InterruptReason;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InterruptedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** The upload task's request body: it streams the file ranges and stops when the task is interrupted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadRequestProcessorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theBodyIsTheFileRangeAndProgressIsReported() throws Exception {
        // Byte i holds i truncated to a byte, so positions differ within each 256-byte cycle and a
        // misaligned copy fails the array comparison.
        byte[] content = new byte[3 * 1024 * 1024];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        File file = folder.newFile("kit.apk");
        Files.write(file.toPath(), content);
        UploadTask task = new UploadTask();
        task.setName("kit");
        // skip the first 100 bytes: 3 MiB - 100 bytes in chunks of at most 1 MiB
        task.setFileBean(Collections.singletonList(new FileBean(file.getPath(), 100, content.length - 100)));
        AtomicInteger progressCalls = new AtomicInteger();
        // The progress callback is a counter, so the test can check one call per chunk written.
        UploadRequestProcessor body = new UploadRequestProcessor(task, progressCalls::incrementAndGet);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        body.writeTo(out);

        // 3 MiB is 3,145,728 bytes. Minus the 100 skipped bytes that leaves 3,145,628, sent as
        // 1,048,576 + 1,048,576 + 1,048,476, hence three progress calls and 100 percent.
        assertEquals(content.length - 100, body.contentLength());
        assertArrayEquals(Arrays.copyOfRange(content, 100, content.length), out.toByteArray());
        assertEquals(content.length - 100, task.getAlreadyUploadSize());
        assertEquals(100, task.calculateProgress());
        assertEquals(3, progressCalls.get());
        assertTrue(task.getResponse().getExtendsMap().containsKey("responseTime"));
    }

    @Test
    public void anInterruptedTaskStopsTheBody() throws Exception {
        File file = folder.newFile("kit.apk");
        Files.write(file.toPath(), new byte[1024]);
        UploadTask task = new UploadTask();
        task.setFileBean(Collections.singletonList(new FileBean(file.getPath(), 0, 1024)));
        // The flag is set before writeTo, so the body must refuse before writing any chunk.
        task.setInterrupt(true, InterruptReason.DEFAULT);
        try {
            new UploadRequestProcessor(task, () -> { }).writeTo(new ByteArrayOutputStream());
            fail("an interrupted task must not upload");
        } catch (InterruptedIOException e) {
            assertTrue(e.getMessage().startsWith("upload interrputed"));
        }
        // An uploaded size of 0 shows no bytes were counted before the interruption was noticed.
        assertEquals(0, task.getAlreadyUploadSize());
    }
}
