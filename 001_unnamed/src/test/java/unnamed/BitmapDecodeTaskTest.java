package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A list thumbnail for a picture on the device: the picture is decoded at the sample size that
 * keeps it at least as large as the requested size, kept in the memory cache under its path and
 * size, and the list's handler hears back; mode 2 decodes without keeping the result.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapDecodeTaskTest {

    private static List<Message> run(BitmapDecodeTask task) {
        List<Message> messages = new ArrayList<>();
        task.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        return messages;
    }

    @Test
    public void decodesThePictureIntoTheCacheAndTellsTheList() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File photo = new File(dir, "photo.png");
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", photo);

        List<Message> messages = run(new BitmapDecodeTask(photo.getPath(), 100, 100, "row7", 1, null, false));
        assertEquals(1, messages.size());
        assertEquals(1, messages.get(0).arg1);
        assertEquals("row7", ((Map<?, ?>) messages.get(0).obj).get("id"));
        Bitmap thumbnail = BitmapCache2.getInstance().getBitmap(photo.getPath(), photo.length(), null, false);
        assertEquals(200, thumbnail.getWidth());
        assertEquals(100, thumbnail.getHeight());

        File other = new File(dir, "other.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", other);
        assertEquals(2, run(new BitmapDecodeTask(other.getPath(), 32, 32, "row8", 2, null, false)).get(0).arg1);
        assertNull(BitmapCache2.getInstance().getBitmap(other.getPath(), other.length(), null, false));
    }
}
