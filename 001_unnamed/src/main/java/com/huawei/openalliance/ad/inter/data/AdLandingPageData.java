/*
 * Holds the landing-page data for one ad as a serializable bean. It is created either empty or
 * from a stored ContentRecord. The record constructor copies the record's plain fields and parses
 * the record's metadata JSON into MetaData for the share, app and display fields. It also turns
 * the description, monitor list and title into plain values through resolveEncryption. All three
 * decryptions share one cached key, which a KeyLoadTask run through TaskRunner fetches the first
 * time an encrypted field needs it.
 */
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;

import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.beans.metadata.MetaData;
import com.huawei.openalliance.ad.beans.metadata.Monitor;
import com.huawei.openalliance.ad.beans.metadata.TextState;
import com.huawei.openalliance.ad.db.bean.ContentRecord;
import com.huawei.openalliance.ad.db.bean.EncryptionField;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.JsonUtils;
import unnamed.KeyProvider;
import unnamed.TaskRunner;

@OuterVisible
public class AdLandingPageData implements Serializable {

    private String adId;

    private String slotId;

    private String contentId;

    private String deepLink;

    private String pageTitle;

    private String rewardText;

    private String iconUrl;

    private String bundleId;

    private String category;

    private boolean showPageTitle;

    private String landingUrl;

    private String ctaText;

    private String webUrl;

    private String clickUrl;

    private List<String> imageUrls;

    private String pageDescription;

    private String pageType;

    /**
     * Filled only from the metadata. When app info is built, the same value is also copied onto
     * the AppInfo.
     */
    private String extraData;

    private String uniqueId;

    private ShareInfo shareInfo;

    private int adType;

    /**
     * Holds the record's raw metadata string as it is, not a parsed value.
     */
    private String sourceTag;

    private AppInfo appInfo;

    /**
     * Both flags default to false, but the record constructor replaces them with the record's
     * values.
     */
    private boolean autoDownload = false;

    private boolean needConfirm = false;

    private List<TextState> textStates;

    private EncryptionField<String> encryptedDescription;

    private EncryptionField<List<Monitor>> encryptedMonitors;

    private int priority;

    private int position;

    /**
     * Key loaded on demand by resolveEncryption and reused for the description, monitors and
     * title, so one construction normally loads the key at most once.
     */
    private byte[] cachedKey;

    private EncryptionField<String> encryptedTitle;

    /**
     * Defaults to true, and the record constructor never changes it.
     */
    private boolean enabled = true;

    private int retryCount = 0;

    private long timeoutMillis = 500;

    private int cacheSize = 50;

    /**
     * Leaves every field at its default: null references, zero numbers, false flags, and enabled
     * true.
     */
    @OuterVisible
    public AdLandingPageData() {
    }


    /**
     * needApp decides whether AppInfo is built from the metadata's apk info. When it is false,
     * appInfo stays null even if the metadata carries apk data.
     */
    public AdLandingPageData(ContentRecord cr, Context ctx, boolean needApp) {
        setContentId(cr.getContentId());
        setLandingUrl(cr.getLandingUrl());
        // This is the first of three resolveEncryption calls, so the key load, if one is needed,
        // happens here.
        setEncryptedDescription(resolveEncryption(cr.getEncryptedDescription(), ctx));
        setAutoDownload(cr.isAutoDownload());
        setClickUrl(cr.getClickUrl());
        setImageUrls(cr.getImageUrls());
        // Position and priority are written straight to the fields rather than through setters.
        position = cr.getPosition();
        this.priority = cr.getPriority();

        // When fromJson yields null, the whole block is skipped. Share info, app info, page type,
        // icon, CTA text, bundle id, extra data and category then stay null.
        MetaData metaData = JsonUtils.fromJson(cr.getMetaData(), MetaData.class);
        if (metaData != null) {
            com.huawei.openalliance.ad.beans.metadata.ShareInfo shareInfo = metaData.getShareInfo();
            if (shareInfo != null) {
                // Wraps the metadata-layer ShareInfo in the public ShareInfo type of this package.
                setShareInfo(new ShareInfo(shareInfo));
            }
            if (needApp) {
                ApkInfo apk = metaData.getApkInfo();
                if (apk != null) {
                    // An AppInfo exists only when needApp is true and the metadata has apk info.
                    AppInfo app = new AppInfo(apk);
                    app.setExtraData(metaData.getExtraData());
                    // The unique id comes from the record, not from the metadata.
                    app.setUniqueId(cr.getUniqueId());
                    setAppInfo(app);
                }
            }
            // This ad id is provisional. setAdId runs again further down with the record's ad id,
            // which replaces this value even when the record's value is null.
            setAdId(metaData.getAdId());
            setPageType(metaData.getPageType());
            setIconUrl(metaData.getIconUrl());
            setCtaText(metaData.getCtaText());
            setBundleId(metaData.getBundleId());
            setExtraData(metaData.getExtraData());
            setCategory(metaData.getCategory());
        }
        setEncryptedMonitors(resolveEncryption(cr.getEncryptedMonitors(), ctx));
        // Only the exact value 1 gives true. For example, 1 gives true, while 0 or 2 give false.
        setShowPageTitle(cr.getShowPageTitle() == 1);
        setAdId(cr.getAdId());
        setPageDescription(cr.getPageDescription());
        setSlotId(cr.getSlotId());
        setPageTitle(cr.getPageTitle());
        setRewardText(cr.getRewardText());
        setUniqueId(cr.getUniqueId());
        setEncryptedTitle(resolveEncryption(cr.getEncryptedTitle(), ctx));
        setAdType(cr.getAdType());
        setWebUrl(cr.getWebUrl());
        setDeepLink(cr.getDeepLink());
        setNeedConfirm(cr.isNeedConfirm());
        // Stores the unparsed metadata string, the same input that was given to fromJson above.
        setSourceTag(cr.getMetaData());
    }

