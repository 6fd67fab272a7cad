package com.huawei.cloud.pay.config.bean;

/**
 * A class to define banner after pay realtePackage
 *
 */
public class BannerAfterPayRealtePackage {
    /**
     * All four fields are primitives, so any value missing from the source reads 0, not null.
     */
    private int cycleType;
    /**
     * durationMonth and durationUnit are separate fields and nothing here keeps them consistent.
     */
    private int durationMonth;
    private int durationUnit;
    private long size;

    /**
     * Get cycle type
     *
     * @return int - type
     */
    public int getCycleType() {
        return cycleType;
    }

    /**
     * Set the cycle type to banner after pay realtePackage
     *
     * @param cycleType
     */
    public void setCycleType(int cycleType) {
        this.cycleType = cycleType;
    }

    /**
     * Get duration of month
     *
     * @return int - month
     */
    public int getDurationMonth() {
        return durationMonth;
    }

    /**
     * Set duration of month for banner after pay realtePackage
     *
     * @param durationMonth
     */
    public void setDurationMonth(int durationMonth) {
        this.durationMonth = durationMonth;
    }

    /**
     * Get duration of unit
     *
     * @return int - unit
     */
    public int getDurationUnit() {
        return durationUnit;
    }

    /**
     * Set duration of unit for banner after pay realtePackage
     *
     * @param durationUnit
     */
    public void setDurationUnit(int durationUnit) {
        this.durationUnit = durationUnit;
    }

    /**
     * Get size
     *
     * @return long - size
     */
    public long getSize() {
        return size;
    }

    /**
     * Set size to banner after pay realtePackage
     *
     * @param size
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Lists every field. A new field must be added here to appear in the output.
     */
    @Override
    public String toString() {
        return "BannerAfterPayRealtePackage{" +
                "cycleType=" + cycleType +
                ", durationMonth=" + durationMonth +
                ", durationUnit=" + durationUnit +
                ", size=" + size +
                '}';
    }
}
