/*
 * Each task reports its outcome as a message to handler on the main looper, and results records
 * each msg.what. The tests call run() on the test thread and then idle the main looper, so the
 * message is delivered before the next assertion. chooseImage is checked on a phone and on an
 * sw600dp tablet, and isLocalPicExist against a URL-to-path record in preferences.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.openalliance.ad.inter.data.ImageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The banner ad load, with the ads service answering as it does here: no ad for any slot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitFocusAdLoaderTaskTest {
    /**
     * Message codes are stored in the order the main looper delivers them.
     */
    private final List<Integer> results = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            results.add(msg.what);
        }
    };

    /**
     * Only width and height are overridden, which is all chooseImage needs to compare shapes.
     */
    private static ImageInfo image(int width, int height) {
        return new ImageInfo() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }
        };
    }

    @Test
    public void aSlotWithoutAnAdEndsInFailureAndAnEmptySlotIdFailsAtOnce() {
        Context context = RuntimeEnvironment.getApplication();

        // Idling after each run delivers that task's message before the next task is built, so the
        // order in results follows the call order.
        new InitFocusAdLoaderTask(context, "banner-slot", handler).run();
        shadowOf(Looper.getMainLooper()).idle();
        new InitFocusAdLoaderTask(context, "", handler).run();
        shadowOf(Looper.getMainLooper()).idle();

        // Both tasks report 111: a slot with no ad and an empty slot id end with the same code.
        assertEquals(Arrays.asList(111, 111), results);
    }

    @Test
    public void thePictureNearestTheBannerShapeWinsOnAPhone() {
        Context context = RuntimeEnvironment.getApplication();
        InitFocusAdLoaderTask task = new InitFocusAdLoaderTask(context, "banner-slot", handler);
        // The width-to-height ratios are 1000/170, about 5.9, and 1000/400 = 2.5. On a phone the
        // 2.5 picture is chosen.
        ImageInfo flat = image(1000, 170);
        ImageInfo tall = image(1000, 400);

        assertEquals(tall, task.chooseImage(context, Arrays.asList(flat, tall)));
    }

    /**
     * The sw600dp qualifier makes the configuration a tablet, and there the flatter ratio, about
     * 5.9, is chosen.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void theFlatterPictureWinsOnATablet() {
        Context context = RuntimeEnvironment.getApplication();
        InitFocusAdLoaderTask task = new InitFocusAdLoaderTask(context, "banner-slot", handler);
        ImageInfo flat = image(1000, 170);
        ImageInfo tall = image(1000, 400);

        assertEquals(flat, task.chooseImage(context, Arrays.asList(tall, flat)));
    }

    @Test
    public void aRecordedPictureWhoseFileIsGoneIsForgotten() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtil.putString(context, "fm_brand_market_banner_pic_info", "https://pic/1", "/nowhere/1.png");

        assertFalse(new InitFocusAdLoaderTask(context, "banner-slot", handler).isLocalPicExist("https://pic/1"));
        // After returning false for the missing file, isLocalPicExist also removes the record, so
        // reading it back gives the default null.
        assertNull(PrefsUtil.getString(context, "fm_brand_market_banner_pic_info", "https://pic/1", null));
    }
}
