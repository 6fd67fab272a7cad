package com.huawei.hidisk.cloud;

/**
 * Fraction IDs, type 0x09, read via Resources.getFraction(id, base, pbase).
 */
public final class R$fraction {
   public static final int face_pivot_offset = 2131296256;
   public static final int face_translate_down_offset = 2131296257;
   public static final int face_translate_up_offset = 2131296258;
   public static final int hwprogressbar_comet_tail_alpha_transfer_factor = 2131296259;
}
