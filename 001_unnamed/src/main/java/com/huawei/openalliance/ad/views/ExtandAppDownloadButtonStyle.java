/*
 * Sets landing-page looks for the download button: after the parent constructor runs, it replaces
 * the background and text color of the normal, processing, installing and linked style objects
 * with this package's drawable and color resources.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;

import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * Style of app download button in landing page.
 */
@OuterVisible
public class ExtandAppDownloadButtonStyle extends AppDownloadButtonStyle {

    @OuterVisible
    public ExtandAppDownloadButtonStyle(Context context) {
        super(context);
        normalStyle.setBackground(context.getResources().getDrawable(R.drawable.hiad_extand_landing_app_down_btn_normal));
        normalStyle.setTextColor(context.getResources().getColor(R.color.hiad_emui_white));
        // Processing is the only state here whose background goes through the inherited
        // buildBackground helper; the other three load their drawable straight from the resources.
        processingStyle.setBackground(buildBackground(context, R.drawable.
                hiad_extand_app_down_btn_processing));
        processingStyle.setTextColor(context.getResources().getColor(R.color.hiad_emui_black));
        installingStyle.setBackground(context.getResources().getDrawable(R.drawable.
                hiad_extand_app_down_btn_installing));
        installingStyle.setTextColor(context.getResources().getColor(R.color.hiad_app_down_installing_text));
        linkedStyle.setBackground(context.getResources().getDrawable(R.drawable.
                hiad_linked_app_down_btn_installing));
        linkedStyle.setTextColor(context.getResources().getColor(R.color.hiad_emui_white));
    }
}
