package unnamed;

/**
 * 渲染色彩
 *
 */
public enum ColorSpace2 {
    /**
     * SRGB
     */
    SRGB,
    /**
     * 能展示P3 色域
     */
    DISPLAY_P3,
}
