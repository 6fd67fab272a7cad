/*
 * Loads one native ad for a slot ID and reports to the caller's handler: message 111 for any
 * failure, 222 with the ad as obj on success. call() configures the ad SDK (logging, SSL, brand by
 * region) and starts a load. AdLoadListener takes the first ad for this slot and picks the image
 * whose aspect ratio is closest to a device-dependent target. Unless preferences record a cached
 * copy that still exists on disk, it downloads that image in the background before reporting
 * success.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hicloud.config.bean.ConfigBean;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InitFocusAdLoaderTask extends Task {
    public Handler handler;

    public String adId;

    public Context context;

    public InitFocusAdLoaderTask(Context context, String adId, Handler handler) {
        this.adId = adId;
        this.handler = handler;
        this.context = context;
    }

    /**
     * Setup is skipped when the SD card is not ready, and any SDK exception is only logged, so the
     * load that follows still runs. Brand 1 is set for the domestic version, 2 otherwise.
     */
    public static void initPpsSdk(Context context) {
        if (context == null) {
            FilesLogger.e("InitFocusAdloaderTask", "initPPSSDK error, context is null");
        } else {
            if (FileUtils2.isSdCardReady()) {
                try {
                    HiAd.getInstance(context).initLog(true, 4);
                    HiAd.getInstance(context).setCustomSSLSocketFactory(SslUtil.getSslSocketFactory(context),
                            new SecureX509TrustManager(context));
                    HiAd.getInstance(context).enableUserInfo(true);
                    HiAd.getInstance(context).initGrs("hicloud");

                    if (!GlobalState.isDomesticVersion()) {
                        HiAd.getInstance(context).setBrand(2);
                    } else {
                        HiAd.getInstance(context).setBrand(1);
                    }
                } catch (Exception e) {
                    FilesLogger.e("InitFocusAdloaderTask", "init PPS SDK error, e = " + e.toString());
                }
            }
        }
    }

    /**
     * A null context returns without loading, so the task's handler receives no message at all in
     * that case.
     */
    public static void loadAds(String[] adId, Context context, NativeAdListener adLoaderLostener) {
        if (context == null) {
            return;
        }
        NativeAdLoader loader = new NativeAdLoader(context, adId);
        loader.setListener(adLoaderLostener);
        loader.loadAds(4, false);
    }

    public static void initAndLoadAds(String[] adId, Context context, NativeAdListener adLoaderLostener) {
        initPpsSdk(context);
        loadAds(adId, context, adLoaderLostener);
    }

    /**
     * An empty slot ID fails at once with 111; otherwise results arrive later through
     * AdLoadListener.
     */
    @Override
    public void call() throws CloudException {
        FilesLogger.i("InitFocusAdloaderTask", ", adId = " + adId);
        if (TextUtils.isEmpty(adId)) {
            handler.sendEmptyMessage(111);
        } else {
            initAndLoadAds(new String[] { adId }, context, new AdLoadListener());
        }
    }

    /**
     * Turns the SDK result into a message on the outer handler; each failure branch sends 111
     * before returning.
     */
    public class AdLoadListener implements NativeAdListener {
        public Random random = new Random();

        //广告加载成功的回调
        @Override
        public void onAdsLoaded(Map<String, List<INativeAd>> ads) {

            if (ads == null) {
                FilesLogger.i("InitFocusAdloaderTask", "on ads loaded error, ads is null");
                handler.sendEmptyMessage(111);
                return;
            }
            FilesLogger.i("InitFocusAdloaderTask", "on ads loaded, adId size = " + ads.size());
            // Only the list keyed by this task's own slot ID is used; lists under other keys are
            // ignored.
            List<INativeAd> adList = ads.get(adId);
            if (adList == null || adList.isEmpty()) {
                FilesLogger.i("InitFocusAdloaderTask", "on ads loaded error, no ad for adId");
                handler.sendEmptyMessage(111);
                return;
            }
            // Only the first ad is considered.
            INativeAd ad = adList.get(0);
            List<ImageInfo> imageInfos = ad.getImageInfos();
            FilesLogger.i("InitFocusAdloaderTask", "INativeAd title: " + ad.getTitle());
            FilesLogger.i("InitFocusAdloaderTask", "INativeAd Description: " + ad.getDescription());
            FilesLogger.i("InitFocusAdloaderTask", "INativeAd imageInfos.size(): " + imageInfos.size());
            // An ad without images is reported as failure.
            if (imageInfos.size() == 0) {
                handler.sendEmptyMessage(111);
                return;
            }
            ImageInfo imageInfo = chooseImage(context, imageInfos);
            if (imageInfo == null) {
                FilesLogger.i("InitFocusAdloaderTask", "chooseImage(context, imageInfos) imageInfo == null");
                handler.sendEmptyMessage(111);
                return;
            }
            ConfigBean picConfig = new ConfigBean();
            final String picItemUrl = imageInfo.getUrl();
            picConfig.setUrl(picItemUrl);
            picConfig.setSha256(imageInfo.getSha256());
            picConfig.setResolution("2340*390");
            FilesLogger.i("InitFocusAdloaderTask", "load Ad succee, picItemUrl = " + picItemUrl);
            if (!isLocalPicExist(picItemUrl)) {
                FilesLogger.i("InitFocusAdloaderTask", "!isLocalFileExist(picItemUrl)");
                int randomInt = random.nextInt(10000);
                long currentTimeMillils = System.currentTimeMillis();
                // Example: URL hash 12345, random 42 and time 1000 give the file name 12345421000,
                // so repeated downloads of one URL get distinct names.
                String md5Name = "" + picItemUrl.hashCode() + randomInt + currentTimeMillils;
                String savePicPath = context.getFilesDir() + "/fm_brand_market_banner_pic/" + md5Name;
                String fileSha256 = imageInfo.getSha256();
                FilesLogger.i("InitFocusAdloaderTask", "load Ad succee, downloadPath = " + savePicPath);
                // Shutting the pool down right after submitting still lets the queued download
                // run, then releases the threads.
                ExecutorService picDownloadExecutorService = Executors.newFixedThreadPool(3);
                picDownloadExecutorService.submit(new PicDownloadTask(savePicPath, picItemUrl, fileSha256, true, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 111 stays a failure, 222 is forwarded with the chosen ad attached, and
                        // any other code is treated as a failure.
                        switch (msg.what) {
                            case 111:
                                FilesLogger.i("InitFocusAdloaderTask", "BannerPicDownTask msg check fail");
                                handler.sendEmptyMessage(111);
                                break;
                            case 222:
                                FilesLogger.i("InitFocusAdloaderTask", "BannerPicDownTask msg check success");
                                Message msg1 = new Message();
                                msg1.what = 222;
                                msg1.obj = ad;
                                handler.sendMessage(msg1);
                                break;
                            default:
                                FilesLogger.i("InitFocusAdloaderTask", "BannerPicDownTask msg not satify");
                                handler.sendEmptyMessage(111);
                                break;
                        }
                    }
                }));
                picDownloadExecutorService.shutdown();
            } else {
                // A cached image skips the download and reports success immediately.
                Message msg = new Message();
                msg.what = 222;
                msg.obj = ad;
                handler.sendMessage(msg);
                FilesLogger.i("InitFocusAdloaderTask", "BannerPicDownTask load Ad handler.sendMessage(msg)");
            }
        }

        //广告加载失败的回调
        @Override
        public void onAdFailed(int i) {
            // The SDK error code is only logged; the caller receives a plain 111.
            FilesLogger.e("InitFocusAdloaderTask", "load Ad failed, code = " + i);
            handler.sendEmptyMessage(111);

        }
    }

    /**
     * Picks the image whose height/width ratio is nearest the target, 0.17123824 on tablets and
     * 0.36056104 otherwise. Example on a phone: ratios 0.5 and 0.3 are about 0.14 and 0.06 away,
     * so the second wins. Only a strictly smaller distance replaces the current pick, so ties keep
     * the earlier image.
     */
    public final ImageInfo chooseImage(Context context, List<ImageInfo> list) {
        float golden = 0.17123824f;
        if (!DensityUtils.isTablet(context)) {
            golden = 0.36056104f;
        }
        int curIndex = 0;
        ImageInfo defImageInfo = list.get(0);
        float temp = ((float) defImageInfo.getHeight() / defImageInfo.getWidth()) - golden;
        int index = 0;
        for (ImageInfo imageInfo : list) {
            float rr = ((float) imageInfo.getHeight() / imageInfo.getWidth()) - golden;
            if (Math.abs(rr) < Math.abs(temp)) {
                temp = rr;
                curIndex = index;
            }
            index++;
        }
        return list.get(curIndex);
    }

    /**
     * The cached path is stored in preferences under the image URL. If the record points to a
     * missing file, the record is removed so the next load downloads again. A missing record and a
     * missing file both count as not cached.
     */
    public final boolean isLocalPicExist(String picItemUrl) {
        String filePath = PrefsUtil.getString(
                context,
                "fm_brand_market_banner_pic_info",
                picItemUrl,
                null);
        FilesLogger.i("InitFocusAdloaderTask", "  filePath: " + filePath);
        if (!TextUtils.isEmpty(filePath)) {
            if (new File(filePath).exists()) {
                FilesLogger.i("InitFocusAdloaderTask", "local pic file file.exists, SP record exist");
                return true;
            } else {
                FilesLogger.e("InitFocusAdloaderTask",
                        "local pic file do not exist, SP record exist, url = "
                                + picItemUrl + " file path = " + filePath);
                PrefsUtil.removeString(
                        context,
                        "fm_brand_market_banner_pic_info",
                        picItemUrl);
                return false;
            }
        }
        FilesLogger.i("InitFocusAdloaderTask", " SP pic record not exist");
        return false;
    }
}
