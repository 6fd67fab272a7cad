// Stand-in for the HMS scan kit's code builder (the maker's SDK is not served): a QR code drawn
// with the served ZXing encoder.
package com.huawei.hms.hmsscankit;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;

import java.util.Collections;

public class ScanUtil {
    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption option)
            throws WriterException {
        BitMatrix matrix;
        try {
            // The type argument is ignored, so every call draws a QR code, unlike Scan Kit, which
            // encodes the format type names.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height,
                    Collections.singletonMap(EncodeHintType.MARGIN, option.margin));
        } catch (com.google.zxing.WriterException e) {
            throw new WriterException(e);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? option.color : option.backgroundColor);
            }
        }
        return bitmap;
    }
}
