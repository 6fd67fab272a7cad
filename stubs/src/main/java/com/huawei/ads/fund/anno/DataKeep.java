/* Stand-in for the ads SDK's annotation DataKeep (com.huawei.ads.fund.anno), a marker kept for its tools. */
package com.huawei.ads.fund.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface DataKeep {
}
