/*
 * Manages the brand banner config kept in device-protected storage on API 24 and later. It reads
 * HiCloudBrandBanners from HiCloudBrandDiskTabBanner.json with Gson, and when the file is missing
 * it submits a ConfigRequest2, but only if the user is logged in and the network is connected.
 * parseLanguageXml stores language strings from an XML file as BrandBannerLanguageDao rows, and
 * getLanguageString resolves them for the current locale. Every lookup by activity id reads the
 * JSON file again. clearBannerData removes the XML, the rows, the JSON, the picture directory, the
 * config cache and the stored language version together.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguage;
import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguageDbString;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 品牌横幅界面管理者。管理xml文件解析。启动配置表解析。清理图片资源。清理配置文件与数据库。发送广播。获取语言字符串。
 */
public class BrandBannerManager2 {

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, which
     * happens on the first getInstance call, and JVM class initialization makes that creation
     * happen once.
     */
    public static class InstanceHolder {

        public static final BrandBannerManager2 instance = new BrandBannerManager2();

        public static BrandBannerManager2 getInstance() {
            return instance;
        }

    }

    public BrandBannerManager2() {

    }

    public static BrandBannerManager2 getInstance() {
        return InstanceHolder.getInstance();
    }

    // 获取语言xml路径
    public String getLanguageXmlPath() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "context is null");
            return "";
        }
        if (Build.VERSION.SDK_INT >= 24) {
            context = context.createDeviceProtectedStorageContext();
        }
        return context.getFilesDir() + File.separator + "hicloud_brand_disktab_banner_language_strings.xml";
    }

    // 获取图片路径
    public String getPicturePath() {
        Context context;
        context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "getPicturePath context is null");
            return "";
        }

        if (Build.VERSION.SDK_INT >= 24) {
            context = context.createDeviceProtectedStorageContext();
        }

        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "getPicturePath DE context is null");
            return "";
        }

        String picturePath = context.getFilesDir() + File.separator +
                "recommend_card_picture" + File.separator + "hicloud_space_brand_markets_picture_";
        return picturePath;

    }

    // 获取图片文件夹路径
    public String getPictureDir() {
        Context context;
        context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "context is null");
            return "";
        }

        if (Build.VERSION.SDK_INT >= 24) {
            context = context.createDeviceProtectedStorageContext();
        }

        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "DE context is null");
            return "";
        }

        String picturePath = context.getFilesDir() + File.separator +
                "recommend_card_picture";
        return picturePath;

    }

    // 解析语言xml
    public void parseLanguageXml(String languageXmlPath, CommonLanguage commonLanguage) {
        FilesLogger.d("HiCloudBrandDiskTabBannerManager", "star parseLanguageXML");
        if (commonLanguage == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "commonLanguage is null");
            return;
        }

        File languageXml = new File(languageXmlPath);
        if (!languageXml.exists()) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "language xml not exist");
            return;
        }

        FileInputStream in = null;
        // Stays null until a "resource" start tag, so "text" elements that come before it are
        // dropped.
        ArrayList<CommonLanguageDbString> languageStringList = null;
        try {
            in = new FileInputStream(languageXml);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");

            int eventType = parser.getEventType();
            String language = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (eventType) {
                    // 开始元素事件
                    case XmlPullParser.START_TAG:
                        if ("resource".equals(nodeName)) {
                            languageStringList = new ArrayList<>();
                        } else if ("text".equals(nodeName)) {
                            CommonLanguageDbString languageString = new CommonLanguageDbString();
                            languageString.setName(parser.getAttributeValue(parser.getNamespace(), "name"));
                            languageString.setValue(parser.getAttributeValue(parser.getNamespace(), "value"));
                            languageString.setLanguage(language);
                            if (languageStringList != null) {
                                languageStringList.add(languageString);
                            }
                        } else {
                            language = nodeName;
                        }
                        break;
                    // 语言元素结束时写入数据库
                    case XmlPullParser.END_TAG:
                        // Only the closing tag of a language element triggers the insert. The list
                        // is then cleared so the next language starts empty.
                        if (!"resource".equals(nodeName) && !"text".equals(nodeName)) {
                            if (languageStringList != null) {
                                BrandBannerLanguageDao hisDb = new BrandBannerLanguageDao();
                                hisDb.batchInsert(languageStringList);
                                languageStringList.clear();
                                // The version is stored after every language batch, not once at
                                // the end of the document.
                                AppPreferences.getInstance().put("hicloud_brand_disktab_banner_language_version", commonLanguage.getVersion());
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "parseLanguageXML exception: " + e.toString());
        } finally {
            // Runs on success and on any parse exception, so the stream is closed either way. Rows
            // inserted before a failure are kept.
            closeStream(in);
            FilesLogger.d("HiCloudBrandDiskTabBannerManager", "parseLanguageXML end");
        }
    }

    // 关闭输入流
    public final void closeStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                FilesLogger.e("HiCloudBrandDiskTabBannerManager", "closeIn exception: " + e.toString());
            }
        }
    }

    // 清理配置
    public void clearBannerData() {
        FilesLogger.i("HiCloudBrandDiskTabBannerManager", "clearConfigFileAndDb");
        clearLanguageXml();
        clearBannerDb();
        clearConfigFile();

        String picturePath = getPictureDir();
        if (!picturePath.isEmpty()) {
            FileDeleter.deleteFile(FileUtils.toFile(picturePath));
        }

        ConfigCacheUtil.clearCache("HiCloudBrandDiskTabBanner");

        AppPreferences.getInstance().remove("hicloud_brand_disktab_banner_language_version");

    }

    // 清理数据库
    public void clearBannerDb() {
        BrandBannerLanguageDao hisDb = new BrandBannerLanguageDao();
        hisDb.clear();
    }

    // 清理xml
    public void clearLanguageXml() {
        String languageXMLPath = getLanguageXmlPath();
        if (TextUtils.isEmpty(languageXMLPath)) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "clearLanguageXml languageXMLPath is empty");
            return;
        }

        File file = new File(languageXMLPath);
        if (!file.exists()) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager", "clearLanguageXml config file not exist");
            return;
        }

        if (!file.delete()) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "clearLanguageXml config file delete fail");
        }
    }

    // 清理图片
    public void clearPicture(String picturePath) {
        if (!TextUtils.isEmpty(picturePath)) {
            File file = new File(picturePath);
            if (!file.exists()) {
                return;
            }

            if (!file.delete()) {
                FilesLogger.e("HiCloudBrandDiskTabBannerManager", "clearPicture picture file delete fail:" + picturePath);
            }
        }
    }
    // 清理配置文件
    public final void clearConfigFile() {
        Context context;
        context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "clearConfigFile context is null");
            return;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            context = context.createDeviceProtectedStorageContext();
        }

        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "clearConfigFile DE context is null");
            return;
        }

        String configFilePath = context.getFilesDir() + File.separator + "HiCloudBrandDiskTabBanner.json";
        File file = new File(configFilePath);
        if (!file.exists()) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager", "clearConfigFile config file not exist");
            return;
        }

        if (!file.delete()) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "clearConfigFile config file delete fail");

        }
    }

    // 获取配置文件
    public HiCloudBrandBanners getConfigFromFile() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "getConfigFromFile context is null");
            return null;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            context = context.createDeviceProtectedStorageContext();
        }

        if (context == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "getConfigFromFile DE context is null");
            return null;
        }

        String configFilePath = context.getFilesDir() + File.separator + "HiCloudBrandDiskTabBanner.json";

        File file = new File(configFilePath);
        if (!file.exists()) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager", "getConfigFromFile config file not existed :" + configFilePath);
            fetchConfigFromServer();
            return null;
        }
        HiCloudBrandBanners hiCloudBrandBanner = null;
        try {
            Gson gson = new Gson();
            hiCloudBrandBanner = gson.fromJson(DeviceUtils.readInputStreamToString(new FileInputStream(file)), HiCloudBrandBanners.class);
        } catch (Exception e) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "getConfigFromFile exception: " + e.toString());
        }

        return hiCloudBrandBanner;
    }

    /**
     * Both preconditions return silently. The request is queued on TaskScheduler3 and this method
     * returns at once.
     */
    public void fetchConfigFromServer() {
        if (!AccountManager2.getInstance().isLoggedIn()) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager", "getConfigFromOM not login");
            return;
        }

        if (!DeviceUtils.isNetworkConnected(AppContext2.getContext())) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager", "getConfigFromOM no notwork connected");
            return;
        }
        FilesLogger.i("HiCloudBrandDiskTabBannerManager", "getConfigFromOM");

        ConfigRequest2 configFetchRequest = new ConfigRequest2();
        TaskScheduler3.getInstance().submit(configFetchRequest);
    }

    // 根据活动id获取图片路径
    public String getPicturePathByActivityId(String activityId) {
        if (TextUtils.isEmpty(activityId)) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", activityId + ",activityId is empty");
            return "";
        }

        HiCloudBrandBanners hiCloudBrandBanner = getConfigFromFile();
        if (hiCloudBrandBanner == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", activityId + ",getBrandMarketPicturePathByActivityId hiCloudBrandBanner is null");
            return "";
        }

        BrandMarketList brandMarkets = hiCloudBrandBanner.getBrandMarkets();
        if (brandMarkets == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", activityId + ",getBrandMarketPicturePathByActivityId brandMarkets is null");
            return "";
        }

        List<BannerActivityInfo> brandMarketArray = brandMarkets.getBannerList();
        if (brandMarketArray == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", activityId + ",getBrandMarketPicturePathByActivityId brandMarketArray is null");
            return "";
        }

        for (int i = 0; i < brandMarketArray.size(); i++) {
            BannerActivityInfo brandMarket = brandMarketArray.get(i);
            if (brandMarket == null) {
                FilesLogger.e("HiCloudBrandDiskTabBannerManager", activityId + ",getBrandMarketPicturePathByActivityId brandMarket is null");
                continue;
            }

            String configActivityId = brandMarket.getActivityId();
            if (TextUtils.isEmpty(configActivityId)) {
                continue;
            }

            if (configActivityId.equals(activityId)) {
                FilesLogger.i("HiCloudBrandDiskTabBannerManager", activityId + ",getBrandMarketPicturePathByActivityId match activityId");
                String picturePath = getPicturePath() + i + "_";
                FilesLogger.d("HiCloudBrandDiskTabBannerManager", activityId + ",getBrandMarketPicturePathByActivityId match activityId picturePath :" + picturePath);

                if (!pictureExists(picturePath)) {
                    return "";
                }
                return picturePath;

            }
        }

        return "";
    }

    /**
     * Checks the suffixes 0 and 1 and returns true as soon as either file exists.
     */
    public boolean pictureExists(String picturePath) {
        boolean bGetPicture = false;
        for (int count = 0; count < 2; count++) {
            String pictureNumberPath = picturePath + count;
            File file = new File(pictureNumberPath);
            if (file.exists()) {
                bGetPicture = true;
                break;
            }
        }
        if (!bGetPicture) {
            FilesLogger.w("HiCloudBrandDiskTabBannerManager", "picture not exist");
            return false;
        }

        return true;
    }

    // 发送广播
    public void sendBroadcast(String intentName) {
        FilesLogger.i("HiCloudBrandDiskTabBannerManager", "sendBroadcast :" + intentName);
        Context context = AppContext2.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(intentName);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    // 获取字符串
    public String getLanguageString(String id) {
        if (TextUtils.isEmpty(id)) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "id is empty");
            return "";
        }

        String currentLan = LocaleUtil.getLanguage();
        String tmpLanguage = LocaleUtil.getLanguageTag();
        BrandBannerLanguageDao brandDisktabDbhelper = new BrandBannerLanguageDao();

        // Rows are fetched for the full tag, the bare language and en-US. The order of the
        // returned list decides which partial match is used.
        List<CommonLanguageDbString> languageStrings = brandDisktabDbhelper.queryLanguageNames(tmpLanguage, currentLan, "en-US", id);
        if (languageStrings == null || languageStrings.size() <= 0) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "no language configs, id: " + id);
            return null;
        }

        String tmpLanguageName;
        CommonLanguageDbString enLanguageString = null;
        CommonLanguageDbString fullMatchString = null;
        CommonLanguageDbString partMatchString = null;

        String value = null;

        // 按优先级寻找匹配字符串
        for (CommonLanguageDbString languageString : languageStrings) {
            tmpLanguageName = languageString.getLanguage();
            // Rows with no language are skipped here but stay in the list, so the partial-match
            // step can still pick one.
            if (tmpLanguageName == null) {
                FilesLogger.e("HiCloudBrandDiskTabBannerManager", "tmpLanguageName is null, id: " + id);
                continue;
            }

            // 全匹配
            if (tmpLanguageName.equals(tmpLanguage)) {
                fullMatchString = languageString;
                continue;
            }

            // 未匹配配置语言的字符串 找英文 default,如果英文也没有 为空。
            if (tmpLanguageName.equals("en-US")) {
                enLanguageString = languageString;
            }
        }

        // en-US is removed first so that the partial-match step prefers any other language over
        // the English fallback.
        if (enLanguageString != null) {
            languageStrings.remove(enLanguageString);
        }

        // 全匹配
        if (fullMatchString != null) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager", "fullMatchString id: " + id);
            value = fullMatchString.getValue();
            languageStrings.remove(fullMatchString);
            return value;
        }

        // 使用list第一个语言
        if (languageStrings.size() > 0) {
            FilesLogger.i("HiCloudBrandDiskTabBannerManager", "partMatch id: " + id);
            partMatchString = languageStrings.get(0);
            if (partMatchString != null) {
                value = partMatchString.getValue();
            }
            return value;
        }

        // 使用默认en-US语言
        FilesLogger.i("HiCloudBrandDiskTabBannerManager", "no match, using default id: " + id);
        if (enLanguageString != null) {
            value = enLanguageString.getValue();
        }

        return value;

    }

    // 根据活动id获取品牌界面信息
    public BannerActivityInfo getBrandMarketByActivityId(String activityId) {
        if (TextUtils.isEmpty(activityId)) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "activityId is empty");
            return null;
        }

        HiCloudBrandBanners hiCloudBrandBanner = getConfigFromFile();
        if (hiCloudBrandBanner == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "getBrandMarketObjectByActivityId hiCloudBrandBanner is null");
            return null;
        }

        BrandMarketList brandMarkets = hiCloudBrandBanner.getBrandMarkets();
        if (brandMarkets == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "getBrandMarketObjectByActivityId brandMarkets is null");
            return null;
        }

        List<BannerActivityInfo> brandMarketArray = brandMarkets.getBannerList();
        if (brandMarketArray == null) {
            FilesLogger.e("HiCloudBrandDiskTabBannerManager", "getBrandMarketObjectByActivityId brandMarketArray is null");
            return null;
        }

        for (BannerActivityInfo brandMarket : brandMarketArray) {
            if (brandMarket == null) {
                FilesLogger.e("HiCloudBrandDiskTabBannerManager", "getBrandMarketObjectByActivityId brandMarket is null");
                continue;
            }

            String configActivityId = brandMarket.getActivityId();
            if (TextUtils.isEmpty(configActivityId)) {
                continue;
            }

            if (configActivityId.equals(activityId)) {
                FilesLogger.i("HiCloudBrandDiskTabBannerManager", "getBrandMarketObjectByActivityId match activityId: " + activityId);
                return brandMarket;
            }
        }

        FilesLogger.w("HiCloudBrandDiskTabBannerManager", "getBrandMarketObjectByActivityId not match activityId: " + activityId);

        return null;
    }
}
