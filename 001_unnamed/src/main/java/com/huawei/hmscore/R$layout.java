/*
 * Holds two layout int values, approuter_progress_dialog and its _tv form.
 */
package com.huawei.hmscore;

public final class R$layout {
    public static final int approuter_progress_dialog = 2131624010;
    public static final int approuter_progress_dialog_tv = 2131624011;
}
