package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.huawei.hidisk.common.model.been.linkshare.Share;

/**
 * The screen that hosts a ShareLinkDialog built around its own view: it makes the link when a
 * channel is tapped and answers the dialog's send-file, about and background calls.
 */
public interface LinkShareCaller2 {
    View.OnClickListener getUserBehaviorListener(Activity activity, boolean isLoading);

    void onShareRefresh();

    void onSendFile();

    void setBackgroundColor(int color);

    void setShareOperateHandler(Handler shareOperateHandler);

    Task createLink(Share share, Handler shareOperateHandler);
}
