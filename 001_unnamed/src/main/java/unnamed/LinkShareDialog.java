/*
 * Dialog for sharing a disk folder link, built on the share_dialog_main layout. Construction finds
 * the cancel, share and explain buttons and the empty layout, wires the explain button, and stops
 * outside touches from cancelling. The caller supplies one listener for share and cancel through
 * setShareListener. Pressing back dismisses the dialog and also finishes the owning activity.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.view.activity.LinkShareActivity;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

/**
 * Share disk folder link dialog box class.
 */
public class LinkShareDialog extends ShareLinkDialog {
    public RelativeLayout emptyLayout;
    public ImageView cancelButton;
    public HwButton shareButton;
    public ImageView explainButton;
    public LinkShareActivity activity2;

    /**
     * activity2 must be set before initViews, because the explain listener is built from it.
     */
    public LinkShareDialog(LinkShareActivity activity) {
        super(activity,R.layout.share_dialog_main);
        activity2 = activity;
        initViews();
    }

    public final void initViews() {
        cancelButton = (ImageView) ViewUtils.findView(getWindow(), R.id.share_cancel);
        shareButton = (HwButton) ViewUtils.findView(getWindow(), R.id.start_up_share);
        explainButton = (ImageView)ViewUtils.findView(getWindow(),R.id.share_explain);
        emptyLayout = (RelativeLayout) ViewUtils.findView(getWindow(), R.id.empty_layout);

        //设定Explain弹窗
        explainButton.setOnClickListener(new UserBehaviorStandardListener(activity2,false,false));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Both buttons share one listener, so it has to tell them apart itself, for example by the
     * clicked view's id.
     */
    public void setShareListener(View.OnClickListener listener) {
        shareButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Does nothing if the layout lacks the empty view.
     */
    public void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event still goes on to the superclass after the dialog is dismissed and the
        // activity finished.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键：先关闭弹窗，再结束所在activity
            dismissDialog();
            if(activity2 != null) activity2.finish();
        }
        return super.onKeyDown(keyCode,event);
    }

    public void dismissDialog(){
        dismiss();
    }

    public void showDialog(){
        show();
    }
}
