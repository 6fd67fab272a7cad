/*
 * Two pixel-format preferences, 32-bit ARGB_8888 or 16-bit RGB_565, with ARGB_8888 as DEFAULT.
 */
package unnamed;

public enum BitmapConfigPreference {
    /**
     * 首选按照C(0xAARRGGBB)像素格式，每个像素32位字节
     */
    PREFER_ARGB_8888,

    /**
     * 首选按照RGB_565像素格式，每个像素16位字节
     */
    PREFER_RGB_565;

    //默认配置是首选按照C(0xAARRGGBB)像素格式，每个像素32位字节
    public static final BitmapConfigPreference DEFAULT = BitmapConfigPreference.PREFER_ARGB_8888;
}
