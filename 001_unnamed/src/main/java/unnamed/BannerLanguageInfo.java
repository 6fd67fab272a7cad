/*
 * Public-field holder for one language's banner text, picture name and link, with no logic or
 * validation.
 */
package unnamed;

public class BannerLanguageInfo {
    /**
     * 语言码
     **/
    public String language;

    /**
     * 标题内容
     **/
    public String title;

    /**
     * 描述内容
     **/
    public String description;

    /**
     * banner图片名
     **/
    public String pictureName;

    /**
     * 跳转链接地址
     **/
    public String url;
}
