/*
 * Runs VideoThumbDecodeTask synchronously on a 64-byte file that stands in as a video.
 * Robolectric's shadow retriever supplies the frame and the duration. Each message the task sends
 * is captured through a main-looper Handler, and the shared ThumbnailCache is then checked. The
 * cache is keyed by path and file size together. One test shows that a missing frame still yields
 * one message while caching nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * A video's list thumbnail: a frame of the video lands in the thumbnail cache under its path and
 * size, the duration is read on the way, and the list hears back even when no frame comes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoThumbDecodeTaskTest {

    /**
     * Builds a bean with the file, its path and its length, which is 64 here; path and length
     * together form the cache key checked later.
     */
    private static CommonFileBean video(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), new byte[64]);
        CommonFileBean bean = new CommonFileBean();
        bean.setFile(file);
        bean.setFilePath(file.getPath());
        bean.setFileSize(file.length());
        return bean;
    }

    /**
     * Copies each message with Message.obtain(msg) because the original is recycled after
     * dispatch. The task runs on the test thread with message code 9, and idling the main looper
     * delivers what it posted before the list is returned.
     */
    private static List<Message> run(CommonFileBean bean) {
        List<Message> messages = new ArrayList<>();
        new VideoThumbDecodeTask(bean, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        }, 9).run();
        shadowOf(Looper.getMainLooper()).idle();
        return messages;
    }

    @Test
    public void aFrameOfTheVideoLandsInTheCache() throws Exception {
        CommonFileBean bean = video("clip.mp4");
        Uri uri = Uri.fromFile(bean.getFile());
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        // The shadow retriever looks up frames and metadata by data source, so they are registered
        // under the file's Uri.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri);
        // Robolectric's retriever answers the plain getFrameAtTime() with its frame at time 1.
        ShadowMediaMetadataRetriever.addFrame(source, 1, frame);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4200");

        List<Message> messages = run(bean);
        assertEquals(1, messages.size());
        // The task reports with the code it was built with (9) and the file path as obj.
        assertEquals(9, messages.get(0).what);
        assertEquals(bean.getFilePath(), messages.get(0).obj);
        Bitmap cached = ThumbnailCache.getInstance().getDrawable(bean.getFilePath(), bean.getFileSize(), false).getBitmap();
        assertEquals(32, cached.getWidth());
        assertEquals(18, cached.getHeight());
        // The duration metadata string "4200" ends up parsed into the bean as 4200.
        assertEquals(4200, bean.getDuration());
        // Another size of the same path is another file: not in the cache.
        assertNull(ThumbnailCache.getInstance().getDrawable(bean.getFilePath(), bean.getFileSize() + 1, false));
    }

    @Test
    public void noFrameCachesNothingButStillTellsTheList() throws Exception {
        // A different file name keeps this path apart from the other test's entries in the shared
        // singleton cache.
        CommonFileBean bean = video("broken.mp4");
        List<Message> messages = run(bean);
        assertEquals(1, messages.size());
        assertNull(ThumbnailCache.getInstance().getDrawable(bean.getFilePath(), bean.getFileSize(), false));
    }
}
