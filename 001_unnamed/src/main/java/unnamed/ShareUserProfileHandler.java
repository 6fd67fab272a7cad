/*
 * Handler on the main looper that fills a share user view from messages. A message with what
 * 20226667 carries a Share, whose owner name and expiration go into two text views. A message with
 * what 20226668 carries a BitmapDrawable, which is shown as a rounded photo; other what values are
 * ignored. The view is held weakly, so messages that arrive after it is collected are dropped with
 * a log line.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cloud.services.drive.model.User;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;

import java.lang.ref.WeakReference;
import java.util.Optional;

/**
 * Fills in the share user's nickname, share validity and photo on the main thread.
 */
public class ShareUserProfileHandler extends Handler {
    private static final String TAG = "ShareUserProfileHandler";

    /**
     * A weak reference, so pending messages do not keep the view alive.
     */
    public WeakReference<View> viewRef;

    public ShareUserProfileHandler(View view) {
        // Binding to the main looper runs every view update on the UI thread, whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) {
            FilesLogger.info(TAG, "share link msg is null");
            return;
        }
        if (viewRef == null) {
            FilesLogger.info(TAG, "share link weakRefShareUserView is null");
            return;
        }
        View fromWhereView = viewRef.get();
        if (fromWhereView == null) {
            FilesLogger.info(TAG, "share link fromWhereView is null");
            return;
        }
        switch (msg.what) {
            // msg.obj is the user's photo
            case 20226668:
                setPhotoWeight(fromWhereView, msg);
                break;
            // msg.obj is the Share
            case 20226667:
                setText(fromWhereView, msg);
                break;
            default:
                break;
        }
    }

    private void setText(View fromWhereView, Message msg) {
        Share share = (Share) msg.obj;
        if (share == null) {
            FilesLogger.info(TAG, "share link share is null");
            return;
        }
        // Resources come from AppContext2, not from the view; a missing context stops the method
        // before any view changes.
        Context activityContext = AppContext2.getContext();
        Resources resources = Optional.ofNullable(activityContext)
                .map(Context::getResources)
                .orElse(null);
        if (resources == null) {
            FilesLogger.info(TAG, "share link share Resources is null");
            return;
        }
        // Either view may be missing, and each is set independently.
        TextView userNickView = (TextView) ViewUtils3.findView(fromWhereView, R.id.user_nickname);
        TextView shareValidDateView = (TextView) ViewUtils3.findView(fromWhereView, R.id.share_valid_date);
        // A missing owner or display name yields an empty string.
        String ownerDisplayName = Optional.ofNullable(share).map(Share::getOwner).map(User::getDisplayName).orElse("");
        if (userNickView != null) {
            userNickView.setText(ShareLinkUtil.getShareFromText(resources, ownerDisplayName));
        }
        if (shareValidDateView != null) {
            // A missing status or day count defaults to 0 before the expiration text is built.
            int shareStatus = Optional.ofNullable(share).map(Share::getShareStatus).orElse(0);
            int expirationDays = Optional.ofNullable(share).map(Share::getExpirationDays).orElse(0);
            shareValidDateView.setText(ShareLinkUtil.getExpirationText(expirationDays, shareStatus, resources));
        }
    }

    private void setPhotoWeight(View fromWhereView, Message msg) {
        ImageView photoView = (ImageView) ViewUtils3.findView(fromWhereView, R.id.share_user_photo);
        if (photoView == null) {
            FilesLogger.info(TAG, "share link photoView is null");
            return;
        }
        // msg.obj is cast to BitmapDrawable; a recycled or null bitmap is only logged, so drawing
        // never touches it.
        BitmapDrawable drawable = (BitmapDrawable) msg.obj;
        Bitmap bmp = drawable.getBitmap();
        if (bmp != null && !bmp.isRecycled()) {
            RoundRectImageView.setRoundImage(photoView, drawable);
        } else {
            FilesLogger.info(TAG, "share link bmp == null || bmp.isRecycled()");
        }
    }
}
