package com.huawei.android.hicloud.agd.ads;

/**
 * The agd ad parameters that AdParamKeeper keeps (as JSON, in EncryptManager's store).
 */
public class AdParametersExt {
}
