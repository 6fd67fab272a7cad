/*
 * Hosts a router fragment that is loaded by class name and added without a view container.
 * onCreate needs intent data, picks a TV or phone progress layout and shows it. On EMUI 10 and
 * above it then asks the window, through vendor classes reached by reflection, to extend into the
 * display side region, and pads the content view by the reported safe insets. The fragment class
 * comes from this class's own loader and is given the progress view; the activity keeps the class
 * and the instance so onActivityResult can forward results to it by reflection. Any failure to
 * build the fragment sets result -10000 and finishes.
 */
package com.huawei.hms.approuter;

import unnamed.AppContext2;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;
import com.huawei.hms.fwkcom.utils.EmuiUtil;
import com.huawei.hms.fwksdk.R;
import com.huawei.secure.android.common.activity.SafeActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

public class AppRouterActivity extends SafeActivity {
    public static final String DISPLAYSIDEREGIONEX = "com.huawei.android.view.DisplaySideRegionEx";

    public static final int DISPLAY_MODE_ALWAYS = 1;

    /**
     * Protocol to obtain the clazz of the facade fragment
     */
    public static final String FACADE_CLASS = "com.huawei.hms.fwkit.approuter.AppRouterTaskFragment";

    public static final String METHOD_GET_DISPLAY_SIDE_REGION = "getDisplaySideRegion";

    public static final String METHOD_SET_DISPLAY_SIDE_MODE = "setDisplaySideMode";

    /**
     * Set as the activity result on every path where the router fragment cannot be created, just
     * before finishing.
     */
    public static final int RESULT_CODE_TRIGGER_ACTIVITY_ERROR = -10000;

    public static final String TAG = "AppRouterActivity";

    public static final String WINDOWMANAGEREX_LAYOUTPARAMSEX = "com.huawei.android.view.WindowManagerEx$LayoutParamsEx";

    /**
     * setRouterResID sets this layout and the id below as a pair, so the id is always looked up
     * inside the layout that onCreate inflated.
     */
    public int appRouterLayoutResID;

    public int appRouterViewID;

    /**
     * Set only in onCreate when a new fragment is added; it stays null when a fragment tagged
     * routerTask already exists, and onActivityResult then only logs.
     */
    public Class<?> routerPolicy = null;

    /**
     * The insets listener pads this content view, not the decor view it is attached to.
     */
    public ViewGroup mRootView;

    public Fragment taskFragment = null;

    /**
     * Used on every exit path, so a failing finish is only logged and never propagates out of
     * onCreate.
     */
    private void finishWithTryCatch() {
        try {
            this.finish();
        } catch (Throwable e) {
            Logger.e(TAG, "finish failed. Exception Class: " + e.getClass().getSimpleName());
        }
    }

