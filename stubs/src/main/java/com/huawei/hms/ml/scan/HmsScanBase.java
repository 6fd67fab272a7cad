// Stand-in for the HMS scan kit's code types (the maker's SDK is not served): the QR code type.
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
}
