/*
 * Plays a looping frame-by-frame image animation on a single guide page shown in a ViewPager.
 * initPages must run before startGuideAnimation. It inflates a portrait or landscape layout,
 * passes it to the callback, and adds one entry each to pageViews, animResIds and durations, which
 * startGuideAnimation reads at index 0. startAnimation loads frame ids from an array resource,
 * divides the total duration evenly among the frames and posts switchFrame on the main-thread
 * Handler. switchFrame shows one frame and reposts itself until stopAnimation removes it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePageAnimator {
    public List<View> pageViews;

    public GuidePageCallback callback;

    public List<Integer> animResIds = new ArrayList<>(1);

    public Context context;

    // Animation handler
    public Handler handler;

    public List<Long> durations = new ArrayList<>(1);

    public ViewPager viewPager;

    // Frame array
    public int[] imageResIds;

    // Guide image
    public ImageView guideImage;

    // The index of the current frame
    public int frameIndex = 0;

    // Current frame duration
    public long frameDuration = 0;

    // Current animation status
    public boolean isRunning = false;

    public boolean isRtl = false;

    public GuidePageAnimator(Context context, GuidePageCallback callback, ViewPager viewPager) {
        this.context = context;
        this.callback = callback;
        this.viewPager = viewPager;
        handler = new Handler(Looper.getMainLooper());

        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            isRtl = true;
        }
    }

    // Animation changes
    public Runnable switchFrame = new Runnable() {
        @Override
        public void run() {
            // This check also ends the loop when the frame array is empty, because no index is
            // then valid.
            boolean sIsFrameValid = frameIndex >= 0 && frameIndex < imageResIds.length;
            if (guideImage != null && sIsFrameValid) {
                long start = System.currentTimeMillis();
                guideImage.setImageResource(imageResIds[frameIndex]);
                // The index wraps around so the animation loops: with 4 frames it runs 0, 1, 2, 3,
                // 0.
                frameIndex = (frameIndex + 1) % imageResIds.length;
                long lapse = System.currentTimeMillis() - start;
                // The time spent setting the image is subtracted, and the result is clamped at
                // zero. With frameDuration 200 and a 30 ms lapse, the next frame comes after 170
                // ms.
                long delay = frameDuration - lapse;
                delay = delay < 0 ? 0 : delay;

                handler.postDelayed(switchFrame, delay);
            }
        }
    };

    public void startGuideAnimation() {
        long duration = durations.get(0);
        ImageView imageView = (ImageView) ViewUtils3.findView(pageViews.get(0),
                R.id.guide_image);
        if (imageView != null) {
            startAnimation(imageView, animResIds.get(0), duration);
        }
    }

    public void pause() {
        stopAnimation();
    }

    public final void stopAnimation() {
        // When not running, no switchFrame post is pending, so there is nothing to remove.
        if (!isRunning) {
            return;
        }
        isRunning = false;
        handler.removeCallbacks(switchFrame);
    }

    public void initPages() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View pageView = null;

        // The landscape layout is used only when landscape is allowed and the legacy tablet aspect
        // check is false.
        if (ViewUtils2.isLandscapeAllowed(context) && !UIUtil.isTabletAspectLegacy(context)) {
            pageView = inflater.inflate(R.layout.layout_settings_guide_page_land, viewPager, false);
        } else {
            pageView = inflater.inflate(R.layout.layout_settings_guide_page, viewPager, false);
        }

        callback.onPageCreated(pageView, isRtl);// Illustration for binding interface animation
        pageViews = new ArrayList<>(1);
        pageViews.add(pageView);

        animResIds.add(R.array.anim_gallery);
        durations.add(2200L);
        viewPager.setAdapter(new ViewUtils2.ViewListPagerAdapter(pageViews));
    }

    /**
     * Load image resource related to animation through anim_XXX.xml resource
     *
     * @param resId resource Id
     * @return Return to the image resource identifier corresponding to the animation
     */
    public final int[] loadImageIds(int resId) {
        TypedArray typedArray =
                AppManager.getInstance().getContext().getResources().obtainTypedArray(resId);
        int length = typedArray.length();
        int[] mappedIds = new int[length];

        for (int i = 0; i < length; ++i) {
            // Entries that are not resource references become -1.
            mappedIds[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return mappedIds;
    }

    /**
     * Pass the imageView and animResId parameters to start the animation
     *
     * @param guideImage image view that shows the frames
     * @param animResId array resource holding the frames
     * @param duration  Animation total time
     */
    public final void startAnimation(ImageView guideImage, int animResId, long duration) {
        // If the same view is already animating, return without resetting frameIndex.
        if (this.isRunning && guideImage == this.guideImage) {
            return;
        }

        // Switching to another view stops the old loop first, so only one switchFrame chain runs.
        if (guideImage != this.guideImage) {
            stopAnimation();
        }

        this.isRunning = true;
        this.frameIndex = 0;
        this.guideImage = guideImage;
        this.imageResIds = loadImageIds(animResId);

        // For example, 2200 ms over 11 frames gives 200 ms each. An empty array keeps the whole
        // duration, though switchFrame then ends at once.
        this.frameDuration = (this.imageResIds.length != 0) ? (duration / this.imageResIds.length) : duration;
        handler.post(switchFrame);
    }

    public interface GuidePageCallback {
        void onPageCreated(View pageView, boolean mode);
    }
}
