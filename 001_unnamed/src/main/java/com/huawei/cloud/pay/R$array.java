/*
 * Integer identifiers for array resources, which callers read with Resources.getStringArray or
 * obtainTypedArray, getting the packaged array rather than the number.
 */
package com.huawei.cloud.pay;

@SuppressWarnings("all")
public final class R$array {
    /**
     * The value jumps from 2130903043 to 2130903053, so the array IDs are not consecutive.
     */
    public static final int CS_account_manager_array = 2130903042;
    public static final int CS_huawei_string_array = 2130903043;
    public static final int cers_list = 2130903053;
    public static final int huawei_module_network_services = 2130903062;
}
