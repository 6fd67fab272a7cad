/* Stand-in for the PPS ads SDK's annotation OuterVisible (com.huawei.openalliance.ad.annotations), a marker kept for its tools. */
package com.huawei.openalliance.ad.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface OuterVisible {
}