    private void setDisplaySide() {
        if (!EmuiUtil.isAboveEMUI10()) {
            Logger.w(TAG, "EMUI less than 10");
            return;
        }
        Logger.i(TAG, "setDisplaySide begin.");
        // Looks up the window's view with this fixed framework id; if none is found, no
        // side-region mode is set and no listener is installed.
        this.mRootView = (ViewGroup) getWindow().findViewById(16908290);
        if (this.mRootView == null) {
            Logger.i(TAG, "rootView is null");
            return;
        }
        // Reflection failures inside are caught and logged, so the insets listener below is still
        // installed.
        setLayoutDisplaySide();
        if (Build.VERSION.SDK_INT > 20) {
            Logger.i(TAG, "VERSION.SDK more than 20");
            // The listener pads mRootView again on every insets dispatch, e.g. after rotation.
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new InsetsPaddingListener(this.mRootView));
        }
    }

    private void setLayoutDisplaySide() {
        Throwable error;
        StringBuilder sb;
        String prefix;
        Logger.i(TAG, "setLayoutDisplaySide");
        // Wraps the window's current attributes in the vendor layout-params class and calls its
        // setDisplaySideMode with 1, the value of DISPLAY_MODE_ALWAYS; a missing class or method
        // is logged by exception class name only.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        try {
            Class<?> cls = Class.forName(WINDOWMANAGEREX_LAYOUTPARAMSEX);
            Object layoutParamsEx = cls.getDeclaredConstructor(new Class[]{WindowManager.LayoutParams.class}).newInstance(new Object[]{attrs});
            Method method = cls.getMethod(METHOD_SET_DISPLAY_SIDE_MODE, new Class[]{Integer.TYPE});
            method.invoke(layoutParamsEx, new Object[]{Integer.valueOf(1)});
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            error = e;
            sb = new StringBuilder();
            prefix = "setDisplaySideMode exception:";
            sb.append(prefix);
            sb.append(error.getClass().getSimpleName());
            Logger.e(TAG, sb.toString());
        } catch (Throwable t) {
            error = t;
            sb = new StringBuilder();
            prefix = "setDisplaySideMode--";
            sb.append(prefix);
            sb.append(error.getClass().getSimpleName());
            Logger.e(TAG, sb.toString());
        }
    }

    /**
     * TV devices get their own progress layout and loader id; the two are always switched
     * together.
     */
    private void setRouterResID() {
        if (HwBuildEx.isTV(AppContext2.getContext())) {
            this.appRouterLayoutResID = R.layout.approuter_progress_dialog_tv;
            this.appRouterViewID = R.id.approuter_data_loader_tv;
            return;
        }
        this.appRouterLayoutResID = R.layout.approuter_progress_dialog;
        this.appRouterViewID = R.id.approuter_data_loader;
    }

    /**
     * Forwards results to the fragment's public handleActivityResult(int, int, Intent). If that
     * call fails, the exception class is logged and the result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Class<?> cls = this.routerPolicy;
        String message = "fragment activity result error: ";
        // Both are null when onCreate finished early or found an existing routerTask fragment, so
        // the result is only logged.
        if (cls == null || this.taskFragment == null) {
            message = "can not reflect";
        } else {
            try {
                // getMethod finds only public methods, inherited ones included, with exactly (int,
                // int, Intent) parameters; a successful call returns without logging.
                Method method = cls.getMethod("handleActivityResult", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class});
                method.invoke(this.taskFragment, new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent});
                return;
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                message = message + e.getClass().getSimpleName();
            }
        }
        Logger.e(TAG, message);
    }

    /**
     * Empty and without a super call, so the back key never closes this activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.i(TAG, "AppRouter onCreate.");
        // An intent without a data URI finishes the activity before any layout is inflated or
        // fragment created.
        if (getIntent().getData() == null) {
            finishWithTryCatch();
            return;
        }
        // The ids must be chosen before setContentView, and the content view must exist before
        // setDisplaySide looks up the root view and before the progress view is found below.
        setRouterResID();
        setContentView(this.appRouterLayoutResID);
        setDisplaySide();
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        // When a fragment tagged routerTask already exists, for example one restored by the
        // fragment manager, nothing is added, the transaction stays empty and the activity
        // finishes below.
        if (getFragmentManager().findFragmentByTag("routerTask") == null) {
            Logger.i(TAG, "Add routerTask.");
            try {
                // Loads the fragment class through this activity's own class loader;
                // requireNonNull throws if that loader is null.
                this.routerPolicy = Objects.requireNonNull(AppRouterActivity.class.getClassLoader()).loadClass(FACADE_CLASS);
                if (this.routerPolicy == null) {
                    Logger.w(TAG, "RouterPolicy is null.");
                    setResult(RESULT_CODE_TRIGGER_ACTIVITY_ERROR);
                    finishWithTryCatch();
                    return;
                }
                // newInstance needs an accessible no-argument constructor; otherwise
                // InstantiationException or IllegalAccessException goes to the catch below.
                this.taskFragment = (Fragment) this.routerPolicy.newInstance();
                // getDeclaredMethod sees only methods declared on this class itself, not inherited
                // ones; if the layout lacks the loader id, findViewById returns null and null is
                // passed on.
                Method declaredMethod = this.routerPolicy.getDeclaredMethod("setProgressBarView", new Class[]{View.class});
                View findViewById = findViewById(this.appRouterViewID);
                declaredMethod.invoke(this.taskFragment, new Object[]{findViewById});
                beginTransaction.add(this.taskFragment, "routerTask");
            } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                Logger.w(TAG, "loadClass exception.", e);
                setResult(RESULT_CODE_TRIGGER_ACTIVITY_ERROR);
                finishWithTryCatch();
                return;
            }
        }
        // Committing only a non-empty transaction; empty means no fragment was added in this call.
        if (!beginTransaction.isEmpty()) {
            beginTransaction.commit();
        } else {
            Logger.w(TAG, "BeginTransaction is empty.");
            finishWithTryCatch();
        }
    }

    /**
     * Pads a given view by the left and right safe insets of the display side region each time the
     * window dispatches insets.
     */
    public static final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
        public View paddingView;

        public InsetsPaddingListener(View view) {
            this.paddingView = view;
        }

        @Override
        public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
            Throwable e;
            StringBuilder sb;
            String prefix;
            try {
                Method method = Class.forName(AppRouterActivity.WINDOWMANAGEREX_LAYOUTPARAMSEX).getMethod(AppRouterActivity.METHOD_GET_DISPLAY_SIDE_REGION, new Class[]{WindowInsets.class});
                // A null target makes this a static call; a null region leaves the padding
                // unchanged.
                Object sideRegion = method.invoke(null, new Object[]{windowInsets});
                if (sideRegion == null) {
                    Logger.i(AppRouterActivity.TAG, "sideRegion is null");
                } else {
                    // Only left and right are applied and top and bottom are set to 0; safe insets
                    // of left 96 and right 0 give padding (96, 0, 0, 0).
                    Rect rect = (Rect) Class.forName(AppRouterActivity.DISPLAYSIDEREGIONEX).getMethod("getSafeInsets", new Class[0]).invoke(sideRegion, new Object[0]);
                    Logger.i(AppRouterActivity.TAG, "sideRegion is not null, left: " + rect.left + ",right: " + rect.right);
                    if (this.paddingView != null) {
                        this.paddingView.setPadding(rect.left, 0, rect.right, 0);
                    }
                }
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException reflectError) {
                e = reflectError;
                sb = new StringBuilder();
                prefix = "onApplyWindowInsets exception: ";
                sb.append(prefix);
                sb.append(e.getClass().getSimpleName());
                Logger.e(AppRouterActivity.TAG, sb.toString());
                return view.onApplyWindowInsets(windowInsets);
            } catch (Throwable otherError) {
                e = otherError;
                sb = new StringBuilder();
                prefix = "onApplyWindowInsets--";
                sb.append(prefix);
                sb.append(e.getClass().getSimpleName());
                Logger.e(AppRouterActivity.TAG, sb.toString());
                return view.onApplyWindowInsets(windowInsets);
            }
            // Every path ends in the view's default insets handling, so the listener only adds
            // padding and never consumes the insets itself.
            return view.onApplyWindowInsets(windowInsets);
        }
    }
}
