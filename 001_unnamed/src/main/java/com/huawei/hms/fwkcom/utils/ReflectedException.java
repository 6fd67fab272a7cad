package com.huawei.hms.fwkcom.utils;

/**
 * A reflective lookup or call that failed.
 */
public class ReflectedException extends Exception {
    public ReflectedException(String message, Throwable cause) {
        super(message, cause);
    }
}
