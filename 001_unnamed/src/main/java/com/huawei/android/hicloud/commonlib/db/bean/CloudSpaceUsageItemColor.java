package com.huawei.android.hicloud.commonlib.db.bean;

import com.google.gson.annotations.SerializedName;

/** 
 * 各类目使用云空间容量颜色
 */
public class CloudSpaceUsageItemColor {
    /** 
     * 使用类型颜色
     */
    public String color;

    /** 
     * 使用类型暗色颜色
     */
    @SerializedName("color_dark")
    public String darkColor;

    /** 
     * 各种云空间使用类型的key
     */
    public String key;

    /** 
     * Get color
     * 
     * @return color
     */
    public String getColor() {
        return color;
    }

    /** 
     * get darkColor
     * 
     * @return darkColor
     */
    public String getDarkColor() {
        // Parsed from the JSON key "color_dark". The color and key fields have no annotation, so
        // their JSON names follow the field names, and renaming them changes the expected format.
        return darkColor;
    }

    /** 
     * Get key
     * 
     * @return key
     */
    public String getKey() {
        return key;
    }

    /** 
     * set color
     * 
     * @param color color
     */
    public void setColor(String color) {
        this.color = color;
    }

    /** 
     * set darkColor
     * 
     * @param darkColor darkColor
     */
    public void setDarkColor(String darkColor) {
        this.darkColor = darkColor;
    }

    /** 
     * set key
     * 
     * @param key key
     */
    public void setKey(String key) {
        this.key = key;
    }
}
