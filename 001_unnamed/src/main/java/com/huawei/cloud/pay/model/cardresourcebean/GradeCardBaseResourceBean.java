/*
 * Declares only public mutable fields with no constructor logic or methods, so each value keeps
 * the Java default until assigned: 0 for every int and 0.0f for the watermark alpha. Android never
 * issues 0 as a resource id, so an int field left unassigned names no resource. Callers read and
 * write the fields directly, with no validation.
 */
package com.huawei.cloud.pay.model.cardresourcebean;

/**
 * The resources of one grade's cards on the pay screens: drawable ids (backgrounds, icons) and
 * colour ids (texts, dividers) that each grade's subclass sets, and the alpha of the card's
 * watermark.
 */
public class GradeCardBaseResourceBean {
    public int actionBarBgDrawable;
    public int buyButtonBgDrawable;
    public int buyButtonTextColor;
    public int cardBgDrawable;
    public int cardFolderDownIconDrawable;
    public int cardFolderUpIconDrawable;
    public int cardGradeTitleTextColor;
    public int cardPriceTextColor;
    public int cardRightDividerColor;
    public int cardRightIconBgDrawable;
    public int cardRightTitleColor;
    public int cardSpaceInfoTextColor;
    public int discountPriceTextColor;
    public int headUserBgColor;
    public int oldPriceTextColor;
    public int packageBgSelectedDrawable;
    public int packageBgUnSelectedDrawable;
    public int packageCardSelectedIconDrawable;
    public int packageInfoTextColor;
    public int packagePaymentLinkTextColor;
    public int packagePaymentTextColor;
    public int packagePriceTextColor;
    public int packageTagBgDrawable;
    public int packageTagTextColor;
    public int packageTitleTextColor;
    public int userGradeNameTxColor;
    public int userNextPaymentTitleTxColor;
    public int userNickNameTxColor;
    public int userTotalValueTxColor;
    public int userUsedTitleTxColor;
    public int userUserValueTxColor;
    public int userbuttonBgColor;
    public int userbuttonTxColor;
    public int voucherArrowDrawable;
    public int voucherColumnTextColor;
    public int voucherNonClickableColumnTextColor;
    public float cloudCardWatermarkAlpha;
}
