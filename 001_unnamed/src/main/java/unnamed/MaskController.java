/*
 * Draws a translucent panel window over part of an activity's screen while edit mode is active,
 * sizing it from the display, rotation, layout direction and navigation width. The EditCallback
 * default methods decide whether edit mode applies and store the activity and root view in the
 * shared singleton. They then compute x and width through getMaskBean and height through
 * getEditViewHeight, and call showMask, which creates the view and adds it through the activity's
 * WindowManager. Two parallel sets of activity, edit view and mask view exist, and isSplitMode
 * selects which set the paired getters and setters touch, so setSplitMode must run before them.
 * Later updates re-read the isLeft flag stored as a tag on the edit view, and hideMask removes the
 * view and clears its reference.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.MaskBean;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

public class MaskController {

    public static final String TAG = "za0";

    /**
     * Shared instance; every EditCallback default method reaches the controller through
     * getInstance, so all callers read and write the same fields.
     */
    public static MaskController INSTANCE = new MaskController();

    /**
     * Paired fields: the plain ones serve normal mode and the split ones serve split mode, chosen
     * by isSplitMode at each access.
     */
    public Activity activity;
    public Activity splitActivity;
    public View maskView;
    public View splitMaskView;
    public View editView;
    public View splitEditView;
    public boolean isSplitMode = false;

    /**
     * Mixin for screens that can enter edit mode; its log calls use the controller's TAG, because
     * the unqualified getTag inside this nested interface resolves to the enclosing class's static
     * method.
     */
    public interface EditCallback {

        /**
         * Returns false unless overridden; enterEditIfNeeded only takes the nested-fragment path
         * when this returns true.
         */
        default boolean supportsEdit() {
            return false;
        }

        /**
         * Walks from the fragment to the view with id content_root, then enters edit mode with
         * isLeft false in one of two cases: the nested fragment is an EditCallback and this
         * callback supports edit, or the fragment's proxy supports edit. Any failed check returns
         * silently.
         */
        default void enterEditIfNeeded(Fragment currentFragment, boolean isEnterMask) {
            FilesLogger.logInfo(getTag(), "enterEditIfNeed");
            if (currentFragment == null) {
                return;
            }
            Activity act = currentFragment.getActivity();
            // Stops when the split flag update reports false; enterEditWithView repeats this same
            // check itself.
            if (!ActivityUtils.updateSplitFlag(act)) {
                return;
            }
            // May be null; enterEditWithView then returns at once.
            View curRootView = ViewUtils.findView(currentFragment.getActivity(),
                    R.id.content_root);
            if (!(currentFragment instanceof FragmentCallbacks)) {
                return;
            }
            FragmentCallbacks fragmentCallbacks = (FragmentCallbacks)currentFragment;
            Fragment subFragment = fragmentCallbacks.getCurrentFragment();
            if (subFragment instanceof EditCallback && supportsEdit()) {
                enterEditWithView(currentFragment.getActivity(), curRootView, false,
                        isEnterMask);
                return;
            }
            // Reached when the nested fragment is not an EditCallback or supportsEdit is false; a
            // null proxy ends the call.
            FragmentProxy fragmentProxy = fragmentCallbacks.getFragmentProxy();
            if (fragmentProxy == null) {
                return;
            }
            if (!fragmentProxy.supportsEdit()) {
                return;
            }
            enterEditWithView(currentFragment.getActivity(), curRootView, false, isEnterMask);
        }

        /**
         * Enters edit mode on the given side with isEnterMask false, so the normal-mode field set
         * is used.
         */
        default void enterEditNoSplit(Activity activity, View rootLayout, boolean isLeft) {
            FilesLogger.logInfo(getTag(), "enterEdit second");
            enterEditWithView(activity, rootLayout, isLeft, false);
        }

        /**
         * Same as enterEditNoSplit with isLeft false.
         */
        default void enterEditDefault(Activity activity, View rootLayout) {
            FilesLogger.logInfo(getTag(), "enterEdit first");
            enterEditWithView(activity, rootLayout, false, false);
        }

        /**
         * Selects the normal or split field set from isEnterMask, then removes that set's mask
         * through exitEdit; nothing is shown.
         */
        default void enterEditWithFlag(Activity activity, boolean isEnterMask) {
            FilesLogger.logInfo(getTag(), "enterEdit second");
            MaskController.getInstance().setSplitMode(isEnterMask);
            exitEdit(activity);
        }

        default void enterEditWithView(Activity activity, View rootLayout, boolean isLeft,
                boolean isEnterMask) {
            FilesLogger.logInfo(getTag(), "enterEdit third");
            if (!ActivityUtils.updateSplitFlag(activity)) {
                return;
            }
            if (rootLayout == null) {
                return;
            }
            if (activity == null) {
                FilesLogger.logError(getTag(), "enterEdit , activity is null.");
                return;
            }
            boolean isTablet = DensityUtils.isFoldDevice(rootLayout.getContext());
            boolean updatedOrientation =
                    activity.getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_PORTRAIT;
            boolean isPad = DensityUtils.isSpecialDevice(rootLayout.getContext());
            // isTablet holds the fold-device check, and && binds before ||, so the call stops when
            // the screen is portrait and not a fold device, or whenever isSpecialDevice is true;
            // landscape continues unless isSpecialDevice is true.
            if (updatedOrientation && !isTablet || isPad) {
                return;
            }

            // Split mode is set first because setActivity and setEditView store into the field set
            // it selects.
            MaskController.getInstance().setSplitMode(isEnterMask);
            MaskController.getInstance().setActivity(activity);
            MaskController.getInstance().setEditView(rootLayout);
            // Stores isLeft as a Boolean tag; updateMask and updateLayoutParams read it back and
            // do nothing if it is missing.
            rootLayout.setTag(R.id.Mask_Key, isLeft);

            MaskController instance = MaskController.getInstance();
            // The mask is placed at y 0 with a height equal to the visible frame bottom, less a
            // visible bottom navigation.
            int editViewHeight = instance.getEditViewHeight(activity);
            MaskBean maskBean = instance.getMaskBean(activity,
                    isLeft, rootLayout);

            if (maskBean == null) {
                FilesLogger.logWarn(getTag(), "maskBean null");
                return;
            }
            // If a mask already exists for this field set, showMask posts a flipped update instead
            // of adding a second view.
            instance.showMask(maskBean.getXPos(), 0,
                    maskBean.getWidth(), editViewHeight, activity);
        }

        /**
         * Hides the mask of whichever field set isSplitMode currently selects; a null activity
         * only logs.
         */
        default void exitEdit(Activity activity) {
            FilesLogger.logInfo(getTag(), "enterEdit first");
            if (activity == null) {
                FilesLogger.logError(getTag(), "exitEdit , activity is null.");
                return;
            }
            MaskController.getInstance().hideMask(activity);
        }
    }

    public static MaskController getInstance() {
        return INSTANCE;
    }

    /**
     * update mask view
     */
    public final void updateMask(boolean isFlipped) {
        // Recomputes position and size for the current field set. The flipped path resizes and
        // relayouts the existing mask. The other path goes through showMask, which posts
        // updateMaskFlipped when a mask exists, so with a mask present both paths end in a resize.
        View maskView = getMaskView();
        View editView = getEditView();
        if (editView == null || maskView == null) {
            return;
        }

        // May be null; getMaskBean then returns null and the method stops.
        Activity activity = getActivity();

        Object maskTag = editView.getTag(R.id.Mask_Key);
        if (!(maskTag instanceof Boolean)) {
            return;
        }
        boolean isLeft = (boolean) maskTag;
        MaskBean bean = getMaskBean(activity, isLeft, editView);
        if (bean == null) {
            return;
        }
        int xPos = bean.getXPos();
        int width = bean.getWidth();
        int editViewHeight = getEditViewHeight(activity);

        if (isFlipped) {
            // createLayoutParams copies the mask view's current width and height, so the new
            // bounds must be set before it is called.
            maskView.setBottom(editViewHeight);
            maskView.setRight(width);

            WindowManager.LayoutParams layoutParams = createLayoutParams(xPos, 0, activity);
            activity.getWindowManager().updateViewLayout(maskView, layoutParams);
        } else {
            showMask(xPos, 0, width, editViewHeight, activity);
        }
    }

    public final int getEditViewHeight(Activity activity) {
        // Returns 0 for a null activity.
        if (activity == null) {
            FilesLogger.logWarn(TAG, "getEditViewHeight act null");
            return 0;
        }
        Rect identifyFrameRect = new Rect();
        /*
         * get the whole display screen's rectangle of application
         */
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(identifyFrameRect);
        // Bottom edge of the visible display frame; e.g. bottom 2200 with a visible bottom
        // navigation 168 high gives 2032.
        int editViewHeight = identifyFrameRect.bottom;

        View bottomNavigation = HiDiskCommonUtil.getCurrentBottomNavigation(activity);
        if (bottomNavigation != null && bottomNavigation.getVisibility() == View.VISIBLE) {
            editViewHeight = identifyFrameRect.bottom - bottomNavigation.getHeight();// 底导区域
        }

        FilesLogger.logInfo(TAG,
            "frameTop: " + identifyFrameRect.top + " frameStart: " + identifyFrameRect.left
                        + " frameEnd: " + identifyFrameRect.right + " frameBottom: "
                + identifyFrameRect.bottom + " frameWidth: " + identifyFrameRect.width()
                + " frameHeight: " + identifyFrameRect.height());
        return editViewHeight;
    }

    /**
     * Builds panel-window parameters anchored at the top-start corner with offsets xPos and yPos.
     * It needs the current field set's mask view to be set, because width and height are copied
     * from it. The flags keep the window from taking focus and let it lay out within the entire
     * screen.
     */
    public final WindowManager.LayoutParams createLayoutParams(int xPos, int yPos, Activity activity) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.setTitle(activity.getClass().getSimpleName());
        lp.packageName = activity.getPackageName();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.width = getMaskView().getWidth();
        lp.height = getMaskView().getHeight();
        lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // The cutout mode needs API 28, so older releases keep the default cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LayoutParamsUtil.setLayoutInDisplayCutoutMode(lp,
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
        }
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = xPos;
        lp.y = yPos;
        return lp;
    }

    /**
     * Picks x and width by rotation, layout direction and side. noTchWidth is the real display
     * width minus the app's screen width and is used only for ROTATION_90. Returns null for a null
     * activity or root view.
     */
    public final MaskBean getMaskBean(Activity activity, boolean isLeft, View rootLayout) {
        if (activity == null) {
            FilesLogger.logWarn(TAG, "getMaskWidth act null");
            return null;
        }
        if (rootLayout == null) {
            FilesLogger.logWarn(TAG, "getMaskWidth view null");
            return null;
        }
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        defaultDisplay.getRealSize(realSize);

        int navigationWidth = FileNavigationUtils.getNavigationWidth(activity);
        int maskWidth;
        int maskXPos;
        int screenWidth = CommonUtil.getScreenWidth(activity);
        int realWidth = realSize.x;
        int noTchWidth = realWidth - screenWidth;
        int displayRotate = RotationUtil.getRotation(activity);
        MaskBean maskBean = new MaskBean();

        // 根据当前旋转角度设置遮罩边距
        if (Surface.ROTATION_90 == displayRotate) {
            FilesLogger.logDebug(TAG, "ROTATION_90");
            // E.g. real width 2400, screen width 2300 and navigation width 600: the left-to-right
            // left mask starts at 100 + 600 = 700 and is 1700 wide, while the right mask starts at
            // 0 and is 100 + 1 + 600 = 701 wide.
            if (isLeft) {
                if (CommonUtil.isRtlContext(activity)) {
                    maskWidth = realWidth - navigationWidth;
                    maskXPos = 0;
                } else {
                    maskXPos = noTchWidth + navigationWidth;
                    maskWidth = realWidth - maskXPos;
                }
            } else {
                if (CommonUtil.isRtlContext(activity)) {
                    maskXPos = realWidth - navigationWidth;
                    maskWidth = navigationWidth;
                } else {
                    maskXPos = 0;
                    maskWidth = noTchWidth + 1 + navigationWidth;
                }
            }
        } else if (Surface.ROTATION_270 == displayRotate) {
            FilesLogger.logDebug(TAG, "ROTATION_270");
            // Right-to-left layouts here size from the root layout's current width; e.g. real
            // width 2400 and root width 1600 give a left mask 800 wide at 0 and a right mask 800
            // wide at 1600.
            if (isLeft) {
                if (CommonUtil.isRtlContext(activity)) {
                    maskWidth = realWidth - rootLayout.getWidth();
                    maskXPos = 0;
                } else {
                    maskWidth = realWidth - navigationWidth;
                    maskXPos = navigationWidth;
                }
            } else {
                if (CommonUtil.isRtlContext(activity)) {
                    maskXPos = rootLayout.getWidth();
                    maskWidth = realWidth - maskXPos;
                } else {
                    maskWidth = navigationWidth + 1;
                    maskXPos = 0;
                }
            }
        } else {
            FilesLogger.logDebug(TAG, "displayRotate: " + displayRotate);
            // Any other rotation, such as ROTATION_0 or ROTATION_180, lands here; e.g. real width
            // 2400 and navigation width 600 give a left-to-right left mask at 601, 1800 wide, and
            // a right mask at 0, 601 wide.
            if (isLeft) {
                if (CommonUtil.isRtlContext(activity)) {
                    maskWidth = realWidth - navigationWidth;
                    maskXPos = 0;
                } else {
                    maskWidth = realWidth - navigationWidth;
                    maskXPos = navigationWidth + 1;
                }
            } else {
                if (CommonUtil.isRtlContext(activity)) {
                    maskWidth = navigationWidth + 1;
                    maskXPos = realWidth - navigationWidth;
                } else {
                    maskWidth = navigationWidth + 1;
                    maskXPos = 0;
                }
            }
        }
        maskBean.setXPos(maskXPos);
        maskBean.setWidth(maskWidth);
        FilesLogger.logInfo(TAG,
                "navWidth: " + navigationWidth + " screenWidth: " + screenWidth + " width: "
                        + maskWidth + " realScreenWidth: " + realWidth + " noTchWidth: "
                        + noTchWidth);
        return maskBean;
    }

    /**
     * Removes the current field set's mask view synchronously and clears that reference, so a
     * later showMask creates a new one.
     */
    public void hideMask(Activity activity) {
        if (getMaskView() == null) {
            FilesLogger.logInfo(TAG, "hide mask view, mask view is null.");
            return;
        }
        if(activity == null) {
            FilesLogger.logError(TAG, "hide mask view, activity is null.");
            return;
        }
        WindowManager windowManger = activity.getWindowManager();
        windowManger.removeViewImmediate(getMaskView());
        setMaskView(null);
    }
    /**
     * Sets the mask to GONE when the screen is portrait or isTablet is true, unless the device is
     * a fold device. Otherwise it shows the mask, and on a tablet where drag cannot start it posts
     * updateMask(false) to the edit view's queue. E.g. a fold device in portrait keeps the mask
     * visible.
     */
    public void onConfigurationChanged(Configuration configuration) {
        if (getMaskView() == null || configuration == null) {
            return;
        }
        boolean isTablet = DensityUtils.isTablet();
        boolean isFoldDevice = DensityUtils.isFoldDevice(getActivity());
        boolean updatedOrientation = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        if ((updatedOrientation || isTablet) && !isFoldDevice) {
            getMaskView().setVisibility(View.GONE);
        } else {
            getMaskView().setVisibility(View.VISIBLE);
            if (isTablet && !FileNavigationUtils.canStartDrag(getActivity())) {
                View view = getEditView();
                if (view != null) {
                    // 等排版完成再绘制mask
                    view.post(this::updateMaskNormal);
                }
            }
        }
    }

    /**
     * Does nothing without a mask or stored activity; height comes from the stored activity, while
     * width and x come from the argument, and the result is applied through the stored activity's
     * WindowManager.
     */
    public void refreshMask(Activity activity) {
        if (hasMaskView() && getActivity() != null) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) ViewUtils.getLayoutParams(getMaskView());
            updateLayoutParams(params, activity);
            getActivity().getWindowManager().updateViewLayout(getMaskView(), params);
        }
    }

    /**
     * Method-reference targets for posting updateMask with a fixed flag.
     */
    private void updateMaskNormal() {
        updateMask(false);
    }

    private void updateMaskFlipped() {
        updateMask(true);
    }

    /**
     * Each accessor reads or writes the split field when isSplitMode is true and the normal field
     * otherwise, so a value stored in one mode is not seen in the other.
     */
    public Activity getActivity() {
        return isSplitMode ? splitActivity : activity;
    }

    public void setActivity(Activity activity) {
        if (isSplitMode) {
            splitActivity = activity;
        } else {
            this.activity = activity;
        }
    }

    public View getEditView() {
        return isSplitMode ? splitEditView : editView;
    }

    public void setEditView(View editView) {
        if (isSplitMode) {
            splitEditView = editView;
        } else {
            this.editView = editView;
        }
    }

    public View getMaskView() {
        return isSplitMode ? splitMaskView : maskView;
    }

    public void setMaskView(View maskView) {
        if (isSplitMode) {
            splitMaskView = maskView;
        } else {
            this.maskView = maskView;
        }
    }

    public boolean hasMaskView() {
        return getMaskView() != null;
    }

    public void setSplitMode(boolean splitMode) {
        isSplitMode = splitMode;
    }

    /**
     * create mask view
     */
    public final void createMaskView(int width, int height, Activity act) {
        // Bounds are set by hand so getWidth and getHeight return the requested size before any
        // layout, which createLayoutParams relies on; e.g. 701 by 2032 gives a 701 by 2032 window.
        View maskViewTmp = new View(act);

        maskViewTmp.setTop(0);
        maskViewTmp.setBottom(height);
        maskViewTmp.setLeft(0);
        maskViewTmp.setRight(width);
        maskViewTmp.setBackground(act.getDrawable(R.color.category_edit_mask_color));
        // Not clickable or focusable, in line with the window's not-focusable flag.
        maskViewTmp.setClickable(false);
        maskViewTmp.setFocusable(false);
        maskViewTmp.setActivated(false);

        // Stored into the field set selected now; hideMask later removes whichever view that set
        // holds.
        setMaskView(maskViewTmp);
    }

    /**
     * show mask view
     *
     * @param xPos     x position
     * @param yPos     y position
     * @param width    mask view width
     * @param height   mask view height
     * @param activity activity
     */
    public void showMask(int xPos, int yPos, int width, int height, Activity activity) {
        if (activity == null) {
            FilesLogger.logError(TAG, "show mask view, activity is null.");
            return;
        }
        // avoid leak mask view.
        if (getMaskView() != null) {
            FilesLogger.logWarn(TAG, "mask view is showing.");
            // Adding again would overwrite the stored reference and leave the first view attached
            // where hideMask cannot reach it, so the existing view is resized instead.
            getMaskView().post(this::updateMaskFlipped);
            return;
        }
        // The view must be stored before createLayoutParams reads its size and before addView
        // receives it.
        createMaskView(width, height, activity);

        // show mask view
        WindowManager.LayoutParams layoutParams = createLayoutParams(xPos, yPos, activity);
        WindowManager windowManager = activity.getWindowManager();
        windowManager.addView(getMaskView(), layoutParams);
    }

    public final void updateLayoutParams(WindowManager.LayoutParams params, Activity activity) {
        // Height is written before the early returns, so it changes even when the side tag or bean
        // is missing; y is never touched.
        params.height = getEditViewHeight(getActivity());
        View view = getEditView();
        if (view == null) {
            return;
        }
        Object maskTag = view.getTag(R.id.Mask_Key);
        if (!(maskTag instanceof Boolean)) {
            return;
        }
        boolean isLeft = (boolean) maskTag;
        MaskBean bean = getMaskBean(activity, isLeft, view);
        if (bean == null) {
            return;
        }
        params.width = bean.getWidth();
        params.x = bean.getXPos();
    }

    /**
     * Supplies the log tag for the EditCallback default methods.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Static forwarders to the instance methods of the given controller.
     */
    public static int getEditViewHeightFor(MaskController instance, Activity activity) {
        return instance.getEditViewHeight(activity);
    }

    public static MaskBean getMaskBeanFor(MaskController instance, Activity activity,
            boolean isLeft, View rootLayout) {
        return instance.getMaskBean(activity, isLeft, rootLayout);
    }
}