    // Decrypts the field in place, loading the key only once per instance.
    private EncryptionField resolveEncryption(EncryptionField field, Context ctx) {
        // A null field returns null, and no key is loaded.
        if (field == null) return null;

        // Decrypts only when the field has no plain value but does carry ciphertext. A field that
        // already holds a value keeps it unchanged.
        if (!field.hasValue() && field.hasEncryptedValue()) {
            // The key is fetched lazily. If the loader returns null, cachedKey stays null and the
            // next encrypted field triggers another load.
            if (cachedKey == null) {
                Callable<byte[]> loader = new KeyLoadTask(ctx);
                cachedKey = TaskRunner.runAndGet(loader);
            }
            field.setValue(field.decrypt(cachedKey));
        }
        // Clears the ciphertext on every non-null field, including fields that were not decrypted
        // here, so only the plain value remains in this serializable object.
        field.setEncryptedValue(null);
        return field;
    }

    @OuterVisible
    public int getAdType() {
        return adType;
    }

    @OuterVisible
    public AppInfo getAppInfo() {
        return appInfo;
    }

    @OuterVisible
    public String getContentId() {
        return contentId;
    }


    @OuterVisible
    public String getLandingUrl() {
        return landingUrl;
    }

    @OuterVisible
    public ShareInfo getShareInfo() {
        return shareInfo;
    }


    @OuterVisible
    public String getSlotId() { return slotId;}

    @OuterVisible
    public String getUniqueId() {return uniqueId;}

    @OuterVisible
    public boolean isShowPageTitle() {
        return showPageTitle;
    }

    public List<TextState> getTextStates() {
        return textStates;
    }

    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public String getRewardText() {
        return rewardText;
    }

    public void setPageTitle(String s) {
        this.pageTitle = s;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setSlotId(String slotId) { this.slotId = slotId; }

    public EncryptionField<String> getEncryptedDescription() {
        return encryptedDescription;
    }


    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setEncryptedMonitors(EncryptionField<List<Monitor>> encryptedMonitors) {
        this.encryptedMonitors = encryptedMonitors;
    }

    public void setPageDescription(String pageDescription) {
        this.pageDescription = pageDescription;
    }


    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setShowPageTitle(boolean showPageTitle) {
        this.showPageTitle = showPageTitle;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public EncryptionField<List<Monitor>> getEncryptedMonitors() {
        return encryptedMonitors;
    }

    public void setEncryptedDescription(EncryptionField<String> encryptedDescription) {
        this.encryptedDescription = encryptedDescription;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPageDescription() {
        return pageDescription;
    }

    public void setEncryptedTitle(EncryptionField<String> encryptedTitle) {
        this.encryptedTitle = encryptedTitle;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setTextStates(List<TextState> textStates) {
        this.textStates = textStates;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public String getPageType() {
        return pageType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public EncryptionField<String> getEncryptedTitle() {
        return encryptedTitle;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getPriority() {return priority;}

    public void setSourceTag(String tag) {
        this.sourceTag = tag;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setUniqueId(String s) {
        this.uniqueId = s;
    }

    public void setExtraData(String s) {
        this.extraData = s;
    }

    /**
     * Callable that fetches the decryption key from KeyProvider. It is static, so it holds no
     * reference to the AdLandingPageData that creates it.
     */
    static class KeyLoadTask implements Callable<byte[]> {
        private final Context appContext;

        KeyLoadTask(Context ctx) {
            // Keeps the application context rather than the context passed in.
            this.appContext = ctx.getApplicationContext();
        }

        public byte[] loadKey() {
            byte[] key = KeyProvider.getKey(appContext);
            return key;
        }

        @Override
        public byte[] call() {
            // call only delegates to loadKey, so TaskRunner receives exactly what KeyProvider
            // returns.
            return loadKey();
        }
    }
}
