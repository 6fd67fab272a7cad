/*
 * A fragment base class for safe screens shown as panes. A screen stores its result with
 * setResult, and finish delivers it to the target fragment before popping the pane, while
 * ProxyGroup lets every open pane on a thread be finished at once. The activity cached in onAttach
 * or prepareToast backs the toast, keyboard, dialog and string helpers.
 */
package com.huawei.hidisk.splitmode.view.fragment.mine.strongbox;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.huawei.hidisk.filemanager.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the safe's screens when a controller runs in the split view's right pane instead of an
 * activity: results go to the fragment that launched it, finishing pops the pane.
 */
public class StrongBoxBaseFragmentProxy extends Fragment {
    /**
     * Each thread gets its own ProxyGroup, created on first get, so panes registered on one thread
     * are not seen by clear on another.
     */
    public static final ThreadLocal<ProxyGroup> holder = ThreadLocal.withInitial(ProxyGroup::new);
    public Activity attachedActivity;
    public int resultCode = Activity.RESULT_CANCELED;
    public Intent resultData;
    public View passwordInput;
    public View buttonLayout;

    /** Open safe panes; clear closes them all. */
    public static class ProxyGroup {
        /**
         * Weak references keep the group from holding closed panes in memory; entries whose pane
         * was collected are skipped by clear.
         */
        private final List<WeakReference<StrongBoxBaseFragmentProxy>> proxies = new ArrayList<>();

        public void add(StrongBoxBaseFragmentProxy proxy) {
            if (proxy != null) {
                proxies.add(new WeakReference<>(proxy));
            }
        }

        /**
         * Finishes every pane still alive, sending each its stored result, then empties the list
         * so a second call does nothing.
         */
        public void clear() {
            for (WeakReference<StrongBoxBaseFragmentProxy> ref : proxies) {
                StrongBoxBaseFragmentProxy proxy = ref.get();
                if (proxy != null) {
                    proxy.finish();
                }
            }
            proxies.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached so the toast and keyboard helpers still have a context; prepareToast can set it
        // before the pane is attached.
        attachedActivity = getActivity();
    }

    public void setResult(int code, Intent data) {
        resultCode = code;
        resultData = data;
    }

    /** Leaves the pane; the result set goes to the fragment that launched it. */
    public void finish() {
        // The result goes out first, so a target receives it even when the pane is no longer
        // added; with no setResult call it gets RESULT_CANCELED and null data.
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), resultCode, resultData);
        }
        // Popping a fragment manager is only possible while the pane is added; a detached pane
        // just reports its result.
        if (isAdded()) {
            getFragmentManager().popBackStack();
        }
    }

    public void finish(boolean backEnabled) {
        if (backEnabled) {
            finish();
        }
    }

    public void finishPage() {
        finish();
    }

    /**
     * Keeps whatever data was set before and only replaces the code.
     */
    public void finishPage(int code) {
        setResult(code, resultData);
        finish();
    }

    /**
     * The flag is ignored; the call maps onto Fragment.startActivity.
     */
    public void startActivity(Intent intent, int flag) {
        startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int flag, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** Opens intent for a result that is delivered to target. */
    public void launchForResult(Intent intent, StrongBoxBaseFragmentProxy target, int requestCode) {
        // The result of the started activity comes back through target's onActivityResult, not
        // this pane's.
        target.startActivityForResult(intent, requestCode);
    }

    public ActionBar getActionBar() {
        return getActivity() == null ? null : getActivity().getActionBar();
    }

    public void setTitleRes(int titleRes) {
        if (getActivity() != null) {
            getActivity().setTitle(titleRes);
        }
    }

    public void setTitleText(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public void prepareToast(Activity host) {
        attachedActivity = host;
    }

    public void showToast(int messageId) {
        if (attachedActivity != null) {
            Toast.makeText(attachedActivity, messageId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String message) {
        if (attachedActivity != null) {
            Toast.makeText(attachedActivity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void handleBack() {
        finish();
    }

    public void hideSoftInput(View view) {
        if (view != null && attachedActivity != null) {
            InputMethodManager imm = (InputMethodManager) attachedActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public boolean isMultiWindowActive(Activity host) {
        return host != null && host.isInMultiWindowMode();
    }

    public boolean isWindowFocused(Activity host) {
        return host != null && host.hasWindowFocus();
    }

    public void setPasswordInput(View view) {
        passwordInput = view;
    }

    public void setButtonLayout(View view) {
        buttonLayout = view;
    }

    /**
     * The handler receives message 1 for the positive button and 0 for cancel; it must not be
     * null.
     */
    public void showConfirmDialog(int titleRes, int messageRes, int positiveRes, Handler handler) {
        new AlertDialog.Builder(attachedActivity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(positiveRes, (dialog, which) -> handler.sendEmptyMessage(1))
                .setNegativeButton(R.string.cancel, (dialog, which) -> handler.sendEmptyMessage(0))
                .show();
    }

    /**
     * invokeFrom 10 selects the strings named for face, any other value those named for
     * fingerprint.
     */
    public String getBindSuccessText(int invokeFrom) {
        return attachedActivity.getString(invokeFrom == 10 ? R.string.strongbox_bind_face_success
                : R.string.strongbox_bind_fingerprint_succes);
    }

    public String getBindFailText(int invokeFrom) {
        return attachedActivity.getString(invokeFrom == 10 ? R.string.strongbox_bind_face_fail
                : R.string.strongbox_bind_fingerprint_fail);
    }

    /** In the pane the buttons sit under the tip text instead of at the bottom. */
    public void setupTipLayout(View root, android.widget.LinearLayout buttons, View tipLayout, android.widget.TextView tipText) {
        // Stores buttons in buttonLayout and shows tipLayout when one is given.
        buttonLayout = buttons;
        if (tipLayout != null) {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }
}
