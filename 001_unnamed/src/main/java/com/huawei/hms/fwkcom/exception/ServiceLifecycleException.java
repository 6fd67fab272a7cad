/*
 * Checked exception that adds no state and has only the inherited default constructor.
 */
package com.huawei.hms.fwkcom.exception;

public class ServiceLifecycleException extends Exception {
}
