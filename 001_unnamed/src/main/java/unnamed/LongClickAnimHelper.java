/*
 * Gives views press feedback: on touch-down the touched view shrinks to 0.95 scale over 300 ms,
 * and a shrink that finishes without being cancelled starts a restore to full scale 200 ms later.
 * One shared enter animator and one shared exit animator are moved to whichever view was pressed
 * last, so bindTarget must run before startEnterAnim. A view that loses those animators
 * mid-animation goes to a pool of three reverse animators, which bring it back to full scale from
 * its current scale. The enter listener records the latest animated scale and whether the enter
 * was cancelled, and that flag decides whether the exit is scheduled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class LongClickAnimHelper {

    private static final String TAG = "LongClickAnimHelper";

    private static final int DEFAULT_DURATION = 300;

    private static final int DEFAULT_ANIM_COUNT = 3;

    private static final float DEFAULT_SCALE_X = 1f;

    private static final float DEFAULT_SCALE_Y = 1f;

    private static final float SHRINK_SCALE_X = 0.95f;

    private static final float SHRINK_SCALE_Y = 0.95f;

    private static final long EXIT_START_DELAY_TIME = 200L;

    /**
     * Created by bindTarget and null until the first bind; every method that uses it checks for
     * null first.
     */
    public ObjectAnimator mAnimEnter;

    public ObjectAnimator mAnimExit;

    /**
     * Set when the enter animation is cancelled and cleared on its end callback, so a cancelled
     * shrink never schedules the delayed restore.
     */
    public boolean mExitPending;

    public AnimStateListener mEnterListener;

    public PropertyValuesHolder mShrinkX;

    public PropertyValuesHolder mShrinkY;

    public PropertyValuesHolder mRestoreX;

    public PropertyValuesHolder mRestoreY;

    /**
     * Pool of three restore animators, each keyed to its own holder pair, so changing one
     * animator's values leaves the others alone; filled by initHolders from the constructor.
     */
    public HashMap<ObjectAnimator, PropertyValuesHolderPair> mReverseMap = new HashMap<>();

    /**
     * Last scale the enter animation reported through its update listener; reverse starts its
     * restore from these values.
     */
    public float mScaleX;

    public float mScaleY;

    public LongClickAnimHelper() {
        // Holders must exist before bindTarget builds the enter and exit animators from them.
        initHolders();
        resetListener();
    }

    public static class SingletonHolder {
        public static final LongClickAnimHelper INSTANCE = new LongClickAnimHelper();

        public static LongClickAnimHelper getInstance() {
            return INSTANCE;
        }
    }

    public static LongClickAnimHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The shrink and restore holders are shared with the enter and exit animators. Each pool
     * animator is created without a target, and playReverse sets one before starting it.
     */
    public final void initHolders() {
        mShrinkX = PropertyValuesHolder.ofFloat("scaleX", DEFAULT_SCALE_X, SHRINK_SCALE_X);
        mShrinkY = PropertyValuesHolder.ofFloat("scaleY", DEFAULT_SCALE_Y, SHRINK_SCALE_Y);
        mRestoreX = PropertyValuesHolder.ofFloat("scaleX", SHRINK_SCALE_X, DEFAULT_SCALE_X);
        mRestoreY = PropertyValuesHolder.ofFloat("scaleY", SHRINK_SCALE_Y, DEFAULT_SCALE_Y);
        for (int i = 0; i < DEFAULT_ANIM_COUNT; i++) {
            PropertyValuesHolder backX = PropertyValuesHolder.ofFloat("scaleX",
                    SHRINK_SCALE_X, DEFAULT_SCALE_X);
            PropertyValuesHolder backY = PropertyValuesHolder.ofFloat("scaleY",
                    SHRINK_SCALE_Y, DEFAULT_SCALE_Y);
            ObjectAnimator reverse = ObjectAnimator.ofPropertyValuesHolder((Object) null, backX, backY);
            PropertyValuesHolderPair pair = new PropertyValuesHolderPair(backX, backY);
            mReverseMap.put(reverse, pair);
        }
    }

    public final void resetListener() {
        mEnterListener = new AnimStateListener();
    }

    /**
     * Adds the single listener instance to the enter animator. Once it is registered as a
     * lifecycle listener, later bindTarget calls add nothing more.
     */
    public final void addEnterListeners() {
        if (mAnimEnter == null) {
            FilesLogger.w(TAG, "initEnterListener enter Anim is null");
            return;
        }
        if (mEnterListener == null) {
            mEnterListener = new AnimStateListener();
        }
        ArrayList<Animator.AnimatorListener> animatorListeners = mAnimEnter.getListeners();
        // Android returns null here when no lifecycle listener has ever been added.
        if (animatorListeners == null) {
            mAnimEnter.addUpdateListener(mEnterListener);
            mAnimEnter.addListener(mEnterListener);
        } else {
            boolean containsListener = animatorListeners.contains(mEnterListener);
            if (!containsListener) {
                mAnimEnter.addUpdateListener(mEnterListener);
            }
            boolean containsAnim = animatorListeners.contains(mEnterListener);
            if (!containsAnim) {
                mAnimEnter.addListener(mEnterListener);
            }
        }
    }

    /**
     * Moves the shared animators onto target, first handing any other view they were animating to
     * the reverse pool.
     */
    public final void bindTarget(View target) {
        if (target == null) {
            FilesLogger.w(TAG, "initAnim is null");
            return;
        }
        // Stops any pool restore still running on this view so it cannot fight the new shrink.
        cancelReverseAnims(target);
        if (mAnimEnter != null) {
            // The enter animation is mid-shrink on another view. That view restores from its
            // current scale over the time already spent shrinking, so 120 ms into the shrink gives
            // a 120 ms restore.
            if (mAnimEnter.isRunning() && !target.equals(mAnimEnter.getTarget())) {
                playReverse(mAnimEnter.getTarget(), mAnimEnter.getCurrentPlayTime(),
                        ((float) mAnimEnter.getAnimatedValue("scaleX")),
                        ((float) mAnimEnter.getAnimatedValue("scaleY")));
            }
            mAnimEnter.setTarget(target);
        } else {
            mAnimEnter = ObjectAnimator.ofPropertyValuesHolder(target, mShrinkX, mShrinkY);
            mAnimEnter.setDuration(DEFAULT_DURATION);
        }
        if (mAnimExit != null) {
            // The same view was pressed again, so its pending or running restore is dropped and
            // the new shrink takes over.
            if (target.equals(mAnimExit.getTarget())) {
                cancelExitAnim();
            } else {
                // A restore is running on another view. It finishes on a pool animator over the
                // remaining time, so 100 ms played leaves 300 − 100 = 200 ms.
                if (mAnimExit.isRunning()) {
                    playReverse(mAnimExit.getTarget(),
                            DEFAULT_DURATION - mAnimExit.getCurrentPlayTime(),
                            ((float) mAnimExit.getAnimatedValue("scaleX")),
                            ((float) mAnimExit.getAnimatedValue("scaleY")));
                } else if (mAnimExit.isStarted()) {
                    // Started but not running means the 200 ms start delay is still pending. The
                    // other view is still at 0.95 and gets a full 300 ms restore.
                    playReverse(mAnimExit.getTarget(), DEFAULT_DURATION,
                            SHRINK_SCALE_X, SHRINK_SCALE_Y);
                }
                mAnimExit.setTarget(target);
            }
        } else {
            mAnimExit = ObjectAnimator.ofPropertyValuesHolder(target, mRestoreX, mRestoreY);
            mAnimExit.setDuration(DEFAULT_DURATION);
        }
        // Runs on every bind, so an enter animator built just above also receives the listener.
        addEnterListeners();
    }

    public void attachTouchListener(View view) {
        if (view == null) {
            FilesLogger.w(TAG, "setOnTouchListener view is null");
            return;
        }
        // Uses the singleton rather than this instance. Returning false leaves the event
        // unconsumed, so the view's own click and long-click handling still run.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LongClickAnimHelper.getInstance().bindTarget(v);
                LongClickAnimHelper.getInstance().startEnterAnim();
            }
            return false;
        });
    }

    public void cancelExit() {
        if (mAnimExit == null) {
            FilesLogger.w(TAG, "cancel exit is null");
            return;
        }
        mAnimExit.cancel();
    }

    public void cancelExitAnim() {
        if (mAnimExit == null) {
            FilesLogger.w(TAG, "cancelExitAnim mExitAnim is null");
            return;
        }
        // Unlike cancelExit, this only cancels an exit that has been started.
        if (mAnimExit.isStarted()) {
            mAnimExit.cancel();
        }
    }

    /**
     * Only running pool animators on target are cancelled; an idle one keeps its old target until
     * it is reused.
     */
    public void cancelReverseAnims(Object target) {
        if (mReverseMap == null) {
            FilesLogger.w(TAG, "cancelReverseAnim mReverseMap is null");
            return;
        }
        Set<ObjectAnimator> objectAnimators = mReverseMap.keySet();
        for (ObjectAnimator object :
                objectAnimators) {
            if (target.equals(object.getTarget())) {
                if (object.isRunning()) {
                    object.cancel();
                }
            }
        }
    }

    public boolean isExitDelaying() {
        if (mAnimExit == null) {
            FilesLogger.w(TAG, "isExitDelaying mExitAnim is null");
            return false;
        }
        // True while the exit has been started but its start delay has not yet elapsed.
        return (mAnimExit.isStarted()) && (!mAnimExit.isRunning());
    }

    /**
     * Ends the press feedback early. A shrink in progress is cancelled and replayed backwards from
     * the last reported scale over the elapsed time, and a restore still waiting out its delay is
     * restarted at once.
     */
    public void reverse() {
        if (mAnimEnter == null) {
            FilesLogger.w(TAG, "enterAnim is null");
            return;
        }
        if (mAnimEnter.isRunning()) {
            long currentPlayTime = mAnimEnter.getCurrentPlayTime();
            Object target = mAnimEnter.getTarget();
            // The cancel callback sets mExitPending, so the end callback skips the delayed exit
            // and the pool animator performs the restore instead.
            mAnimEnter.cancel();
            playReverse(target, currentPlayTime, mScaleX, mScaleY);
        } else if (isExitDelaying()) {
            cancelExit();
            startExitDelayed(0);
        }
    }

    public final void startExitDelayed(long startDelay) {

        if (mAnimExit != null) {
            // The delay stays on the shared exit animator for later starts until it is set again.
            mAnimExit.setStartDelay(startDelay);
            mAnimExit.start();
        }
    }

    /**
     * Does nothing before the first bindTarget.
     */
    public final void startEnterAnim() {
        if (mAnimEnter != null) {
            mAnimEnter.start();
        }
    }

    /**
     * Plays a restore animation on the first idle reverse animator, or reuses the first one if all are busy.
     */
    public final void playReverse(Object target, long duration, float scaleX, float scaleY) {
        boolean found = false;
        Set<ObjectAnimator> reverseAnims = mReverseMap.keySet();
        for (ObjectAnimator anim : reverseAnims) {
            // The first idle animator in HashMap iteration order is used, and that order is not
            // insertion order.
            if (!anim.isRunning()) {
                runReverse(anim, mReverseMap.get(anim), target, duration, scaleX, scaleY);
                found = true;
                break;
            }
        }
        // All three are busy: take the first entry in HashMap order, finish its current restore,
        // and restart it on the new target.
        if (!found) {
            Set<HashMap.Entry<ObjectAnimator, PropertyValuesHolderPair>> reverseEntries = mReverseMap.entrySet();
            Iterator<HashMap.Entry<ObjectAnimator, PropertyValuesHolderPair>> iterator
                    = reverseEntries.iterator();
            HashMap.Entry<ObjectAnimator, PropertyValuesHolderPair> entry;
            if (iterator.hasNext()) {
                entry = iterator.next();
                entry.getKey().end();
                runReverse(entry.getKey(), entry.getValue(), target, duration, scaleX, scaleY);
            }
        }
    }

    /**
     * Points one pool animator at target and runs it from the given scales to full scale over
     * duration. A duration of zero or less, such as an exit already at its end, starts nothing.
     */
    public final void runReverse(ObjectAnimator reverse, PropertyValuesHolderPair value, Object target,
                            long duration, float scaleX, float scaleY) {
        if (duration <= 0) {
            FilesLogger.w(TAG, "duration less than 0");
            return;
        }
        reverse.setTarget(target);
        // These holders belong to this pool animator alone, so setting their values leaves the
        // shared enter and exit holders unchanged.
        value.setFirstValues(scaleX, DEFAULT_SCALE_X);
        value.setSecondValues(scaleY, DEFAULT_SCALE_Y);
        reverse.setValues(value.getFirstHolder(), value.getSecondHolder());
        reverse.setDuration(duration);
        reverse.start();
    }

    /**
     * An inner class, so its callbacks write the helper's scale and pending-exit fields directly.
     */
    public class AnimStateListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener{
        @Override
        public void onAnimationEnd(Animator animation) {
            // A shrink that completes schedules the restore 200 ms later. On cancel, Android calls
            // onAnimationCancel before onAnimationEnd, so the flag skips the restore and is then
            // cleared for the next run.
            if (!mExitPending) {
                startExitDelayed(EXIT_START_DELAY_TIME);
            }
            mExitPending = false;
            super.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Assumes the animator has holders named scaleX and scaleY, which the enter animator
            // it is attached to does.
            mScaleX = (float) animation.getAnimatedValue("scaleX");
            mScaleY = (float) animation.getAnimatedValue("scaleY");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mExitPending = true;
            super.onAnimationCancel(animation);
        }
    }
}
