/*
 * Describes one grade: its code, name, numeric type, a default flag and the list of MemGradeRight
 * entries it carries. The accessors read and write the fields directly. toString serializes the
 * whole object graph, each right in the list included, to JSON with Gson. QueryUserGradeRightRsp
 * carries one of these.
 */
package com.huawei.hicloud.request.basic.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class MemGradeRights implements Serializable
{
    public static final long serialVersionUID = -2336907900532689257L;
    /**
     * defaultFlag is an int, not a boolean, and an unset flag reads as 0.
     */
    public int defaultFlag;
    public String gradeCode;
    public String gradeName;
    public int gradeType;
    public List<MemGradeRight> rights;

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getGradeType() {
        return gradeType;
    }

    public List<MemGradeRight> getRights() {
        return rights;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

    /**
     * The list is stored by reference. A null list stays null, and Gson by default leaves null
     * fields out of the toString output.
     */
    public void setRights(List<MemGradeRight> list) {
        this.rights = list;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
