/*
 * Plays a looping frame-by-frame image animation on a one-page guide ViewPager. setupPages
 * inflates the page, hands it and the RTL flag to the PageCallback, and records one animation
 * array with its total duration. startFirstPage then finds the guide image on that page and calls
 * startAnimation. Frames are resource ids read from a typed array, and frameRunnable re-posts
 * itself on a main-looper Handler, showing one frame per tick until stopAnimation or destroy
 * removes it. setupPages must run before startFirstPage, which reads the lists and pages it fills.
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

public class GuideImageAnimator {
    /**
     * Total milliseconds for one pass through all frames; startAnimation divides it by the frame
     * count.
     */
    private static final long ANIMATION_DURATION = 2200;

    public Context context;

    public int[] imageResIds;

    public ImageView guideImage;

    public PageCallback callback;
    public List<Integer> animResIds = new ArrayList<>(1);
    public List<Long> durations = new ArrayList<>(1);
    public List<View> pages;
    public Handler handler;
    public int frameIndex = 0;
    public long frameDuration = 0L;
    public Runnable frameRunnable;
    /**
     * Set by startAnimation and cleared only by stopAnimation; it stops a second start on the same
     * view from restarting the loop.
     */
    public boolean running = false;
    public boolean rtl = false;
    public ViewPager viewPager;

    public GuideImageAnimator(Context context, final PageCallback callback, ViewPager viewPager) {
        this.frameRunnable = new Runnable() {
            @Override
            public void run() {
                long startTime;
                boolean validIndex = true;
                // An empty frame array makes index 0 invalid here, so the loop ends before the
                // modulo by zero below.
                if (GuideImageAnimator.this.frameIndex < 0 || GuideImageAnimator.this.frameIndex >= GuideImageAnimator.this.imageResIds.length) {
                    validIndex = false;
                }
                if (GuideImageAnimator.this.guideImage != null && validIndex) {
                    startTime = System.currentTimeMillis();
                    GuideImageAnimator.this.guideImage.setImageResource(GuideImageAnimator.this.imageResIds[GuideImageAnimator.this.frameIndex]);
                    GuideImageAnimator.this.frameIndex = (GuideImageAnimator.this.frameIndex + 1) % GuideImageAnimator.this.imageResIds.length;
                    // Subtracts the time spent setting the image so each tick lasts frameDuration
                    // in all; e.g. 200 ms with 30 ms spent gives a 170 ms delay, and an overrun is
                    // clamped to 0.
                    long sleepTime = GuideImageAnimator.this.frameDuration - (System.currentTimeMillis() - startTime);
                    if (sleepTime < 0) {
                        sleepTime = 0;
                    }
                    GuideImageAnimator.this.handler.postDelayed(GuideImageAnimator.this.frameRunnable, sleepTime);
                }
            }
        };
        this.context = context;
        this.callback = callback;
        this.viewPager = viewPager;
        // The handler is bound to the main looper, so every frame's setImageResource runs on the
        // UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        if (View.LAYOUT_DIRECTION_RTL == context.getResources().getConfiguration().getLayoutDirection()) {
            this.rtl = true;
        }
    }

    public final int[] loadResourceIds(int animResId) {
        TypedArray typedArray = AppManager.getInstance().getContext().getResources().obtainTypedArray(animResId);
        int len = typedArray.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            // Entries that are not resources come back as -1, and the array is recycled once all
            // ids are copied out.
            resIds[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return resIds;
    }

    public void setupPages() {
        View page;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (SettingsUtils.isTabletLandscape(this.context) && !UIUtil.isTabletAspectRatio(this.context)) {
            page = inflater.inflate(R.layout.layout_settings_guide_page_land, this.viewPager, false);
        } else {
            page = inflater.inflate(R.layout.layout_settings_guide_page, this.viewPager, false);
        }
        this.callback.onPageReady(page, this.rtl);
        this.pages = new ArrayList<>(1);
        this.pages.add(page);
        this.animResIds.add(Integer.valueOf(R.array.anim_gallery));
        this.durations.add(Long.valueOf(ANIMATION_DURATION));
        this.viewPager.setAdapter(new SettingsUtils.BannerPagerAdapter(this.pages));
    }

    public final void startAnimation(ImageView imageView, int animResId, long duration) {
        if (this.running && imageView == this.guideImage) {
            return;
        }
        // Switching to a different view cancels any pending frame for the old one before the state
        // is reset.
        if (imageView != this.guideImage) {
            stopAnimation();
        }
        this.running = true;
        this.frameIndex = 0;
        this.guideImage = imageView;
        this.imageResIds = loadResourceIds(animResId);
        // e.g. 2200 ms over 11 frames gives 200 ms per frame, and integer division drops any
        // remainder; an empty array keeps the full duration, though no frame will run.
        this.frameDuration = this.imageResIds.length != 0 ? duration / this.imageResIds.length : duration;
        this.handler.post(this.frameRunnable);
    }

    public void startFirstPage() {
        long duration = this.durations.get(0).longValue();
        ImageView guideImage = (ImageView) ViewUtils3.findView(this.pages.get(0), R.id.guide_image);
        if (guideImage != null) {
            startAnimation(guideImage, this.animResIds.get(0).intValue(), duration);
        }
    }

    public final void stopAnimation() {
        if (this.running) {
            this.running = false;
            this.handler.removeCallbacks(this.frameRunnable);
        }
    }

    public void destroy() {
        stopAnimation();
    }

    public interface PageCallback {
        void onPageReady(View view, boolean rtl);
    }
}
