/*
 * Supplies the trial-grade look for a grade card, filling the resource fields inherited from
 * GradeCardBaseResourceBean with trial-specific drawable and color IDs. It has the same structure
 * as the other grade beans. A constructor chooses only cardBgDrawable, then initCommonResource
 * assigns every other field it sets. The no-argument constructor takes the upgrade background, and
 * the boolean constructor takes the small or regular grade background.
 */
package com.huawei.cloud.pay.model.cardresourcebean;

import com.huawei.cloud.pay.R;

/**
 * card resource model used for card background color and icon etc. ,
 *
 */
public class GradeCardTryResourceBean extends GradeCardBaseResourceBean {
    /**
     * Picks the upgrade-card background; the remaining resources come from initCommonResource and
     * match the sized variants.
     */
    public GradeCardTryResourceBean() {
        cardBgDrawable = R.drawable.upgrade_card_back_try;
        initCommonResource();
    }

    /**
     * Passing true gives the small grade-card background and false the regular one; no other field
     * depends on the flag.
     */
    public GradeCardTryResourceBean(boolean isSmallCard) {
        if (isSmallCard) {
            cardBgDrawable = R.drawable.grade_card_back_try_small;
        } else {
            cardBgDrawable = R.drawable.grade_card_back_try;
        }

        initCommonResource();
    }

    /**
     * Runs after the background is chosen and never touches cardBgDrawable. The tag background
     * uses a trial-user drawable while neighbouring fields follow the plain try suffix, so
     * renaming resources needs care.
     */
    private void initCommonResource() {
        cardGradeTitleTextColor = R.color.text_color_user_card_try;
        cardPriceTextColor = R.color.text_color_user_card_try;
        oldPriceTextColor = R.color.text_color_user_card_try;
        cardSpaceInfoTextColor = R.color.text_color_user_card_try;

        cardRightTitleColor = R.color.text_color_user_card_try;
        cardRightDividerColor = R.color.right_divider_color_try;
        cardRightIconBgDrawable = R.drawable.grade_right_back_try;

        packageBgSelectedDrawable = R.drawable.package_card_selected_try;
        packageBgUnSelectedDrawable = R.drawable.package_card_unselected_try;

        packageCardSelectedIconDrawable = R.drawable.package_check_icon_try;

        packageTagBgDrawable = R.drawable.operation_tag_try_user_background;
        packageTagTextColor = R.color.text_color_operation_tag_try;

        packageTitleTextColor = R.color.text_color_package_price_try;
        packagePriceTextColor = R.color.text_color_package_price_try;
        discountPriceTextColor = R.color.text_color_package_origin_price_try;
        packageInfoTextColor = R.color.text_color_package_origin_price_try;

        // headUserBgColor and userbuttonBgColor hold drawable IDs, not colors, despite their
        // names.
        headUserBgColor = R.drawable.head_user_back_try;
        userNickNameTxColor = R.color.text_color_user_card_try;
        userTotalValueTxColor = R.color.text_color_user_card_try;
        userUsedTitleTxColor = R.color.text_color_user_card_try;
        userUserValueTxColor = R.color.text_color_user_card_try;
        userGradeNameTxColor = R.color.text_color_user_card_try;
        userNextPaymentTitleTxColor = R.color.text_color_user_card_try;

        userbuttonTxColor = R.color.text_color_payment_button_try;
        userbuttonBgColor = R.drawable.payment_mananger_button_bg_try;

        packagePaymentTextColor = R.color.text_color_payment_intro_try;
        packagePaymentLinkTextColor = R.color.text_color_payment_link_try;

        buyButtonTextColor = R.color.buy_button_text_color_try;
        buyButtonBgDrawable = R.drawable.buy_button_bg_try;
        actionBarBgDrawable = R.drawable.actionbar_bg_try;

        cardFolderDownIconDrawable = R.drawable.grade_card_folder_down_try;
        cardFolderUpIconDrawable = R.drawable.grade_card_folder_up_try;
        // Alpha 1.0f keeps the watermark fully opaque, the same value the silver bean uses.
        cloudCardWatermarkAlpha = 1.0f;

        voucherArrowDrawable = R.drawable.voucher_try_arrow;
        voucherColumnTextColor = R.color.voucher_column_text_try_color;
        voucherNonClickableColumnTextColor = R.color.voucher_non_clickable_try_color;
    }
}
