/*
 * Base fragment whose s0 inflates the layout from getLayoutId and runs the subclass hooks
 * initViews, setListeners and initData in that order, so listeners and data setup can rely on
 * views already found. k0 keeps the Activity it receives, getSafeActivity falls back to it when
 * f() yields null, and t0 passes that Activity to FaqSdk's canceledSubmit before calling super.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.huawei.phoneservice.faq.base.util.FaqSdk;

public abstract class BaseFragment2 extends Fragment {
    public View rootView;

    /**
     * Set in k0 and not cleared in this class, so it still holds the last Activity passed in when
     * f() returns null.
     */
    public Activity hostActivity;

    @Override
    public View s0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        setListeners();
        initData();
        // Detaches the view from any parent it ended up with, so the caller receives a view it can
        // attach itself.
        if (rootView != null) {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void k0(Activity activity) {
        super.k0(activity);
        this.hostActivity = activity;
    }

    @Override
    public void t0() {
        FaqSdk.getISdk().canceledSubmit(getSafeActivity());
        super.t0();

    }

    public abstract int getLayoutId();

    public abstract void initViews(View rootView);

    public abstract void setListeners();

    public abstract void initData();

    /**
     * 返回当前所附着的 Activity，未附着时返回最近一次附着的 Activity
     */
    public Activity getSafeActivity() {
        Activity activity = f();
        if (activity == null) {
            return hostActivity;
        }
        return activity;
    }
}
