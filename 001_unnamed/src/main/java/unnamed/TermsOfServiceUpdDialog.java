/*
 * Shows a non-cancelable dialog that asks the user to accept updated service terms and the privacy
 * statement. The constructor stores the account, context and title flag, then calls setupContent.
 * setupContent inflates the layout, wires the accept and cancel buttons, and builds two texts
 * whose privacy titles become tappable spans. It passes them to bindAgreementText, which attaches
 * them to the view. Accepting records consent locally, queues a TermsSignTask whose outcome sets
 * the "isReport" preference, and closes the dialog; cancelling calls account.reject. show resets
 * both scroll positions after the dialog appears.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.agreement.request.ResultCallback;
import com.huawei.hidisk.common.agreement.request.TermsResponse;

public class TermsOfServiceUpdDialog extends BaseDialog {
    public AccountInfo account;
    public Context context;
    public View contentView;
    public boolean showTitle;

    public TermsOfServiceUpdDialog(Context context2, AccountInfo account2, boolean showTitle2) {
        super(context2);
        this.account = account2;
        this.context = context2;
        this.showTitle = showTitle2;
        // Must run after the fields are assigned, because setupContent reads context and
        // bindAgreementText reads showTitle and contentView.
        setupContent();
    }

    public final void setupContent() {
        // Inflated with no parent; contentView has to exist before bindAgreementText and show look
        // up child views in it.
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.hisync_agreement_upd_dialog, null);
        setButton(DialogInterface.BUTTON_POSITIVE, this.context.getString(R.string.user_permission_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Local acceptance, the check time and the shown flag are all written before the
                // sign task is queued, so they hold whatever the server later answers.
                TermsOfServiceUpdDialog.this.account.accept();
                AppManager.getInstance().saveAgreementCheckTime();
                AppManager.getInstance().setAgreementDialogShown(false);
                TermsSignTask task = new TermsSignTask(TermsOfServiceUpdDialog.this.context, new ResultCallback<TermsResponse>() {
                    @Override
                    public void onSuccess(TermsResponse result) {
                        // A success result with a non-zero error code leaves "isReport" unchanged.
                        if (result.getErrorCode() == 0) {
                            FilesLogger.logInfo("TermsOfServiceUpdDialog", "OnClickListener signProtocol success");
                            PrefsUtil.putBoolean(TermsOfServiceUpdDialog.this.context, "account_info", "isReport", false);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // A failure leaves "isReport" true; only a success with error code 0 sets
                        // it to false.
                        PrefsUtil.putBoolean(TermsOfServiceUpdDialog.this.context, "account_info", "isReport", true);
                        FilesLogger.logInfo("TermsOfServiceUpdDialog", "OnClickListener signProtocol fail");
                    }
                });
                // The task runs on the scheduler, and the dialog closes right away without waiting
                // for its result.
                TaskScheduler3.getInstance().execute(task);
                TermsOfServiceUpdDialog.this.cancel();
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, this.context.getString(R.string.cs_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TermsOfServiceUpdDialog.this.account.reject();
                TermsOfServiceUpdDialog.this.cancel();
            }
        });
        String privacyStatementContentTitle = this.context.getString(R.string.hw_about_privacy);
        String privacyStatementChangeDetailsContentTitle = this.context.getString(R.string.files_service_change_details);
        // The title is formatted into the template, and indexOf then finds where it landed so the
        // span can cover exactly that text.
        SpannableString privacyStatementChangeDetailsContent = new SpannableString(this.context.getString(R.string.files_service_terms_update_content, new Object[]{privacyStatementChangeDetailsContentTitle}));
        SpannableString privacyStatementContent = new SpannableString(this.context.getString(R.string.files_service_agree_confirm_new, new Object[]{privacyStatementContentTitle}));
        int privacyStatementChangeDetailsContentStart = privacyStatementChangeDetailsContent.toString().indexOf(privacyStatementChangeDetailsContentTitle);
        int privacyStatementContentStart = privacyStatementContent.toString().indexOf(privacyStatementContentTitle);
        // The span runs from start to start plus the title length. For example, a title of length
        // 7 found at index 10 covers 10 to 17. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        privacyStatementChangeDetailsContent.setSpan(new PrivacySpan(this.context, "privacy_statement_change_details"), privacyStatementChangeDetailsContentStart, privacyStatementChangeDetailsContentTitle.length() + privacyStatementChangeDetailsContentStart, 33);
        privacyStatementChangeDetailsContent.setSpan(new TypefaceSpan("HwChinese-medium"), privacyStatementChangeDetailsContentStart, privacyStatementChangeDetailsContentTitle.length() + privacyStatementChangeDetailsContentStart, 33);
        // Each link carries its own key, so the change-details link and the statement link can be
        // told apart.
        privacyStatementContent.setSpan(new PrivacySpan(this.context, "privacy_statement"), privacyStatementContentStart, privacyStatementContentTitle.length() + privacyStatementContentStart, 33);
        privacyStatementContent.setSpan(new TypefaceSpan("HwChinese-medium"), privacyStatementContentStart, privacyStatementContentTitle.length() + privacyStatementContentStart, 33);
        bindAgreementText(privacyStatementChangeDetailsContent, privacyStatementContent);
    }

    public final void bindAgreementText(SpannableString agreementContent, SpannableString agreementConfirm) {
        TextView agreementContentTextView = (TextView) ViewUtils.findView(this.contentView, R.id.agreement_content);
        agreementContentTextView.setText(agreementContent);
        // The movement method is what lets the spans receive taps. The transparent highlight hides
        // the pressed-link color.
        agreementContentTextView.setMovementMethod(new LinkClickHandler());
        agreementContentTextView.setHighlightColor(this.context.getColor(R.color.transparent));
        TextView agreementConfirmTextView = (TextView) ViewUtils.findView(this.contentView, R.id.agreement_confirm);
        agreementConfirmTextView.setText(agreementConfirm);
        agreementConfirmTextView.setMovementMethod(new LinkClickHandler());
        agreementConfirmTextView.setHighlightColor(this.context.getColor(R.color.transparent));
        setView(this.contentView);
        // Back and outside taps cannot dismiss it; only the two buttons close it.
        setCancelable(false);
        if (this.showTitle) {
            setTitle(this.context.getString(R.string.files_privicy));
        }
    }

    @Override
    public void show() {
        // super.show runs first so the views are attached before their scroll positions are reset.
        super.show();
        ViewUtils.resetScroll((ScrollView) ViewUtils.findView(this.contentView, R.id.agreement_scroll));
        ViewUtils.resetScroll((TextView) ViewUtils.findView(this.contentView, R.id.agreement_content));
    }
}
