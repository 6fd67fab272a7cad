/*
 * Holds fixed int id values, one per name, as compile-time constants.
 */
package com.huawei.hmscore;

public final class R$id {
    public static final int approuter = 2131361976;
    public static final int approuter_data_loader = 2131361977;
    public static final int approuter_data_loader_tv = 2131361978;
    public static final int approuter_tv = 2131361979;
    public static final int fast = 2131362708;
    public static final int filledRing = 2131362842;
    /**
     * noRing (2131363909) precedes normal (2131363931) because uppercase R sorts before lowercase
     * r.
     */
    public static final int noRing = 2131363909;
    public static final int normal = 2131363931;
    public static final int slow = 2131364573;
    public static final int tickRing = 2131364926;
}
