/*
 * A serializable class with no data fields, whose serialVersionUID fixes its stream version at 1.
 */
package com.huawei.hicloud.request.basic.bean;

import java.io.Serializable;

public class BaseGradeRightBean implements Serializable {
    public static final long serialVersionUID = 1;
}
