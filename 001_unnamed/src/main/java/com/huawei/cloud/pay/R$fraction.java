/*
 * Identifier for a single fraction resource, whose value is read with Resources.getFraction(id,
 * base, pbase), so the result depends on the bases passed.
 */
package com.huawei.cloud.pay;

@SuppressWarnings("all")
public final class R$fraction {
    public static final int hwprogressbar_comet_tail_alpha_transfer_factor = 2131296259;
}
