/*
 * Supplies the silver-grade look for a grade card by filling the resource fields inherited from
 * GradeCardBaseResourceBean with drawable and color resource IDs. Each constructor sets only
 * cardBgDrawable and then calls initCommonResource, which assigns the rest of the fields it
 * touches. So the two constructors differ only in the card background. The no-argument form uses
 * the upgrade card background, and the boolean form picks the small or regular grade card
 * background.
 */
package com.huawei.cloud.pay.model.cardresourcebean;

import com.huawei.cloud.pay.R;

/**
 * card resource model used for card background color and icon etc. ,
 *
 */
public class GradeCardSilverResourceBean extends GradeCardBaseResourceBean {
    /**
     * Uses the upgrade-card background rather than either grade-card variant; everything else
     * matches the boolean constructor.
     */
    public GradeCardSilverResourceBean() {
        cardBgDrawable = R.drawable.upgrade_card_back_silver;
        initCommonResource();
    }

    /**
     * A true flag selects the small grade-card background and false the regular one; the shared
     * resources are identical for both sizes.
     */
    public GradeCardSilverResourceBean(boolean isSmallCard) {
        if (isSmallCard) {
            cardBgDrawable = R.drawable.grade_card_back_silver_small;
        } else {
            cardBgDrawable = R.drawable.grade_card_back_silver;
        }

        initCommonResource();
    }

    /**
     * Called last by both constructors so the background chosen there is never overwritten. Most
     * text fields share one silver text color, so changing that color resource recolors the grade
     * title, prices, space info and user header texts together.
     */
    private void initCommonResource() {
        cardGradeTitleTextColor = R.color.text_color_user_card_silver;
        cardPriceTextColor = R.color.text_color_user_card_silver;
        oldPriceTextColor = R.color.text_color_user_card_silver;
        cardSpaceInfoTextColor = R.color.text_color_user_card_silver;

        cardRightTitleColor = R.color.text_color_user_card_silver;
        cardRightDividerColor = R.color.right_divider_color_silver;
        cardRightIconBgDrawable = R.drawable.grade_right_back_silver;

        // The package tile swaps between these two backgrounds by selection state, with the check
        // icon below shown for the selected one.
        packageBgSelectedDrawable = R.drawable.package_card_selected_silver;
        packageBgUnSelectedDrawable = R.drawable.package_card_unselected_silver;

        packageCardSelectedIconDrawable = R.drawable.package_check_icon_silver;

        packageTagBgDrawable = R.drawable.operation_tag_silver_background;
        packageTagTextColor = R.color.text_color_operation_tag_silver;

        packageTitleTextColor = R.color.text_color_package_price_silver;
        packagePriceTextColor = R.color.text_color_package_price_silver;
        discountPriceTextColor = R.color.text_color_package_origin_price_silver;

        packageInfoTextColor = R.color.text_color_package_origin_price_silver;

        // Despite the Color suffix, this field and userbuttonBgColor receive drawable IDs, so
        // whatever reads them must treat them as drawables.
        headUserBgColor = R.drawable.head_user_back_silver;
        userNickNameTxColor = R.color.text_color_user_card_silver;
        userTotalValueTxColor = R.color.text_color_user_card_silver;
        userUsedTitleTxColor = R.color.text_color_user_card_silver;
        userUserValueTxColor = R.color.text_color_user_card_silver;
        userGradeNameTxColor = R.color.text_color_user_card_silver;
        userNextPaymentTitleTxColor = R.color.text_color_user_card_silver;

        userbuttonTxColor = R.color.text_color_payment_button_silver;
        userbuttonBgColor = R.drawable.payment_mananger_button_bg_silver;

        packagePaymentTextColor = R.color.text_color_payment_intro_silver;
        packagePaymentLinkTextColor = R.color.text_color_payment_link_silver;

        buyButtonTextColor = R.color.buy_button_text_color_silver;
        buyButtonBgDrawable = R.drawable.buy_button_bg_silver;
        actionBarBgDrawable = R.drawable.actionbar_bg_silver;

        cardFolderDownIconDrawable = R.drawable.grade_card_folder_down_silver;
        cardFolderUpIconDrawable = R.drawable.grade_card_folder_up_silver;
        // An alpha of 1.0f draws the watermark fully opaque.
        cloudCardWatermarkAlpha = 1.0f;

        voucherArrowDrawable = R.drawable.voucher_silver_arrow;
        voucherColumnTextColor = R.color.voucher_column_text_silver_color;
        voucherNonClickableColumnTextColor = R.color.voucher_non_clickable_silver_color;

    }
}
