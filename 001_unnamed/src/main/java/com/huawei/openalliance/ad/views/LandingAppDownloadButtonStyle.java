/*
 * Sets landing-page looks for the download button by replacing, after the parent constructor, the
 * background and text color of only the normal and processing style objects; any other state keeps
 * what the parent set.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;

import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * Style of app download button in landing page.
 */
@OuterVisible
public class LandingAppDownloadButtonStyle  extends AppDownloadButtonStyle {
    @OuterVisible
    public LandingAppDownloadButtonStyle(Context context) {
        super(context);
        normalStyle.setBackground(context.getResources()
                .getDrawable(R.drawable.hiad_landing_app_down_btn_normal));
        normalStyle.setTextColor(context.getResources().getColor(R.color.hiad_emui_white));

        // Built through the inherited helper, unlike the directly loaded normal background.
        processingStyle.setBackground(buildBackground(context, R.drawable.hiad_app_down_btn_processing));
        processingStyle.setTextColor(context.getResources().getColor(R.color.hiad_app_down_processing_landing_page_text));
    }
}
