/*
 * Holds a card ticket name, its name id and a count, all set by the constructor and changeable
 * through setters.
 */
package com.huawei.android.hicloud.cbs.bean;

public class CardTicketItemData {
    public String cardTicketName;
    public String cardTicketNameId;
    public int num;

    /**
     * Arguments come in the order name, num, nameId, which differs from the field order, so the
     * count goes second and the id goes last.
     */
    public CardTicketItemData(String cardTicketName, int num, String cardTicketNameId) {
        this.cardTicketName = cardTicketName;
        this.num = num;
        this.cardTicketNameId = cardTicketNameId;
    }

    public String getCardTicketName() {
        return this.cardTicketName;
    }

    public String getCardTicketNameId() {
        return cardTicketNameId;
    }

    public int getNum() {
        return this.num;
    }

    public void setCardTicketName(String cardTicketName) {
        this.cardTicketName = cardTicketName;
    }

    public void setCardTicketNameId(String cardTicketNameId) {
        this.cardTicketNameId = cardTicketNameId;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
