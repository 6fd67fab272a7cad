/*
 * A ClickableSpan that, when tapped, logs its link type and opens the privacy statement through
 * HiDiskCommonUtil. It keeps the link colour but drops the underline.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in the terms text ("privacy_statement", "privacy_statement_change_details") that opens
 * the privacy statement screen.
 */
public class PrivacySpan extends ClickableSpan {
    public final Context context;

    public final String linkType;

    public PrivacySpan(Context context, String linkType) {
        this.context = context;
        this.linkType = linkType;
    }

    @Override
    public void onClick(View widget) {
        FilesLogger.i("PrivacySpan", "open " + linkType);
        // Only an Activity can start the screen; with any other Context the tap is only logged.
        if (context instanceof Activity) {
            HiDiskCommonUtil.openPrivacyActivity((Activity) context);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // Runs after super, which sets the link colour and underline, so the underline is turned
        // off again.
        paint.setUnderlineText(false);
    }
}
