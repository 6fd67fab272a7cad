package com.huawei.hidisk.common.model.share;

/**
 * The risk-control part of a drive error: when the ban on sharing ends (empty for a permanent
 * ban), its whole length and the days left.
 */
public class ErrorData {
    public String endTimeOfRiskControl;
    public int totalDaysOfRiskControl;
    public int leftDaysOfRiskControl;

    public String getEndTimeOfRiskControl() {
        return endTimeOfRiskControl;
    }

    public int getTotalDaysOfRiskControl() {
        return totalDaysOfRiskControl;
    }

    public int getLeftDaysOfRiskControl() {
        return leftDaysOfRiskControl;
    }
}
