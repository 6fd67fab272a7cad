package com.huawei.cloud.pay.model;

import java.util.List;

/**
 * A class to define the CardPackageResp.
 *
 */
public class CardPackageResp extends Response {

    /**
     * Both fields are null until set. setPackageGrades keeps the caller's list reference rather
     * than a copy.
     */
    private CardPackage cardPackage;
    /**
     * 每个档位及参数列表
     */
    private List<PackageGrades> packageGrades;

    /**
     * Get card package.
     *
     * @return CardPackage - result
     */
    public CardPackage getCardPackage() {
        return cardPackage;
    }

    /**
     * Set card package.
     *
     * @param cardPackage CardPackage
     */
    public void setCardPackage(CardPackage cardPackage) {
        this.cardPackage = cardPackage;
    }

    /**
     * Get package grades.
     *
     * @return List - result
     */
    public List<PackageGrades> getPackageGrades() {
        return packageGrades;
    }

    /**
     * Set package grades.
     *
     * @param packageGrades List
     */
    public void setPackageGrades(List<PackageGrades> packageGrades) {
        this.packageGrades = packageGrades;
    }
}
