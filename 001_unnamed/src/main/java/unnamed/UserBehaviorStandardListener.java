/*
 * Click listener for a View and for a span in a SpanClickText that opens a web page activity. It
 * shows the user agreement when showAgreement is true and the link-share introduction otherwise. A
 * click does nothing if the share-link st check is invalid, if it counts as a fast click, or if
 * suppressed is set. A null context or no network ends the open early, with a toast for no
 * network. The intent is built and started on a TaskScheduler3 task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.huawei.android.hicloud.commonlib.view.SpanClickText;
import com.huawei.hidisk.common.R;
import com.huawei.secure.android.common.intent.SafeIntent;

public class UserBehaviorStandardListener implements View.OnClickListener, SpanClickText.ISpanClickListener {
    public Context context;
    /**
     * When true, clicks pass the checks but open nothing.
     */
    public boolean suppressed;
    /**
     * Chooses the page: true for the agreement, false for the link-share introduction.
     */
    public boolean showAgreement;

    /**
     * constructor
     *
     * @param context       context param
     * @param suppressed    parameter used to handle onclick
     * @param showAgreement true then show the user agreement page, else show userBehavior standard page
     */
    public UserBehaviorStandardListener(Context context, boolean suppressed, boolean showAgreement) {
        super();
        this.context = context;
        this.suppressed = suppressed;
        this.showAgreement = showAgreement;
    }

    /**
     * open agreement source
     */
    public void openAgreementSource() {
        FilesLogger.logInfo("UserBehaviorStandardListener", "openAgreementSource onclick");
        if (context == null) {
            FilesLogger.logInfo("UserBehaviorStandardListener", "openAgreementSource context is null");
            return;
        }

        // The network check and toast run on the calling thread, before any task is scheduled.
        if (!DeviceUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.alert_net_disconnect_new),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        TaskScheduler3.getInstance().execute(new Task() {
            @Override
            public void call() {
                // If getConsumerUrlHost throws, the exception is logged and the intent is still
                // sent with this initial value.
                String connectionUrl = "";
                try {
                    connectionUrl = ServerConfig.getInstance().getConsumerUrlHost();
                } catch (CloudException e) {
                    FilesLogger.logError("UserBehaviorStandardListener",
                            "getConsumerUrlHost exception" + e.toString());
                }

                try {
                    SafeIntent safeIntent = new SafeIntent(new Intent());
                    // The action plus setPackage limit the intent to activities in that one
                    // package.
                    safeIntent.setAction("com.huawei.android.hicloud.action.SHOW_USER_BEHAVIOR_STANDARD_WEBVIEW");
                    safeIntent.setPackage("com.huawei.filemanager");
                    safeIntent.putExtra("url", connectionUrl);
                    safeIntent.putExtra("title", context.getResources().getString
                            (R.string.user_agreement));
                    safeIntent.putExtra("is_agreement", true);
                    safeIntent.putExtra("isEnableJs", true);

                    // Any failure while building or starting the intent is logged and not thrown.
                    context.startActivity(safeIntent);
                } catch (Exception e) {
                    FilesLogger.logError("UserBehaviorStandardListener",
                            "openAgreementSource handle intent exception" + e.toString());
                }
            }
        });
    }

    /**
     * oepn userbehavior source
     */
    public void openUserBehaviorSource() {
        FilesLogger.logInfo("UserBehaviorStandardListener", "openUserBehaviorSource onclick");

        if (context == null) {
            FilesLogger.logInfo("UserBehaviorStandardListener", "openUserBehaviorSource context is null");
            return;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.alert_net_disconnect_new),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The share URL is checked before scheduling; an empty value ends with a server-error
        // toast, and the page is not opened.
        String linkUrl = FileDeleter.getLinkShareUrl();

        if (TextUtils.isEmpty(linkUrl)) {
            Toast.makeText(context, context.getString(R.string.cloudpay_server_error_later_try_again),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        TaskScheduler3.getInstance().execute(new Task() {
            @Override
            public void call() {
                try {
                    SafeIntent safeIntent = new SafeIntent(new Intent());
                    safeIntent.setAction("com.huawei.android.hicloud.action.SHOW_USER_BEHAVIOR_STANDARD_WEBVIEW");
                    safeIntent.setPackage("com.huawei.filemanager");
                    // is_agreement false and the introduction title tell the page which content
                    // this is; no url extra is added on this path.
                    safeIntent.putExtra("is_agreement", false);
                    safeIntent.putExtra("title",
                            context.getResources().getString(R.string.link_share_introduction));
                    safeIntent.putExtra("isEnableJs", true);

                    context.startActivity(safeIntent);
                } catch (Exception e) {
                    FilesLogger.logError("UserBehaviorStandardListener",
                            "openUserBehaviorSource handle intent exception" + e.toString());
                }
            }
        });
    }

    /**
     * open selected source
     */
    public void openSelectedSource() {
        // Chooses the page from showAgreement.
        if (this.showAgreement) {
            openAgreementSource();
        } else {
            openUserBehaviorSource();
        }
    }

    @Override
    public void onClick(View view) {
        // The checks run in this order: st validity, then fast click, then suppressed. The span
        // onClick below applies the same steps.
        if (CloudUtil.isStInvalid("userBehaviorShareLinkOperator")) {
            FilesLogger.logError("UserBehaviorStandardListener", "share link st invalid");
            return;
        }
        if (DeviceUtils.isFastClick()) {
            return;
        }
        if (!this.suppressed) {
            openSelectedSource();
        }
    }

    @Override
    public void onClick() {
        // Called for a span click in SpanClickText, with the same steps as the View click.
        if (CloudUtil.isStInvalid("userBehaviorShareLinkOperator")) {
            FilesLogger.logError("UserBehaviorStandardListener", "share link st invalid");
            return;
        }
        if (DeviceUtils.isFastClick()) {
            return;
        }
        if (!this.suppressed) {
            openSelectedSource();
        }
    }
}
