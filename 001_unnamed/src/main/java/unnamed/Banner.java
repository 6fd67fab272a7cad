/*
 * Holds one banner's data as read from JSON by Gson, which fills each private field from the key
 * named in its @SerializedName annotation. There are no setters, so the getters only hand back
 * what deserialization stored, and a key missing from the JSON leaves its field null. Because the
 * class is Serializable, the whole object, with its version lists and pictures, can go through
 * Java serialization, which needs AppVersion and BannerPicture to be serializable too.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个banner数据的实体类
 *
 */
public class Banner implements Serializable {

    /**
     * banner id
     */
    @SerializedName("bannerId")
    private String bannerId;

    /**
     * 支持的版本代码
     */
    @SerializedName("sVersions")
    private List<AppVersion> supportedVersions;

    /**
     * 需求的版本号
     */
    @SerializedName("rVersions")
    private List<AppVersion> requiredVersions;

    /**
     * 登录状态
     */
    @SerializedName("loginState")
    private String loginState;

    /**
     * 标题
     */
    @SerializedName("title")
    private String bannerTitle;

    /**
     * 声明
     */
    @SerializedName("remark")
    private String remark;

    /**
     * 图片
     */
    @SerializedName("pictures")
    private ArrayList<BannerPicture> pictures;

    /**
     * 有效开始日期
     */
    @SerializedName("beginTime")
    private String beginTime;

    /**
     * 失效时间
     */
    @SerializedName("endTime")
    private String endTime;

    /**
     * 点击后前往的URL
     */
    @SerializedName("gotoUrl")
    private String gotoUrl;

    /**
     * 获取banner id
     *
     * @return String
     */
    public String getBannerId() {
        return bannerId;
    }

    /**
     * 获取有效开始日期
     *
     * @return String
     */
    public String getBeginTime() {
        return beginTime;
    }

    /**
     * 获取失效时间
     *
     * @return String
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 获取点击后前往的URL
     *
     * @return String
     */
    public String getGotoUrl() {
        return gotoUrl;
    }

    /**
     * 获取登录状态
     *
     * @return String
     */
    public String getLoginState() {
        return loginState;
    }

    /**
     * 获取图片信息
     *
     * @return ArrayList<BannerPicture>
     */
    public ArrayList<BannerPicture> getPictures() {
        // Returns the stored list itself, not a copy, so changes made by a caller show up in this
        // banner.
        return pictures;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The field behind this getter is bannerTitle, read from the JSON key title.
     */
    public String getTitle() {
        return bannerTitle;
    }

    /**
     * 获取需求的版本号
     *
     * @return List<AppVersion>
     */
    public List<AppVersion> getRequiredVersions() {
        return requiredVersions;
    }

    /**
     * 获取支持的版本代码
     *
     * @return List<AppVersion>
     */
    public List<AppVersion> getSupportedVersions() {
        return supportedVersions;
    }

    @Override
    public String toString() {
        // Labels values with the JSON key names such as sVersions, prints null for any unset
        // field, and leaves gotoUrl out.
        return "BannerCenterItem{" + "bannerId='" + bannerId + '\'' + ", sVersions=" + supportedVersions
                + ", rVersions=" + requiredVersions + ", loginState='" + loginState + '\'' + ", title='"
                + bannerTitle + '\'' + ", remark='" + remark + '\'' + ", pictures=" + pictures + ", beginTime='"
                + beginTime + '\'' + ", endTime='" + endTime + '\'' + '}';
    }

}
