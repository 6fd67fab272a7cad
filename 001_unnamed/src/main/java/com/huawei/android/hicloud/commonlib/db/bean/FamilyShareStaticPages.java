/*
 * Holds the display strings for a set of family-sharing pages, filled from JSON by Gson, which
 * writes each public field directly by reflection rather than through the setters. The strings
 * fall into groups named by key prefix (start1, start2, join, join_insuff, buy, finish, stop,
 * stop_notice_member, member_stop, member_upgrade, member_accept_notice), most of them a title, a
 * main text and one or two button labels, plus an id. The getters and setters only read and write
 * those same fields, so a key missing from the JSON leaves its field, and what its getter returns,
 * null. No method checks, trims or defaults a value.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

import com.google.gson.annotations.SerializedName;

public class FamilyShareStaticPages {
    @SerializedName("buy_comment1")
    public String buyComment1;
    @SerializedName("buy_comment2")
    public String buyComment2;
    @SerializedName("buy_main_text")
    public String buyMainText;
    /**
     * The title of the buy_ group is read from the exact key "buy_tile" into buyTile, so the JSON
     * must use that spelling for the field to be filled.
     */
    @SerializedName("buy_tile")
    public String buyTile;
    @SerializedName("finish_button1")
    public String finishButton1;
    @SerializedName("finish_button2")
    public String finishButton2;
    @SerializedName("finish_main_text")
    public String finishMainText;
    @SerializedName("finish_title")
    public String finishTitle;
    public String id;
    @SerializedName("join_button1")
    public String joinButton1;
    @SerializedName("join_button2")
    public String joinButton2;
    /**
     * The join_insuff_ keys form a group separate from join_, so both sets of join texts are held
     * side by side and nothing in this class chooses between them.
     */
    @SerializedName("join_insuff_button1")
    public String joinInsuffButton1;
    @SerializedName("join_insuff_button2")
    public String joinInsuffButton2;
    @SerializedName("join_insuff_main_text")
    public String joinInsuffMainText;
    @SerializedName("join_insuff_title")
    public String joinInsuffTitle;
    @SerializedName("join_main_text")
    public String joinMainText;
    @SerializedName("join_title")
    public String joinTitle;
    /**
     * The member_accept_notice_ group has only a title and a main text, with no button strings.
     */
    @SerializedName("member_accept_notice_main_text")
    public String memberAcceptNoticeMainText;
    @SerializedName("member_accept_notice_title")
    public String memberAcceptNoticeTitle;
    @SerializedName("member_stop_button1")
    public String memberStopButton1;
    @SerializedName("member_stop_button2")
    public String memberStopButton2;
    @SerializedName("member_stop_main_text")
    public String memberStopMainText;
    @SerializedName("member_stop_title")
    public String memberStopTitle;
    @SerializedName("member_upgrade_button1")
    public String memberUpgradeButton1;
    @SerializedName("member_upgrade_button2")
    public String memberUpgradeButton2;
    @SerializedName("member_upgrade_main_text")
    public String memberUpgradeMainText;
    @SerializedName("member_upgrade_title")
    public String memberUpgradeTitle;
    /**
     * start1_ and start2_ are two parallel groups of the same shape; the digit in the prefix names
     * the group, while the trailing 1 or 2 on a button key numbers the button within it, so
     * "start2_button1" is the first button of the start2 group.
     */
    @SerializedName("start1_button1")
    public String start1Button1;
    @SerializedName("start1_button2")
    public String start1Button2;
    @SerializedName("start1_main_text")
    public String start1MainText;
    @SerializedName("start1_title")
    public String start1Title;
    @SerializedName("start2_button1")
    public String start2Button1;
    @SerializedName("start2_button2")
    public String start2Button2;
    @SerializedName("start2_main_text")
    public String start2MainText;
    @SerializedName("start2_title")
    public String start2Title;
    /**
     * Fields are declared in alphabetical order, so the stop_notice_member_ pair sits between
     * stop_main_text and stop_title although it is its own group; Gson matches by key, so field
     * order does not affect parsing.
     */
    @SerializedName("stop_button1")
    public String stopButton1;
    @SerializedName("stop_button2")
    public String stopButton2;
    @SerializedName("stop_main_text")
    public String stopMainText;
    @SerializedName("stop_notice_member_main_text")
    public String stopNoticeMemberMainText;
    @SerializedName("stop_notice_member_title")
    public String stopNoticeMemberTitle;
    @SerializedName("stop_title")
    public String stopTitle;

    /**
     * Each getter returns the field as stored, with no copy or fallback, so the result is null
     * whenever the JSON lacked that key or a setter was given null.
     */
    public String getBuyComment1() {
        return this.buyComment1;
    }

    public String getBuyComment2() {
        return this.buyComment2;
    }

    public String getBuyMainText() {
        return this.buyMainText;
    }

    public String getBuyTile() {
        return this.buyTile;
    }

    public String getFinishButton1() {
        return this.finishButton1;
    }

    public String getFinishButton2() {
        return this.finishButton2;
    }

    public String getFinishMainText() {
        return this.finishMainText;
    }

    public String getFinishTitle() {
        return this.finishTitle;
    }

    /**
     * Returns whatever arrived under the plain JSON key "id", or what setId last stored.
     */
    public String getId() {
        return this.id;
    }

    public String getJoinButton1() {
        return this.joinButton1;
    }

    public String getJoinButton2() {
        return this.joinButton2;
    }

    public String getJoinInsuffButton1() {
        return this.joinInsuffButton1;
    }

    public String getJoinInsuffButton2() {
        return this.joinInsuffButton2;
    }

    public String getJoinInsuffMainText() {
        return this.joinInsuffMainText;
    }

    public String getJoinInsuffTitle() {
        return this.joinInsuffTitle;
    }

    public String getJoinMainText() {
        return this.joinMainText;
    }

    public String getJoinTitle() {
        return this.joinTitle;
    }

    public String getMemberAcceptNoticeMainText() {
        return this.memberAcceptNoticeMainText;
    }

    public String getMemberAcceptNoticeTitle() {
        return this.memberAcceptNoticeTitle;
    }

    public String getMemberStopButton1() {
        return this.memberStopButton1;
    }

    public String getMemberStopButton2() {
        return this.memberStopButton2;
    }

    public String getMemberStopMainText() {
        return this.memberStopMainText;
    }

    public String getMemberStopTitle() {
        return this.memberStopTitle;
    }

    public String getMemberUpgradeButton1() {
        return this.memberUpgradeButton1;
    }

    public String getMemberUpgradeButton2() {
        return this.memberUpgradeButton2;
    }

    public String getMemberUpgradeMainText() {
        return this.memberUpgradeMainText;
    }

    public String getMemberUpgradeTitle() {
        return this.memberUpgradeTitle;
    }

    public String getStart1Button1() {
        return this.start1Button1;
    }

    public String getStart1Button2() {
        return this.start1Button2;
    }

    public String getStart1MainText() {
        return this.start1MainText;
    }

    public String getStart1Title() {
        return this.start1Title;
    }

    public String getStart2Button1() {
        return this.start2Button1;
    }

    public String getStart2Button2() {
        return this.start2Button2;
    }

    public String getStart2MainText() {
        return this.start2MainText;
    }

    public String getStart2Title() {
        return this.start2Title;
    }

    public String getStopButton1() {
        return this.stopButton1;
    }

    public String getStopButton2() {
        return this.stopButton2;
    }

    public String getStopMainText() {
        return this.stopMainText;
    }

    public String getStopNoticeMemberMainText() {
        return this.stopNoticeMemberMainText;
    }

    public String getStopNoticeMemberTitle() {
        return this.stopNoticeMemberTitle;
    }

    public String getStopTitle() {
        return this.stopTitle;
    }

    /**
     * Setters assign the argument unchecked, null included; since every field is also public,
     * these methods are not the only way values change.
     */
    public void setBuyComment1(String buyComment) {
        this.buyComment1 = buyComment;
    }

    /**
     * Shares its parameter name with setBuyComment1 but writes only buyComment2.
     */
    public void setBuyComment2(String buyComment) {
        this.buyComment2 = buyComment;
    }

    public void setBuyMainText(String buyMainText) {
        this.buyMainText = buyMainText;
    }

    public void setBuyTile(String buyTile) {
        this.buyTile = buyTile;
    }

    public void setFinishButton1(String finishButton1) {
        this.finishButton1 = finishButton1;
    }

    public void setFinishButton2(String finishButton2) {
        this.finishButton2 = finishButton2;
    }

    public void setFinishMainText(String finishMainText) {
        this.finishMainText = finishMainText;
    }

    public void setFinishTitle(String finishTitle) {
        this.finishTitle = finishTitle;
    }

    /**
     * Changes the value getId returns and the value Gson would write under "id" when serializing
     * this object.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setJoinButton1(String joinButton1) {
        this.joinButton1 = joinButton1;
    }

    public void setJoinButton2(String joinButton2) {
        this.joinButton2 = joinButton2;
    }

    public void setJoinInsuffButton1(String joinInsuffButton1) {
        this.joinInsuffButton1 = joinInsuffButton1;
    }

    public void setJoinInsuffButton2(String joinInsuffButton2) {
        this.joinInsuffButton2 = joinInsuffButton2;
    }

    public void setJoinInsuffMainText(String joinInsuffMainText) {
        this.joinInsuffMainText = joinInsuffMainText;
    }

    public void setJoinInsuffTitle(String joinInsuffTitle) {
        this.joinInsuffTitle = joinInsuffTitle;
    }

    public void setJoinMainText(String joinMainText) {
        this.joinMainText = joinMainText;
    }

    public void setJoinTitle(String joinTitle) {
        this.joinTitle = joinTitle;
    }

    public void setMemberAcceptNoticeMainText(String memberAcceptNoticeMainText) {
        this.memberAcceptNoticeMainText = memberAcceptNoticeMainText;
    }

    public void setMemberAcceptNoticeTitle(String memberAcceptNoticeTitle) {
        this.memberAcceptNoticeTitle = memberAcceptNoticeTitle;
    }

    public void setMemberStopButton1(String memberStopButton1) {
        this.memberStopButton1 = memberStopButton1;
    }

    public void setMemberStopButton2(String memberStopButton2) {
        this.memberStopButton2 = memberStopButton2;
    }

    public void setMemberStopMainText(String memberStopMainText) {
        this.memberStopMainText = memberStopMainText;
    }

    public void setMemberStopTitle(String memberStopTitle) {
        this.memberStopTitle = memberStopTitle;
    }

    public void setMemberUpgradeButton1(String memberUpgradeButton1) {
        this.memberUpgradeButton1 = memberUpgradeButton1;
    }

    public void setMemberUpgradeButton2(String memberUpgradeButton2) {
        this.memberUpgradeButton2 = memberUpgradeButton2;
    }

    public void setMemberUpgradeMainText(String memberUpgradeMainText) {
        this.memberUpgradeMainText = memberUpgradeMainText;
    }

    public void setMemberUpgradeTitle(String memberUpgradeTitle) {
        this.memberUpgradeTitle = memberUpgradeTitle;
    }

    public void setStart1Button1(String start1Button1) {
        this.start1Button1 = start1Button1;
    }

    public void setStart1Button2(String start1Button2) {
        this.start1Button2 = start1Button2;
    }

    public void setStart1MainText(String start1MainText) {
        this.start1MainText = start1MainText;
    }

    public void setStart1Title(String start1Title) {
        this.start1Title = start1Title;
    }

    public void setStart2Button1(String start2Button1) {
        this.start2Button1 = start2Button1;
    }

    public void setStart2Button2(String start2Button2) {
        this.start2Button2 = start2Button2;
    }

    public void setStart2MainText(String start2MainText) {
        this.start2MainText = start2MainText;
    }

    public void setStart2Title(String start2Title) {
        this.start2Title = start2Title;
    }

    public void setStopButton1(String stopButton1) {
        this.stopButton1 = stopButton1;
    }

    public void setStopButton2(String stopButton2) {
        this.stopButton2 = stopButton2;
    }

    public void setStopMainText(String stopMainText) {
        this.stopMainText = stopMainText;
    }

    /**
     * Writes the field bound to "stop_notice_member_main_text", which is distinct from
     * stopMainText, so setting one leaves the other untouched.
     */
    public void setStopNoticeMemberMainText(String stopNoticeMemberMainText) {
        this.stopNoticeMemberMainText = stopNoticeMemberMainText;
    }

    public void setStopNoticeMemberTitle(String stopNoticeMemberTitle) {
        this.stopNoticeMemberTitle = stopNoticeMemberTitle;
    }

    /**
     * stopTitle is bound to "stop_title", separate from stopNoticeMemberTitle.
     */
    public void setStopTitle(String stopTitle) {
        this.stopTitle = stopTitle;
    }
}
