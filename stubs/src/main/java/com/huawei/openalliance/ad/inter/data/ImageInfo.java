/* Stand-in for the PPS ads SDK (com.huawei.openalliance.ad.inter.data): one image of a native ad. */
package com.huawei.openalliance.ad.inter.data;

public class ImageInfo {
    private String url;

    private String sha256;

    private int width;

    private int height;

    public String getUrl() {
        return url;
    }

    public String getSha256() {
        return sha256;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
