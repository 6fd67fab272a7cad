/*
 * A serializable class with no data fields, whose serialVersionUID fixes its stream version at 1.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

import java.io.Serializable;

public class UpgradeJumpObject implements Serializable {
    public static final long serialVersionUID = 1;
}
