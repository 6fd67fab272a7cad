/*
 * Recalls ads through AdRecallEngine and replaces a missing response or an empty ad list with the
 * result of FallbackRecallEngine. When the primary response carries ads, those flagged as needing
 * refresh are updated in place from AdStore. The final response goes to the delegate listener, if
 * any, and is then returned. recallAdWithResponse follows the same path but branches on the
 * response passed in; appContext and delegate come from BaseContextComponent.
 */
package unnamed;

import android.content.Context;

import com.huawei.ads.adsrec.AdRecallEngine;
import com.huawei.ads.adsrec.FallbackRecallEngine;

import java.util.List;

public class RecallRequestStrategy extends BaseContextComponent {

    /**
     * 构造函数，接受一个上下文和一个召回结果监听器作为参数。
     * @param context 上下文。
     * @param delegate 召回结果监听器，不为空时会收到召回结果。
     */
    public RecallRequestStrategy(Context context, RecallResultListener delegate) {
        // 调用父类的构造函数，传递上下文和委托。
        super(context, delegate);
    }

    @Override
    public <T> AdRecallResponse recallAd(RecallRequest request, T t) {
        TaskLogger.log("CRFS", "recall");

        // A new engine is built on every call from the application context.
        AdRecallResponse response = new AdRecallEngine(appContext).recall(request, t);

        // Null and an empty ad list both route to fallback, so only a response with ads skips it.
        if (response != null) {
            List<RecallAd> ads = response.getAds();
            if (!CollectionUtils.isEmpty(ads)) {
                // 刷新广告列表
                refreshAdList(request, ads);
            } else {
                // 如果响应中没有广告，则使用备用计划获取广告。
                response = fallbackAd(request, t);
            }
        } else {
            TaskLogger.log("CRFS", "no ad response");
            response = fallbackAd(request, t);
        }

        // The listener gets the same response the caller receives, after any fallback.
        if (delegate != null) {
            // 监听器不为空时回调召回结果。
            delegate.onResult(response);
        }
        // 返回广告响应。
        return response;
    }

    @Override
    public <T> AdRecallResponse recallAdWithResponse(RecallRequest adParam, AdRecallResponse normalResponse) {
        new com.huawei.ads.adsrec.AdRecallEngine(appContext).recall(adParam, normalResponse);
        AdRecallResponse normalResponse2;
        // Same checks as recallAd, applied to normalResponse itself.
        if (normalResponse != null) {
            List<RecallAd> ads = normalResponse.getAds();
            if (!CollectionUtils.isEmpty(ads)) {
                // 刷新广告列表
                refreshAdList(adParam, ads);
                normalResponse2 = normalResponse;
            } else {
                // 如果广告列表为空，则使用备用计划获取广告
                normalResponse2 = fallbackAdWithResponse(adParam, normalResponse);
            }
        } else {
            TaskLogger.log("CRFS", "no ad response");
            normalResponse2 = fallbackAdWithResponse(adParam, normalResponse);
        }

        if (delegate != null) {
            // 监听器不为空时回调召回结果。
            delegate.onResult(normalResponse2);
        }
        // 返回广告响应。
        return normalResponse2;
    }

    /**
     * 刷新广告列表
     * @param adParam 广告请求参数
     * @param ads 需要刷新的广告列表
     */
    public final void refreshAdList(RecallRequest adParam, List<RecallAd> ads) {
        // 遍历每个广告，根据判断规则更新数据
        for (RecallAd ad : ads) {
            // Only ads flagged by needsRefresh are looked up, keyed by the request's slot ID and
            // channel plus the ad's own ID.
            if (ad.needsRefresh()) {
                ad.getAdId();

                RecallAd newAd = AdStore.query(appContext, adParam.getSlotId(), ad.getAdId(), adParam.getChannel());
                // With no stored match the ad is kept unchanged.
                if (newAd != null) {
                    ad.refreshFrom(newAd);
                }
            }

        }
    }

    /**
     * 使用备用召回获取广告响应。
     *
     * @param adParam 广告请求参数。
     * @return 备用召回得到的广告响应。
     */
    public final <T> AdRecallResponse fallbackAd(RecallRequest adParam, T t) {
        // 创建一个FallbackRecallEngine对象，传递应用程序上下文，并用广告参数执行召回。
        return new FallbackRecallEngine(appContext).recall(adParam, t);
    }

    /**
     * 使用备用召回获取广告响应。
     *
     * @param adParam 广告请求参数。
     * @return 备用召回得到的广告响应。
     */
    public final AdRecallResponse fallbackAdWithResponse(RecallRequest adParam, AdRecallResponse response) {
        // 创建一个FallbackRecallEngine对象，传递应用程序上下文，并用广告参数执行召回。
        return new FallbackRecallEngine(appContext).recall(adParam, response);
    }

}
