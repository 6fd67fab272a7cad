/*
 * Reranks the ad contents inside recommendation slots by mixing a decrypted per-creative ECPM with
 * a model score. rank reads the "ecpm" and "ds" weights, then keeps only slots that have contents
 * and whose slot config has ad-rel-rank 1. It sends those slots' content features to the model as
 * one JSON array, and the returned scores are matched back to each content by id. Each content's
 * total is its weighted ECPM plus its weighted model score, and every kept slot's content list is
 * then sorted from highest to lowest.
 */
package com.huawei.ads.adsrec;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.huawei.ads.adsrec.db.table.AdCreativeContentRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdSlotConfigCache;
import unnamed.AdsRecServices;
import unnamed.CollectionUtil;
import unnamed.ContentCandidate;
import unnamed.ContentScore;
import unnamed.DecryptUtil;
import unnamed.DeviceConfig;
import unnamed.JsonUtil;
import unnamed.RankModel;
import unnamed.RecommendResult;
import unnamed.SlotRecommendation;
import unnamed.TaskLogger;

public class EcpmRanker {

    /* Decrypted ECPM values keyed by their encrypted form. */
    public static final LruCache<String, String> ecpmCache = new LruCache<>(50);

    public final Context context;

    public EcpmRanker(Context context) {
        // Holding the application context keeps the long-lived ranker from pinning a shorter-lived
        // context.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns 0 if there is no creative record, the creative info is not valid JSON, encryptEcpm
     * is empty, or decryption or parsing throws. Otherwise it returns the decrypted value times
     * weight, so "2.5" with weight 0.4 gives 1.0.
     */
    public static float calculateEcpmScore(ContentCandidate content, float weight) {
        AdCreativeContentRecord record = content.getCreativeRecord();
        if (record == null) {
            return 0.0f;
        }
        JSONObject creativeJson = JsonUtil.parse(record.getCreativeInfo());
        if (creativeJson == null) {
            return 0.0f;
        }
        String encryptedEcpm = JsonUtil.getString(creativeJson, "encryptEcpm");
        if (TextUtils.isEmpty(encryptedEcpm)) {
            return 0.0f;
        }
        try {
            LruCache<String, String> lruCache = ecpmCache;
            // Decryption runs only on a cache miss. Empty results are never cached, so a failed
            // value is decrypted again on the next call.
            String ecpm = lruCache.get(encryptedEcpm);
            if (ecpm == null) {
                ecpm = DecryptUtil.decrypt(encryptedEcpm, getDeviceAiParamKey());
                if (!TextUtils.isEmpty(ecpm)) {
                    lruCache.put(encryptedEcpm, ecpm);
                }
            }
            // A null or non-numeric decrypted value throws here and is turned into 0 by the catch.
            return Float.parseFloat(ecpm) * weight;
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * Scans the scores in order and uses the first one whose id matches. With a score of 0.8 and
     * weight 0.5 the result is 0.4. A null content id, or no match, gives 0.
     */
    public static float calculateDsScore(ContentCandidate content, List<ContentScore> scores, float weight) {
        for (ContentScore score : scores) {
            String contentId = content.getContentId();
            if (contentId != null && contentId.equals(score.getContentId())) {
                return score.getScore() * weight;
            }
        }
        return 0.0f;
    }

    public static byte[] getDeviceAiParamKey() {
        DeviceConfig deviceConfig = AdsRecServices.getDeviceConfig();
        if (deviceConfig == null) {
            // Without device config an empty key is passed on to decryption.
            return new byte[0];
        }
        return deviceConfig.getDeviceAiParamKey();
    }

    /**
     * Builds one JSON object per content with its id, creativeLabel tags and basicTargetTag
     * targets. Contents with no record or unparsable creative info are left out, so the array can
     * be shorter than the content count.
     */
    public final String buildContentFeatures(List<SlotRecommendation> list) {
        if (CollectionUtil.isEmpty(list)) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (SlotRecommendation slot : list) {
            for (ContentCandidate content : slot.getContents()) {
                JSONObject json = new JSONObject();
                JsonUtil.put(json, "contentId", content.getContentId());
                AdCreativeContentRecord record = content.getCreativeRecord();
                if (record != null) {
                    JSONObject creativeJson = JsonUtil.parse(record.getCreativeInfo());
                    if (creativeJson != null) {
                        JsonUtil.put(json, "tags", JsonUtil.getString(creativeJson, "creativeLabel"));
                        JsonUtil.put(json, "targets", JsonUtil.getString(creativeJson, "basicTargetTag"));
                        array.put(json);
                    }
                }
            }
        }
        return array.toString();
    }

    /**
     * Scores every content in each slot and then sorts that slot's list by its new score.
     */
    public final void applyScoresAndSort(List<SlotRecommendation> list, List<ContentScore> scores, float ecpmWeight, float dsWeight) {
        for (SlotRecommendation slot : list) {
            List<ContentCandidate> contents = slot.getContents();
            for (ContentCandidate content : contents) {
                float ecpmScore = calculateEcpmScore(content, ecpmWeight);
                float dsScore = calculateDsScore(content, scores, dsWeight);
                content.getContentId();
                content.setScore(ecpmScore + dsScore);
            }
            // Highest score first
            Collections.sort(contents, new Comparator<ContentCandidate>() {
                @Override
                public int compare(ContentCandidate first, ContentCandidate second) {
                    float firstScore = first.getScore();
                    float secondScore = second.getScore();
                    // Scores closer than 1e-6 count as equal, and the stable sort keeps such
                    // contents in their prior order. Comparing 0.9 with 0.3 returns -1, which puts
                    // 0.9 first.
                    if (Math.abs(firstScore - secondScore) < 1.0E-6f) {
                        return 0;
                    }
                    return firstScore < secondScore ? 1 : -1;
                }
            });
            if (TaskLogger.isEnabled()) {
                StringBuilder sb = new StringBuilder();
                for (ContentCandidate content : contents) {
                    sb.append(content.getContentId());
                    sb.append(",");
                }
            }
        }
    }

    /**
     * A slot is kept only if it has contents and its ad-rel-rank setting for the slot id equals 1.
     */
    public final List<SlotRecommendation> filterRankableSlots(List<SlotRecommendation> list) {
        ArrayList rankableSlots = new ArrayList();
        for (SlotRecommendation slot : list) {
            if (!CollectionUtil.isEmpty(slot.getContents()) && AdSlotConfigCache.getInstance(this.context).getAdRelRank(slot.getSlotId()) == 1) {
                rankableSlots.add(slot);
            }
        }
        return rankableSlots;
    }

    /**
     * Returns null for null input; every other path returns the same result object it was given.
     * Without a model, or with no rankable slots, nothing is reordered.
     */
    public RecommendResult rank(RecommendResult result) {
        if (result == null) {
            return null;
        }
        RankModel model = AdsRecServices.getRankModel();
        if (model == null) {
            return result;
        }
        float ecpmWeight = model.getWeight("ecpm");
        float dsWeight = model.getWeight("ds");
        // Both weights zero: nothing to rerank
        if (Math.abs(ecpmWeight) + Math.abs(dsWeight) < 1.0E-6f) {
            return result;
        }
        try {
            List<SlotRecommendation> slots = result.getSlots();
            if (CollectionUtil.isEmpty(slots)) {
                return result;
            }
            List<SlotRecommendation> rankableSlots = filterRankableSlots(slots);
            rankableSlots.size();
            if (CollectionUtil.isEmpty(rankableSlots)) {
                return result;
            }
            List scores = model.score(buildContentFeatures(rankableSlots));
            if (CollectionUtil.isEmpty(scores)) {
                // With no model scores every ds term is 0, so the order depends on ECPM alone.
                scores = new ArrayList();
            }
            scores.size();
            applyScoresAndSort(rankableSlots, scores, ecpmWeight, dsWeight);
        } catch (Exception e) {
        }
        // Reached after success or after any exception in the try, so slots may be only partly
        // reranked.
        return result;
    }
}
