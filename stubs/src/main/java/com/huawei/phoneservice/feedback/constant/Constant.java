// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class Constant: the SDK's intent keys.
package com.huawei.phoneservice.feedback.constant;

public class Constant {
    public static final String COME_FROM = "come_from";
}
