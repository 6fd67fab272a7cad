package unnamed;


/**
 * 安全类型转换
 *
 */
public class SafeConvertUtil {

    /**
     * 安全转int
     *
     * @param obj obj
     * @return int, 0 on failure
     */
    public static int toInt(Object obj) {
        return toIntOrDefault(obj, 0);
    }

    /**
     * 安全转int 失败返回默认值
     *
     * @param obj          obj
     * @param defaultValue defaultValue.
     * @return int.
     */
    public static int toIntOrDefault(Object obj, int defaultValue) {
        if (obj == null) {
            return defaultValue;
        }

        try {
            String strVal = obj.toString().trim();
            // Cuts at the last ".": "12.9" gives 12, "-3.7" gives -3, and "1.2.3" becomes "1.2",
            // which fails to parse and returns the default.
            if (strVal.contains(".")) {
                strVal = strVal.substring(0, strVal.lastIndexOf("."));
            }

            return Integer.parseInt(strVal);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * toStringSafe
     * 安全转str
     *
     * @param obj obj
     * @return str
     */
    public static String toStringSafe(Object obj) {
        String result = "";
        try {
            // A null obj throws here and is caught, so the result is "".
            result = obj.toString();
        } catch (Exception ex) {
            FilesLogger.e("model_medias", ex.getMessage());
        }
        return result;
    }
}
