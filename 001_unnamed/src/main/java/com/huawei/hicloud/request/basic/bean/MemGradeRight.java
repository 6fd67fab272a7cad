/*
 * Adds only a serialVersionUID of -1 to BaseGradeRightBean, and MemGradeRights holds a list of
 * these.
 */
package com.huawei.hicloud.request.basic.bean;

public class MemGradeRight extends BaseGradeRightBean
{
    public static final long serialVersionUID = -1;
}
