// Stand-in for the Drive SDK's JSON key annotation (the maker's SDK is not served).
package com.huawei.cloud.base.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field that GenericJson reads and writes; the value names the JSON key. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Key {
    String value() default "##default";
}
