/*
 * Builds, filters, orders and saves the recommendation cards shown for a disk tab, and reads them
 * back. refreshRecommendCards runs the work on TaskScheduler3. Activity configuration goes through
 * getResourceCompleteCards (at most one card per priority level, built from banner data with a
 * decoded picture), then filterSatisfiedCards (time, ROM version and user-tag checks), then
 * getSortedRecommendCards (fixed cards pinned to their priority slot, the rest filling gaps).
 * saveRecommendCardsToSp then writes each card's fields under index-suffixed keys and sends a
 * refresh-finished broadcast. getHomePageRecommendCardsFromSp serves the in-memory recommendCards
 * or rebuilds it from those keys, while decoded pictures are shared through the static pictureMap
 * and per-activity notify times in a second preferences file are reset to 0 along the way.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.cloud.pay.model.PortraitAndGrade;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RecommendCardManager {
    /**
     * In-memory copy of the last saved card list. The save task replaces it with a shallow clone,
     * or clears it when nothing is saved. getHomePageRecommendCardsFromSp returns it directly when
     * it is non-empty, so callers get the live list rather than a copy.
     */
    public ArrayList<RecommendCard> recommendCards;
    
    /**
     * Decoded bitmaps keyed by the exact file path passed in. Being static, the map is shared by
     * every RecommendCardManager instance; loadPictureToBitmap and getPictureBitmap add to it and
     * neither removes entries.
     */
    public static final HashMap<String, Bitmap> pictureMap = new HashMap<>();
    
    private static final String TAG = "RecommendCardManager";

    /**
     * Produces at most one card per priority level from 1 to 100, returned in ascending priority
     * order. For each level the array is scanned from the start. Null items and items with an
     * empty type or id are skipped without ending the scan. Example: items (priority 2, id A), (1,
     * B), (2, C) give level 1 → B and level 2 → A, and C is never examined. Items whose priority
     * lies outside 1 to 100 are never picked.
     */
    public final ArrayList<RecommendCard> getResourceCompleteCards(ActivityItem[] activityArray, boolean z) {
        RecommendCard recommendCard;
        ArrayList<RecommendCard> cards = new ArrayList<>();
        FilesLogger.info(TAG, "getResourceCompleteCards activity length = " + activityArray.length);
        for (int level = 1; level <= 100; level++) {
            for (ActivityItem activityItem : activityArray) {
                if (activityItem == null) {
                    FilesLogger.error(TAG, "activity is null");
                } else {
                    int priority = activityItem.getPriority();
                    if (level != priority) {
                        continue;
                    } else {
                        String activityType = activityItem.getActivityType();
                        if (TextUtils.isEmpty(activityType)) {
                            FilesLogger.error(TAG, "activityType is isEmpty");
                        } else {
                            String activityId = activityItem.getActivityId();
                            if (TextUtils.isEmpty(activityId)) {
                                FilesLogger.error(TAG, "getResourceCompleteCards activityId is isEmpty");
                            } else {
                                // Only the brand-market type has a builder; any other type gets
                                // null and takes the failure branch below.
                                if (activityType.equals("cloud_brand_markets")) {
                                    recommendCard = buildBrandMarketCard(activityId);
                                } else {
                                    recommendCard = null;
                                }
                                if (recommendCard == null) {
                                    FilesLogger.warn(TAG, "tempRecommendCard is null, priority: " + priority + ", activityType: " + activityType + ", activityId: " + activityId);
                                    // A card that could not be built has its last-notify-time
                                    // entry set to 0 in the time preferences.
                                    clearLastNotifyTime(activityId, activityType);
                                } else {
                                    recommendCard.setActivityId(activityId);
                                    recommendCard.setActivityType(activityType);
                                    recommendCard.setPriority(priority);
                                    recommendCard.setFixed(activityItem.isFixed());
                                    FilesLogger.info(TAG, "tempRecommendCard not null, priority: " + priority + ", activityType: " + activityType + ", activityId: " + activityId);
                                    cards.add(recommendCard);
                                }
                                // Ends the scan of this level after the first item with a usable
                                // type and id, even when that item produced no card, so later
                                // items with the same priority are ignored.
                                break;
                            }
                        }
                    }
                }
            }
        }
        FilesLogger.info(TAG, "getResourceCompleteCards resourceCompleteCards size = " + cards.size());
        return cards;
    }

    /**
     * Returns null as soon as any of these is missing: the banner item for activityId, its picture
     * path, a decodable picture variant, or its notify message. fillCardTexts can also return
     * null, and that result is passed straight through.
     */
    public final RecommendCard buildBrandMarketCard(String activityId) {
        RecommendCard recommendCard = new RecommendCard();
        BannerItem brandMarketByActivityId = BrandDiskTabBannerManager.getInstance().getBrandMarketByActivityId(activityId);
        if (brandMarketByActivityId == null) {
            FilesLogger.error(TAG, "activityId :" + activityId + ":brandMarket is null");
            return null;
        }
        String brandMarketPicturePathByActivityId = BrandDiskTabBannerManager.getInstance().getBrandMarketPicturePathByActivityId(activityId);
        if (TextUtils.isEmpty(brandMarketPicturePathByActivityId)) {
            FilesLogger.error(TAG, "activityId :" + activityId + ":brandMarket picturePath is empty");
            return null;
        } else if (!loadPictureToBitmap(getInstance().pickPicturePath(brandMarketPicturePathByActivityId))) {
            FilesLogger.warn(TAG, "brandMarket, picture to bitmap fail");
            return null;
        } else {
            // The card keeps the prefix, while pictureMap holds the bitmap under the prefix plus
            // the variant index.
            recommendCard.setPicturePath(brandMarketPicturePathByActivityId);
            NotifyMessage notifyTypeAndUriGoto = brandMarketByActivityId.getNotifyMessage();
            if (notifyTypeAndUriGoto == null) {
                FilesLogger.error(TAG, "activityId :" + activityId + ":brandMarket notifyTypeAndUriGoto is null");
                return null;
            }
            recommendCard.setNotifyMessage(notifyTypeAndUriGoto);
            return fillCardTexts(recommendCard, brandMarketByActivityId);
        }
    }

    /**
     * Resolves each text id of the banner item to a localized string through the banner manager.
     * An empty id leaves the matching field unset. Title, remark and description are required once
     * their id is set: an id that resolves to an empty string makes the whole method return null,
     * discarding the card.
     */
    public final RecommendCard fillCardTexts(RecommendCard recommendCard, BannerItem bannerItem) {
        String titleId = bannerItem.getTitleId();
        if (!TextUtils.isEmpty(titleId)) {
            String localizedString = BrandDiskTabBannerManager.getInstance().getLocalizedString(titleId);
            if (TextUtils.isEmpty(localizedString)) {
                FilesLogger.error(TAG, "title is empty");
                return null;
            }
            recommendCard.setTitle(localizedString);
        }
        String remarkId = bannerItem.getRemarkId();
        if (!TextUtils.isEmpty(remarkId)) {
            String localizedString2 = BrandDiskTabBannerManager.getInstance().getLocalizedString(remarkId);
            if (TextUtils.isEmpty(localizedString2)) {
                FilesLogger.error(TAG, "remark is empty");
                return null;
            }
            recommendCard.setRemark(localizedString2);
        }
        // Unlike title, remark and description, an unresolved button, notify-bar title or
        // notify-bar description does not reject the card; the field is simply left unset.
        String buttonId = bannerItem.getButtonId();
        if (!TextUtils.isEmpty(buttonId)) {
            String localizedString3 = BrandDiskTabBannerManager.getInstance().getLocalizedString(buttonId);
            if (!TextUtils.isEmpty(localizedString3)) {
                recommendCard.setButton(localizedString3);
            }
        }
        String descriptionId = bannerItem.getDescriptionId();
        if (!TextUtils.isEmpty(descriptionId)) {
            String localizedString4 = BrandDiskTabBannerManager.getInstance().getLocalizedString(descriptionId);
            if (TextUtils.isEmpty(localizedString4)) {
                FilesLogger.error(TAG, "descriptionId is empty");
                return null;
            }
            recommendCard.setDescription(localizedString4);
        }
        String notifyBarTitleId = bannerItem.getNotifyBarTitleId();
        if (!TextUtils.isEmpty(notifyBarTitleId)) {
            String localizedString5 = BrandDiskTabBannerManager.getInstance().getLocalizedString(notifyBarTitleId);
            if (!TextUtils.isEmpty(localizedString5)) {
                recommendCard.setNotifyBarTitle(localizedString5);
            }
        }
        String notifyBarDescriptionId = bannerItem.getNotifyBarDescriptionId();
        if (!TextUtils.isEmpty(notifyBarDescriptionId)) {
            String localizedString6 = BrandDiskTabBannerManager.getInstance().getLocalizedString(notifyBarDescriptionId);
            if (!TextUtils.isEmpty(localizedString6)) {
                recommendCard.setNotifyBarDescription(localizedString6);
            }
        }
        // The notify-bar flag is copied as is, whether or not the notify-bar texts resolved.
        recommendCard.setNotifyBar(bannerItem.isNotifyBar());
        return recommendCard;
    }

    // Picks the existing picture variant (path + index) whose ratio is closest to the device's
    public String pickPicturePath(String pathPrefix) {
        String picturePath;
        // The device ratio is always one of the two constants from getPictureRatio, so an existing
        // variant of the device's kind wins with a difference of 0. Example on a phone, where the
        // device ratio is the larger constant: if prefix+"0" and prefix+"1" both exist, index 1
        // wins. If only prefix+"0" exists, it is taken with a difference of about 0.189.
        float devicePictureRatio = getDevicePictureRatio();
        float bestDiff = Float.MAX_VALUE;
        int bestIndex = -1;
        // Only variants 0 and 1 are probed. The strict less-than keeps the earlier index when two
        // differences tie.
        for (int index = 0; index < 2; index++) {
            if (new File(pathPrefix + index).exists()) {
                float pictureRatio = getPictureRatio(index);
                float abs = Math.abs(pictureRatio - devicePictureRatio);
                if (abs < bestDiff) {
                    bestIndex = index;
                    bestDiff = abs;
                }
            }
        }
        // An empty string means neither variant file exists.
        if (bestIndex == -1) {
            picturePath = "";
        } else {
            picturePath = pathPrefix + bestIndex;
        }
        return picturePath;
    }

    /**
     * Index 0 maps to the smaller constant and every other index to the larger one. These are the
     * same two values getDevicePictureRatio returns.
     */
    public float getPictureRatio(int num) {
        if (num == 0) {
            return 0.17123824f;
        } else {
            return 0.36056104f;
        }
    }

    /**
     * Pads, watches and TVs get the smaller constant, so pickPicturePath prefers variant 0 there.
     * Every other device gets the larger one and prefers variant 1.
     */
    public float getDevicePictureRatio() {
        if (DeviceUtils.isPad(AppContext2.getContext()) || DeviceUtils.isWatch() || DeviceUtils.isTv(AppContext2.getContext())) {
            return 0.17123824f;
        }
        return 0.36056104f;
    }

    /**
     * Returns true when the path is already cached or decodes to a non-null bitmap, which is then
     * cached. A null decode or any exception returns false. Unlike getPictureBitmap, this accepts
     * a cached bitmap without checking whether it has been recycled.
     */
    public boolean loadPictureToBitmap(String picturePath) {
        try {
            if (pictureMap.get(picturePath) != null) {
                FilesLogger.debug(TAG, "isPictureToBitmapSuccess pictureMap is not null");
                return true;
            }
            FilesLogger.debug(TAG, "isPictureToBitmapSuccess bitmap path :" + picturePath);
            Bitmap decodeBitmap = DeviceUtils.decodeBitmap(picturePath);
            if (decodeBitmap != null) {
                FilesLogger.debug(TAG, "isPictureToBitmapSuccess pictureMap put bitmap ");
                pictureMap.put(picturePath, decodeBitmap);
                return true;
            }
            FilesLogger.debug(TAG, "pictureMap :" + pictureMap.toString());
        } catch (Exception e) {
            FilesLogger.error(TAG, "getPictureBitmapUserCache exception: " + e.toString());
        }
        return false;
    }

    /**
     * A null or empty array sets no limit and returns true. Null entries are skipped, and the
     * first non-null entry alone decides the result. Example: with min "9.0" and no max, the
     * result is compareVersion(version, "9.0") >= 0. The final false is reached only when every
     * entry is null.
     */
    public boolean isRomVersionInRange(ValueRange[] valueRangeArr) {
        if (valueRangeArr == null || valueRangeArr.length == 0) {
            return true;
        }
        String emuiVersion = DeviceUtils.getEmuiVersion();
        FilesLogger.info(TAG, "curEmuiVersion: " + emuiVersion);
        for (ValueRange valueRange : valueRangeArr) {
            if (valueRange == null) {
                FilesLogger.error(TAG, "version is null");
            } else {
                String minValue = valueRange.getMinValue();
                String maxValue = valueRange.getMaxValue();
                // The four branches cover every combination of empty and set bounds, so any
                // non-null entry returns here. With both bounds set, compareVersion must be
                // non-negative against the minimum and non-positive against the maximum, so both
                // ends are inclusive.
                if (TextUtils.isEmpty(minValue) && TextUtils.isEmpty(maxValue)) {
                    return true;
                }
                if (!TextUtils.isEmpty(minValue) && !TextUtils.isEmpty(maxValue)) {
                    return DeviceUtils.compareVersion(emuiVersion, minValue) >= 0 && DeviceUtils.compareVersion(emuiVersion, maxValue) <= 0;
                }
                if (!TextUtils.isEmpty(minValue) && TextUtils.isEmpty(maxValue)) {
                    return DeviceUtils.compareVersion(emuiVersion, minValue) >= 0;
                }
                if (TextUtils.isEmpty(minValue) && !TextUtils.isEmpty(maxValue)) {
                    return DeviceUtils.compareVersion(emuiVersion, maxValue) <= 0;
                }
            }
        }
        return false;
    }

    /**
     * Checks the banner item for activityId in a fixed order: that it exists, isInTimeRange on its
     * start and end times, its ROM version ranges, then its user tags. Returns false at the first
     * failed check, logging which one.
     */
    public boolean isActivitySatisfied(String activityId) {
        BannerItem brandMarketByActivityId = BrandDiskTabBannerManager.getInstance().getBrandMarketByActivityId(activityId);
        if (brandMarketByActivityId == null) {
            FilesLogger.error(TAG, "brandMarket is null");
            return false;
        } else if (!DeviceUtils.isInTimeRange(brandMarketByActivityId.getStartTime(), brandMarketByActivityId.getEndTime())) {
            FilesLogger.warn(TAG, "time not in range");
            return false;
        } else if (!isRomVersionInRange(brandMarketByActivityId.getRomVersionRanges())) {
            FilesLogger.warn(TAG, "rom version not in range");
            return false;
        } else if (isUserTagMatched(brandMarketByActivityId.getUserTags())) {
            return true;
        } else {
            FilesLogger.warn(TAG, "user tag not in range");
            return false;
        }
    }

    /**
     * A null or empty tag list returns true with no further checks. Otherwise ad display must be
     * available. Then it returns true when any cached user tag's group id equals any configured
     * tag, skipping null user tags and empty ids on both sides. Example: configured ["g1", "g2"]
     * with a user tag id "g2" matches on the second configured tag.
     */
    public boolean isUserTagMatched(String[] strArr) {
        if (strArr == null || strArr.length == 0) {
            FilesLogger.warn(TAG, "userGroupExtIDs is null");
            return true;
        } else if (!AdManager2.getInstance().isAdAvailable()) {
            FilesLogger.warn(TAG, "can't display ad");
            return false;
        } else {
            for (PortraitAndGrade.UserTag userTag : NoticeActivityUtil.getUserTagsUseCache()) {
                if (userTag == null) {
                    FilesLogger.error(TAG, "userTag is null");
                } else {
                    String userGroupExtID = userTag.getUserGroupExtID();
                    if (TextUtils.isEmpty(userGroupExtID)) {
                        FilesLogger.error(TAG, "tag is empty");
                    } else {
                        for (String omTag : strArr) {
                            if (TextUtils.isEmpty(omTag)) {
                                FilesLogger.error(TAG, "omTag is empty");
                            } else if (omTag.equals(userGroupExtID)) {
                                FilesLogger.info(TAG, "match tag: " + omTag);
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Runs the whole refresh as a TaskScheduler3 task and returns at once.
     */
    public void refreshRecommendCards(final boolean z) {
        FilesLogger.info(TAG, "refreshRecommendCards");
        TaskScheduler3.getInstance().submit(new Task() {
            @Override
            public CreateLinkTask.TaskCategory getEnum() {
                return CreateLinkTask.TaskCategory.RECOMMEND_CARD;
            }

            @Override
            public void call() {
                try {
                    // A missing configuration or activity list ends the task without saving, so
                    // the stored cards and the memory list stay as they were and no refresh
                    // broadcast is sent. The same holds for an exception caught below before the
                    // save step.
                    BannerConfig bannerSpacePositionConfig = FmPositionManager.getInstance().findConfigByEntrance("diskTab");
                    if (bannerSpacePositionConfig == null) {
                        FilesLogger.error("refreshRecommendCardsTask", "bannerSpacePositionConfig is null");
                        return;
                    }
                    ActivityItem[] activities = bannerSpacePositionConfig.getActivities();
                    if (activities == null) {
                        FilesLogger.error("refreshRecommendCardsTask", "activities is null");
                        return;
                    }
                    ArrayList sortedRecommendCards = RecommendCardManager.this.getResourceCompleteCards(activities, z);
                    // When no card survives building, saving null clears the stored cards and the
                    // memory list and still broadcasts completion.
                    if (!RecommendCardManager.this.isNotEmpty(sortedRecommendCards)) {
                        FilesLogger.error("refreshRecommendCardsTask", "resourceCompleteCards data error");
                        RecommendCardManager.this.saveRecommendCardsToSp(null, z);
                        return;
                    }
                    FilesLogger.info("refreshRecommendCardsTask", "resourceCompleteCards size: " + sortedRecommendCards.size());
                    // Filters in place, so the same list reference is checked again below.
                    RecommendCardManager.this.filterSatisfiedCards(sortedRecommendCards, z);
                    if (!RecommendCardManager.this.isNotEmpty(sortedRecommendCards)) {
                        FilesLogger.error("refreshRecommendCardsTask", "satisfiedCards data error");
                        RecommendCardManager.this.saveRecommendCardsToSp(null, z);
                        return;
                    }
                    FilesLogger.info("refreshRecommendCardsTask", "satisfiedCards size: " + sortedRecommendCards.size());
                    // Reassigned because getSortedRecommendCards returns a new list of slots
                    // rather than reordering the filtered one.
                    sortedRecommendCards = RecommendCardManager.this.getSortedRecommendCards(sortedRecommendCards);
                    FilesLogger.info("refreshRecommendCardsTask", "sorted cards size: " + sortedRecommendCards.size());
                    // Saving is submitted as its own scheduler task rather than run inside this
                    // one.
                    RecommendCardManager.this.saveRecommendCardsToSp(sortedRecommendCards, z);
                } catch (Exception e) {
                    FilesLogger.error("refreshRecommendCardsTask", "getRecommendCards exception: " + e.toString());
                }
            }
        }, false);
    }

    /**
     * False for null or size 0; used after each stage of the refresh pipeline.
     */
    public final boolean isNotEmpty(ArrayList<RecommendCard> cards) {
        if (cards == null || cards.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing when the application context is unavailable. Otherwise sends the
     * refresh-finished action through LocalBroadcastHelper. Both the empty and the non-empty save
     * paths end here.
     */
    public void sendRefreshFinishBroadcast() {
        Context context = AppContext2.getContext();
        if (context == null) {
            return;
        }
        FilesLogger.info(TAG, "sendBroadcast RECOMMEND_REFRESH_FINISH_ACTION");
        LocalBroadcastHelper.getInstance(context).sendBroadcast(new Intent("com.huawei.hicloud.intent.action.RECOMMEND_REFRESH_FINISH"));
    }

    public void saveRecommendCardsToSp(final ArrayList<RecommendCard> cards, final boolean z) {
        TaskScheduler3.getInstance().submit(new Task() {
            @Override
            public CreateLinkTask.TaskCategory getEnum() {
                return CreateLinkTask.TaskCategory.RECOMMEND_CARD;
            }

            @Override
            public void call() {
                // Clearing the position file first removes stale index keys left by an earlier,
                // longer list before the new count is written.
                PrefsUtil.clear("cloud_disk_recommend_cards_position");
                if (cards == null || cards.size() == 0) {
                    FilesLogger.warn("setHomePageRecommendCardsToSpTask", "save card is empty");
                    // An empty save also empties the memory list. The next read therefore falls
                    // back to preferences, which were just cleared and give a count of 0.
                    RecommendCardManager.this.recommendCards.clear();
                    RecommendCardManager.this.sendRefreshFinishBroadcast();
                    return;
                }
                try {
                    // ArrayList.clone is shallow, so the memory list and the caller's list hold
                    // the same card objects. If cloning throws, the earlier memory list is kept.
                    RecommendCardManager.this.recommendCards = (ArrayList) cards.clone();
                } catch (Exception e) {
                    FilesLogger.error("setHomePageRecommendCardsToSpTask", "clone error: " + e.toString());
                }
                int size = cards.size();
                FilesLogger.info("setHomePageRecommendCardsToSpTask", "recommendCards size " + size);
                // The count includes null entries. Those indices get no keys, so reading them back
                // yields a card with every field at its default.
                RecommendCardManager.this.saveNum(size);
                for (int i = 0; i < size; i++) {
                    RecommendCard recommendCard2 = cards.get(i);
                    if (recommendCard2 != null) {
                        String picturePath = recommendCard2.getPicturePath();
                        // Empty strings are not written; the readers default to "" anyway, so the
                        // stored value reads back the same.
                        if (!TextUtils.isEmpty(picturePath)) {
                            RecommendCardManager.this.savePicturePath(i, picturePath);
                        }
                        String title = recommendCard2.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            RecommendCardManager.this.saveTitle(i, title);
                        }
                        String remark = recommendCard2.getRemark();
                        if (!TextUtils.isEmpty(remark)) {
                            RecommendCardManager.this.saveRemark(i, remark);
                        }
                        String button = recommendCard2.getButton();
                        if (!TextUtils.isEmpty(button)) {
                            RecommendCardManager.this.saveButton(i, button);
                        }
                        RecommendCardManager.this.saveCardAttributes(i, recommendCard2);
                    }
                }
                RecommendCardManager.this.sendRefreshFinishBroadcast();
            }
        }, false);
    }

    /**
     * Writes the remaining fields of one card under index-suffixed keys. Values equal to the
     * readers' defaults are skipped, which reads back the same: empty strings, priority 0 and card
     * refresh 0. The fixed and notify-bar flags are always written.
     */
    public final void saveCardAttributes(int index, RecommendCard recommendCard) {
        NotifyMessage notifyMessage = recommendCard.getNotifyMessage();
        if (notifyMessage != null) {
            String type = notifyMessage.getType();
            if (!TextUtils.isEmpty(type)) {
                saveNotifyType(index, type);
            }
            String uri = notifyMessage.getUri();
            if (!TextUtils.isEmpty(uri)) {
                saveNotifyUri(index, uri);
            }
        }
        int priority = recommendCard.getPriority();
        if (priority != 0) {
            savePriority(index, priority);
        }
        boolean isFixed = recommendCard.isFixed();
        saveFixed(index, isFixed);
        String activityId = recommendCard.getActivityId();
        if (!TextUtils.isEmpty(activityId)) {
            saveActivityId(index, activityId);
        }
        String activityType = recommendCard.getActivityType();
        if (!TextUtils.isEmpty(activityType)) {
            saveActivityType(index, activityType);
        }
        FilesLogger.info(TAG, "setHomePageRecommendCardsToSpTask set sp index: " + index + ", activityId: " + activityId + ", activityType: " + activityType + ", priority: " + priority + ", fixed: " + isFixed);
        saveNotifyBar(index, recommendCard.isNotifyBar());
        int cardRefresh = recommendCard.getCardRefresh();
        if (cardRefresh != 0) {
            saveCardRefresh(index, cardRefresh);
        }
        String description = recommendCard.getDescription();
        if (!TextUtils.isEmpty(description)) {
            saveDescription(index, description);
        }
        String notifyBarTitle = recommendCard.getNotifyBarTitle();
        if (!TextUtils.isEmpty(notifyBarTitle)) {
            saveNotifyBarTitle(index, notifyBarTitle);
        }
        String notifyBarDescription = recommendCard.getNotifyBarDescription();
        if (!TextUtils.isEmpty(notifyBarDescription)) {
            saveNotifyBarDescription(index, notifyBarDescription);
        }
    }

    /**
     * The key uses the activity id when it is set and the type is non-empty; for example, id "A1"
     * gives "last_notify_time_A1". With an empty id the type is used instead. A non-empty id with
     * an empty type writes nothing.
     */
    public void clearLastNotifyTime(String activityId, String activityType) {
        FilesLogger.info(TAG, "clearLastNotifyTime, activityId: " + activityId + ", activityType: " + activityType);
        if (TextUtils.isEmpty(activityId)) {
            PrefsUtil.putLong(AppContext2.getContext(), "cloud_disk_recommend_cards_time", "last_notify_time_" + activityType, 0L);
        } else if (!TextUtils.isEmpty(activityType)) {
            PrefsUtil.putLong(AppContext2.getContext(), "cloud_disk_recommend_cards_time", "last_notify_time_" + activityId, 0L);
        }
    }

    /**
     * Holds the shared instance, created when the holder class is first initialized; getInstance
     * returns it. The constructor is public, so other instances can exist, but they still share
     * the static pictureMap.
     */
    public static class InstanceHolder {
        public static RecommendCardManager instance = new RecommendCardManager();

        public static RecommendCardManager get(){
            return instance;
        }
    }

    public static RecommendCardManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Starts with an empty list so recommendCards is non-null before any save or read.
     */
    public RecommendCardManager() {
        this.recommendCards = new ArrayList<>();
    }

    public final void fillEmptySlots(ArrayList<RecommendCard> sourceCards, ArrayList<RecommendCard> slots) {
        // The sortCards result is taken once, before any slot is filled; sourceCards itself then
        // shrinks as its front cards are used.
        ArrayList<RecommendCard> sortCards = sortCards(sourceCards);
        FilesLogger.info(TAG, "getSceneCards size: " + sortCards.size());
        // Slots with an empty picture path are placeholders. They are filled first from the
        // sortCards result, then from the front of sourceCards, which is consumed as it goes. A null
        // at the front is still consumed but leaves the slot empty. The loop returns once both
        // sources are exhausted.
        for (int i = 0; i < slots.size() && i < 100; i++) {
            RecommendCard recommendCard = slots.get(i);
            // Null slots are logged and left as they are, so only non-null slots with an empty
            // picture path count as free. The bound of 100 matches the slot count built by
            // getSortedRecommendCards.
            if (recommendCard == null) {
                FilesLogger.error(TAG, "recommendCard is null");
            } else if (TextUtils.isEmpty(recommendCard.getPicturePath())) {
                if (sortCards.size() > 0) {
                    RecommendCard recommendCard2 = sortCards.get(0);
                    if (recommendCard2 != null) {
                        FilesLogger.info(TAG, "sort list, activityId: " + recommendCard2.getActivityId() + ", activityType: " + recommendCard2.getActivityType());
                        slots.set(i, recommendCard2);
                    }
                    sortCards.remove(0);
                } else if (sourceCards.size() > 0) {
                    RecommendCard recommendCard3 = sourceCards.get(0);
                    if (recommendCard3 != null) {
                        FilesLogger.info(TAG, "sort resourceCompleteCards, activityId: " + recommendCard3.getActivityId() + ", activityType: " + recommendCard3.getActivityType());
                        slots.set(i, recommendCard3);
                    }
                    sourceCards.remove(0);
                } else {
                    FilesLogger.warn(TAG, "sort no card");
                    return;
                }
            }
        }
    }

    /**
     * Pins each fixed card to slot priority - 1 and removes it from sourceCards, decrementing i so
     * the element shifted into its place is visited next. Example: a fixed card with priority 3
     * lands at slot index 2. Non-fixed cards and cards with priority above 100 stay in sourceCards
     * for fillEmptySlots. A later fixed card with the same priority would overwrite the earlier
     * one in that slot.
     */
    public final void moveFixedCards(ArrayList<RecommendCard> sourceCards, ArrayList<RecommendCard> slots) {
        for (int i = 0; i < sourceCards.size(); i++) {
            RecommendCard recommendCard = sourceCards.get(i);
            if (recommendCard == null) {
                FilesLogger.error(TAG, "card is null");
            } else {
                int priority = recommendCard.getPriority();
                if (priority > 100) {
                    FilesLogger.error(TAG, "priority more than MAX");
                } else if (recommendCard.isFixed()) {
                    FilesLogger.info(TAG, "fixed priority: " + priority + ", activityId: " + recommendCard.getActivityId() + ", activityType: " + recommendCard.getActivityType());
                    slots.set(priority - 1, sourceCards.get(i));
                    sourceCards.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Removes in place each card that is null, has an empty type, or is a brand-market card
     * failing isActivitySatisfied. An empty id also removes a card, unless its type is
     * cloud_h5_incentive, which may lack one. Each removal decrements i so the shifted element is
     * checked next, while cards of other types with a type and an id pass unchecked.
     */
    public final void filterSatisfiedCards(ArrayList<RecommendCard> cards, boolean z) {
        for (int i = 0; i < cards.size(); i++) {
            RecommendCard recommendCard = cards.get(i);
            if (recommendCard == null) {
                FilesLogger.error(TAG, "card is null");
                cards.remove(i);
                i--;
                continue;
            }
            String activityType = recommendCard.getActivityType();
            if (TextUtils.isEmpty(activityType)) {
                FilesLogger.error(TAG, "activityType is isEmpty");
                cards.remove(i);
                i--;
                continue;
            }
            String activityId = recommendCard.getActivityId();
            if (TextUtils.isEmpty(activityId) && !activityType.equals("cloud_h5_incentive")) {
                FilesLogger.error(TAG, "setSatisfiedCards activityId is isEmpty");
                cards.remove(i);
                i--;
                continue;
            }
            if (activityType.equals("cloud_brand_markets")) {
                if (!isActivitySatisfied(activityId)) {
                    FilesLogger.warn(TAG, "activityId: " + activityId + ", activityType: " + activityType + ", priority: " + recommendCard.getPriority() + ", not satisfied");
                    cards.remove(i);
                    i--;
                    // A rejected brand-market card also has its notify time reset to 0.
                    clearLastNotifyTime(activityId, activityType);
                    continue;
                }
                FilesLogger.info(TAG, "activityId: " + activityId + ", activityType: " + activityType + ", priority: " + recommendCard.getPriority() + ", satisfied");
            }
        }
    }

    // Resets stored notify times whose card is no longer in the list
    public final void removeExpiredNotifyCards(ArrayList<RecommendCard> cards) {
        String idOrType;
        // Works on the time preferences file; a null file or a null map ends the method without
        // changes.
        SharedPreferences instance = PrefsHelper.getSharedPreferences(AppContext2.getContext(), "cloud_disk_recommend_cards_time", 0);
        if (instance == null) {
            return;
        }
        Map<String, ?> all = instance.getAll();
        if (all == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry != null) {
                String key = entry.getKey();
                // Only entries with a non-empty key and a non-zero long value are considered. The
                // known prefix is stripped to leave the id or type; for example,
                // "last_notify_time_A1" gives "A1". Keys with neither prefix are left alone.
                if (instance.getLong(key, 0L) != 0L && !TextUtils.isEmpty(key)) {
                    if (key.contains("last_notify_time_")) {
                        idOrType = key.replaceAll("last_notify_time_", "");
                    } else if (key.contains("first_show_time_")) {
                        idOrType = key.replaceAll("first_show_time_", "");
                    } else {
                        idOrType = "";
                    }
                    if (!TextUtils.isEmpty(idOrType)) {
                        clearNotifyTimeIfCardMissing(cards, instance, key, idOrType);
                    }
                }
            }
        }
    }

    /**
     * Linear search for a non-null card whose activity id or activity type equals idOrType. If
     * none matches, the key is set to 0 and written synchronously with commit.
     */
    public final void clearNotifyTimeIfCardMissing(ArrayList<RecommendCard> cards, SharedPreferences instance, String key, String idOrType) {
        boolean found = false;
        Iterator<RecommendCard> it = cards.iterator();
        while (it.hasNext()) {
            RecommendCard next = it.next();
            if (next != null) {
                String activityId = next.getActivityId();
                if ((!TextUtils.isEmpty(activityId) && activityId.equals(idOrType)) || ((!TextUtils.isEmpty(next.getActivityType()) && next.getActivityType().equals(idOrType)))) {
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            FilesLogger.warn(TAG, "card not exist, key: " + key);
            instance.edit().putLong(key, 0L).commit();
        }
    }

    /**
     * Lays out cards in 100 ordered slots, and the steps must run in this order. Fixed cards claim
     * their priority slot before fillEmptySlots hands out the free slots; leftover free slots are
     * then dropped, and only then are notify times reset for cards not in the final list. Example,
     * if sortCards yields nothing: source B (priority 1), C (priority 2) and A (fixed, priority 3)
     * end as B, C, A, and the other 97 slots are removed.
     */
    public final ArrayList<RecommendCard> getSortedRecommendCards(ArrayList<RecommendCard> sourceCards) {
        FilesLogger.info(TAG, "getSortedRecommendCards");
        ArrayList<RecommendCard> slots = new ArrayList<>();
        // Each slot starts as a fresh RecommendCard. fillEmptySlots and removeEmptyCards treat a
        // slot as free when its picture path is empty.
        for (int i = 0; i < 100; i++) {
            slots.add(new RecommendCard());
        }
        moveFixedCards(sourceCards, slots);
        fillEmptySlots(sourceCards, slots);
        removeEmptyCards(slots);
        removeExpiredNotifyCards(slots);
        return slots;
    }

    /**
     * Shares the 100-slot bound of fillEmptySlots; entries beyond the hundredth position are not
     * examined.
     */
    public final void removeEmptyCards(ArrayList<RecommendCard> cards) {
        // Placeholders are removed in place, and index-- revisits the shifted index. Null entries
        // are kept.
        for (int index = 0; index < cards.size() && index < 100; index++) {
            RecommendCard recommendCard = cards.get(index);
            if (recommendCard == null) {
                FilesLogger.error(TAG, "delEmptyCards recommendCard is null");
            } else if (TextUtils.isEmpty(recommendCard.getPicturePath())) {
                cards.remove(index);
                index--;
            }
        }
    }

    /**
     * Checks each card for a non-null value, an activity id and an activity type, logging any card
     * that lacks one. Returns sortedCards after ordering it with RecommendCardComparator; the
     * input list is not changed.
     */
    public final ArrayList<RecommendCard> sortCards(ArrayList<RecommendCard> cards) {
        ArrayList<RecommendCard> sortedCards = new ArrayList<>();
        for (int index = 0; index < cards.size(); index++) {
            RecommendCard recommendCard = cards.get(index);
            if (recommendCard == null) {
                FilesLogger.error(TAG, "sort tempCard is null");
            } else if (TextUtils.isEmpty(recommendCard.getActivityId())) {
                FilesLogger.warn(TAG, "sort activityId is empty");
            } else if (TextUtils.isEmpty(recommendCard.getActivityType())) {
                FilesLogger.error(TAG, "sort activityType is empty");
            } else {
                recommendCard.getCardRefresh();
            }
        }
        Collections.sort(sortedCards, new RecommendCardComparator());
        return sortedCards;
    }

    /**
     * Readers for the position preferences file. Each field is stored under its own prefix plus
     * the card index; for example, index 2's picture path is under "picture_path_2". String fields
     * default to "".
     */
    public String getPicturePath(int num) {
        return PrefsUtil.getString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "picture_path_" + num, "");
    }

    /**
     * Defaults to 0, the same value saveCardAttributes skips writing.
     */
    public int getPriority(int num) {
        return PrefsUtil.getInt(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "priority_" + num, 0);
    }

    public String getRemark(int num) {
        return PrefsUtil.getString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "remark_" + num, "");
    }

    public String getTitle(int num) {
        return PrefsUtil.getString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "title_" + num, "");
    }

    /**
     * Returns the memory list itself when it holds any card. Otherwise it builds getNum cards from
     * the position preferences, one per index, and caches a shallow clone of the result. With a
     * count of 0 the cache stays empty, so every later call reads preferences again.
     */
    public ArrayList<RecommendCard> getHomePageRecommendCardsFromSp() {
        ArrayList<RecommendCard> cachedCards = this.recommendCards;
        if (cachedCards != null && cachedCards.size() > 0) {
            return this.recommendCards;
        }
        int num = getNum();
        FilesLogger.info(TAG, "getHomePageRecommendCardsFromSp begin, num: " + num);
        ArrayList<RecommendCard> cards = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            RecommendCard recommendCard = new RecommendCard();
            String picturePath = getPicturePath(i);
            recommendCard.setPicturePath(picturePath);
            recommendCard.setTitle(getTitle(i));

            recommendCard.setRemark(getRemark(i));
            recommendCard.setButton(getButton(i));
            // Every rebuilt card gets a non-null NotifyMessage, even when its stored type and uri
            // are empty.
            NotifyMessage notifyMessage = new NotifyMessage();
            notifyMessage.setType(getNotifyType(i));
            notifyMessage.setUri(getNotifyUri(i));
            recommendCard.setNotifyMessage(notifyMessage);
            String activityId = getActivityId(i);
            recommendCard.setActivityId(activityId);
            String activityType = getActivityType(i);
            recommendCard.setActivityType(activityType);
            int priority = getPriority(i);
            recommendCard.setPriority(priority);
            boolean isFixed = isFixed(i);
            recommendCard.setFixed(isFixed);
            recommendCard.setNotifyBarTitle(getNotifyBarTitle(i));
            recommendCard.setCardRefresh(getCardRefresh(i));
            recommendCard.setDescription(getDescription(i));
            recommendCard.setNotifyBarDescription(getNotifyBarDescription(i));
            recommendCard.setNotifyBar(isNotifyBar(i));
            FilesLogger.info(TAG, "get sp index: " + i + ", activityId: " + activityId + ", activityType: " + activityType + ", priority: " + priority + ", fixed: " + isFixed);
            cards.add(recommendCard);
        }
        try {
            this.recommendCards = (ArrayList) cards.clone();
            return cards;
        } catch (Exception e) {
            FilesLogger.error(TAG, "clone error: " + e.toString());
            return cards;
        }
    }

    /**
     * Orders cards by ascending getSortIndex, then applies fixed rules among three activity types
     * when the sort indices are equal. The cloud_gallery_release_space type comes before
     * cloud_two_hundred_guid and clear_cloudback_over_months. The cloud_two_hundred_guid type
     * comes after both of the others.
     */
    public static class RecommendCardComparator implements Comparator<RecommendCard>, Serializable {
        private static final long serialVersionUID = 2902329127356911540L;

        public RecommendCardComparator() {
        }

        @Override
        public int compare(RecommendCard recommendCard, RecommendCard recommendCard2) {
            // The difference of the two sort indices gives the order; for example, indices 1 and 4
            // return -3, so the first card sorts earlier.
            if (recommendCard.getSortIndex() != recommendCard2.getSortIndex()) {
                return recommendCard.getSortIndex() - recommendCard2.getSortIndex();
            }
            if ("cloud_gallery_release_space".equals(recommendCard.getActivityType()) && "cloud_two_hundred_guid".equals(recommendCard2.getActivityType())) {
                return -1;
            }
            if ("cloud_gallery_release_space".equals(recommendCard.getActivityType()) && "clear_cloudback_over_months".equals(recommendCard2.getActivityType())) {
                return -1;
            }
            if ("cloud_two_hundred_guid".equals(recommendCard.getActivityType()) && "cloud_gallery_release_space".equals(recommendCard2.getActivityType())) {
                return 1;
            }
            if ("cloud_two_hundred_guid".equals(recommendCard.getActivityType()) && "clear_cloudback_over_months".equals(recommendCard2.getActivityType())) {
                return 1;
            }
            if ("clear_cloudback_over_months".equals(recommendCard.getActivityType()) && "cloud_gallery_release_space".equals(recommendCard2.getActivityType())) {
                return 1;
            }
            // Any other pair with equal sort indices returns -1, putting the first argument first.
            return -1;
        }
    }

    /**
     * The card count written by saveNum. It is 0 when absent, which makes
     * getHomePageRecommendCardsFromSp build an empty list.
     */
    public int getNum() {
        return PrefsUtil.getInt(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "num", 0);
    }

    public String getButton(int num) {
        return PrefsUtil.getString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "button_" + num, "");
    }

    public int getCardRefresh(int num) {
        return PrefsUtil.getInt(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "card_refresh_" + num, 0);
    }

    public String getDescription(int num) {
        return PrefsUtil.getString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "description_" + num, "");
    }

    public String getActivityId(int num) {
        return PrefsUtil.getString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "activity_id_" + num, "");
    }

    public String getActivityType(int num) {
        return PrefsUtil.getString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "activity_type_" + num, "");
    }

    /**
     * Boolean fields default to false, and saveCardAttributes always writes them.
     */
    public boolean isFixed(int num) {
        return PrefsUtil.getBoolean(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "fixed_" + num, false);
    }

    public String getNotifyBarDescription(int num) {
        return PrefsUtil.getString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "notify_bar_description_" + num, "");
    }

    public boolean isNotifyBar(int num) {
        return PrefsUtil.getBoolean(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "notify_bar_" + num, false);
    }

    public String getNotifyBarTitle(int num) {
        return PrefsUtil.getString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "notify_bar_title_" + num, "");
    }

    public String getNotifyType(int num) {
        return PrefsUtil.getString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "notify_type_" + num, "");
    }

    public String getNotifyUri(int num) {
        return PrefsUtil.getString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "notify_uri_" + num, "");
    }

    /**
     * The writers mirror the readers above, using the same prefix plus index. saveNum records how
     * many indices the readers should scan.
     */
    public void saveNum(int num) {
        PrefsUtil.putInt(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "num", num);
    }

    public void savePicturePath(int num, String value) {
        PrefsUtil.putString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "picture_path_" + num, value);
    }

    public void saveTitle(int num, String value) {
        PrefsUtil.putString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "title_" + num, value);
    }

    public void saveRemark(int num, String value) {
        PrefsUtil.putString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "remark_" + num, value);
    }

    public void saveButton(int num, String value) {
        PrefsUtil.putString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "button_" + num, value);
    }

    public void saveCardRefresh(int num, int value) {
        PrefsUtil.putInt(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "card_refresh_" + num, value);
    }

    public void saveNotifyType(int num, String value) {
        PrefsUtil.putString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "notify_type_" + num, value);
    }

    public void saveNotifyUri(int num, String value) {
        PrefsUtil.putString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "notify_uri_" + num, value);
    }

    public void saveDescription(int num, String value) {
        PrefsUtil.putString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "description_" + num, value);
    }

    public void saveNotifyBarTitle(int num, String value) {
        PrefsUtil.putString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "notify_bar_title_" + num, value);
    }

    public void saveNotifyBarDescription(int num, String value) {
        PrefsUtil.putString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "notify_bar_description_" + num, value);
    }

    public void saveNotifyBar(int num, boolean value) {
        PrefsUtil.putBoolean(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "notify_bar_" + num, value);
    }

    public void savePriority(int num, int value) {
        PrefsUtil.putInt(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "priority_" + num, value);
    }

    public void saveActivityId(int num, String value) {
        PrefsUtil.putString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "activity_id_" + num, value);
    }

    public void saveActivityType(int num, String value) {
        PrefsUtil.putString(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "activity_type_" + num, value);
    }

    public void saveFixed(int num, boolean value) {
        PrefsUtil.putBoolean(AppContext2.getContext(), "cloud_disk_recommend_cards_position", "fixed_" + num, value);
    }

    /**
     * A cached bitmap is returned only when it is not recycled. Otherwise the path is decoded and
     * a non-null result is cached, replacing any recycled entry. After a null decode or an
     * exception, the path is decoded once more without caching, and that result is returned even
     * if null.
     */
    public Bitmap getPictureBitmap(String imgPath) {
        try {
            Bitmap bitmap = pictureMap.get(imgPath);
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
            Bitmap decodedBitmap = DeviceUtils.decodeBitmap(imgPath);
            if (decodedBitmap != null) {
                pictureMap.put(imgPath, decodedBitmap);
                return decodedBitmap;
            }
        } catch (Exception e) {
            FilesLogger.error(TAG, "getPictureBitmapUserCache exception: " + e.toString());
        }
        return DeviceUtils.decodeBitmap(imgPath);
    }
}
