/*
 * Cancellable task that lists the image or video albums of a remote device through the media
 * library and delivers them to a handler as category items. execute picks images or videos from
 * mediaType. queryAlbums fetches every album page plus the three newest assets.
 * albumsToBucketItems turns the albums into bucket items with up to three thumbnails each, and
 * fillAllCategoryThumbnails gives the combined all-items category its covers. queryAlbums sets
 * selfId, mediaLibrary and remoteRootPath, and the later helpers read them, so the helpers must
 * run after it. The result goes out as message 7, or as message 3 on cancellation.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.presenter.manager.DistributedManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ohos.media.medialibrary.MediaLibrary;
import ohos.media.medialibrary.MediaManager;
import ohos.media.medialibrary.asset.Album;
import ohos.media.medialibrary.asset.FileAsset;
import ohos.media.medialibrary.asset.ImageAsset;
import ohos.media.medialibrary.asset.VideoAsset;
import ohos.media.medialibrary.support.FetchOptions;
import ohos.media.medialibrary.support.FetchResult;

public class RemoteBucketScanTask extends RemoteTask {

    /**
     * Receives message 7 with the bucket list, or message 3 on cancel; both paths send without a
     * null check.
     */
    public Handler handler;

    /**
     * 0 selects images and any other value selects videos; it is also returned as arg1 of both
     * messages.
     */
    public int mediaType;

    public Context context;
    public String deviceId;
    public File rootFile;
    /**
     * Set in queryAlbums from DistributedManager; used in the fetch options, in bucket items and
     * as the prefix of thumbnail cache keys.
     */
    public String selfId;
    public MediaLibrary mediaLibrary;

    /**
     * External storage root of the remote device, set in queryAlbums and copied into every bucket
     * item.
     */
    public String remoteRootPath;

    public RemoteBucketScanTask(Context context, Handler handler, int mediaType, String deviceId, File rootFile) {
        this.handler = handler;
        this.mediaType = mediaType;
        this.context = context;
        this.deviceId = deviceId;
        this.rootFile = rootFile;
    }

    /**
     * Close errors are only logged, so they cannot replace the value queryAlbums returns.
     */
    public final void closeFetchResult(FetchResult fetchResult) {
        if (fetchResult != null) {
            try {
                fetchResult.close();
            } catch (Exception e) {
                FilesLogger.e("ScanRemoteBucketsTask", "closeFetchResult error: " + e.toString());
            }
        }
    }

    @Override
    public void execute() {
        ArrayList<CategoryItem> validResult;
        // Its hashCode is sent as arg2 of the result message.
        File absoluteFile = this.rootFile.getAbsoluteFile();
        ArrayList<CategoryItem> retList = null;
        try {
            if (this.mediaType == 0) {
                validResult = queryAlbums(CategoryEnum.IMAGE);
            } else {
                validResult = queryAlbums(CategoryEnum.VIDEO);
            }
            // A null result, from no albums or an error inside queryAlbums, still produces a
            // message, with an empty list.
            if (validResult == null) {
                FilesLogger.i("ScanRemoteBucketsTask", "loadImagesOrVideo() validResult=null");
            } else {
                retList = ListUtils.filterBuckets(validResult);
            }
        } catch (Exception e) {
            FilesLogger.e("ScanRemoteBucketsTask", "exception: " + e.toString());
        }
        if (retList == null) {
            retList = new ArrayList<>();
        }
        FilesLogger.i("ScanRemoteBucketsTask", "retList size= " + retList.size() + ", " + this.mediaType);
        // No result message is sent once cancellation has been requested.
        if (!isCancelRequested()) {
            Message message = Message.obtain();
            message.what = 7;
            message.obj = retList;
            message.arg1 = this.mediaType;
            message.arg2 = absoluteFile.hashCode();
            this.handler.sendMessage(message);
        }
    }

    @Override
    public void onTaskCancelled() {
        // Message 3 carries no list, only the media type in arg1.
        Message message = Message.obtain();
        message.what = 3;
        message.obj = null;
        message.arg1 = this.mediaType;
        this.handler.sendMessage(message);
    }

    public final ArrayList<CategoryItem> queryAlbums(CategoryEnum categoryEnum) {
        // One selection serves both the album listing and the fetch of the three newest assets.
        String selection = RemoteFileQuery.appendVolumeSelection(MediaCategoryQuery.getSelectionForCategory(categoryEnum, "", true));
        FilesLogger.i("ScanRemoteBucketsTask", "getImageOrVideoAlbums() selection:" + selection);
        // These assignments must come before the fetches and helper calls below, which read
        // mediaLibrary, selfId and remoteRootPath.
        this.mediaLibrary = MediaManager.getInstance(this.context);
        this.selfId = DistributedManager.getInstance().getSelfId(this.deviceId);
        ArrayList<Album> albums = new ArrayList();
        FetchOptions options = new FetchOptions.Builder().setSelfId(this.selfId).setSelection(selection).setSortOrder("date_modified desc").build();
        // only the newest three assets are needed for the cover thumbnails
        FetchOptions topOptions = new FetchOptions.Builder().setSelfId(this.selfId).setSelection(selection).setSortOrder("date_modified desc" + " limit 3").build();
        // Created before any fetch; it receives the summed count and its cover thumbnails only
        // when albums are found.
        CategoryItem allCategory = MediaCategoryQuery.createAllCategory(this.context, categoryEnum);
        this.remoteRootPath = this.mediaLibrary.getExternalStorageDirectory(this.selfId);
        FilesLogger.i("ScanRemoteBucketsTask", "getImageOrVideoAlbums()  get mRemoteRootPath");
        FetchResult fetchResult = null;
        ArrayList<CategoryItem> bucketItems = null;
        try {
            // The inner catch turns any Throwable into a null or partial result, and the outer
            // finally closes the asset fetch either way.
            try {
                int albumCount = 0;
                // When no-media files are to be shown, file albums and file assets are used (type
                // 0); otherwise image albums (type 1) or video albums (type 2), chosen by
                // category.
                if (MediaCategoryQuery.isShowNoMediaFiles()) {
                    albumCount = fetchAlbums(albums, options, 0);
                    fetchResult = this.mediaLibrary.getFileAssets(topOptions);
                } else if (categoryEnum == CategoryEnum.IMAGE) {
                    albumCount = fetchAlbums(albums, options, 1);
                    fetchResult = this.mediaLibrary.getImages(topOptions);
                } else {
                    albumCount = fetchAlbums(albums, options, 2);
                    fetchResult = this.mediaLibrary.getVideos(topOptions);
                }
                // Zero albums leaves bucketItems null, so execute sends an empty list.
                if (albumCount > 0) {
                    bucketItems = albumsToBucketItems(albums, allCategory);
                    fillAllCategoryThumbnails(fetchResult, allCategory);
                    MediaCategoryQuery.insertAllCategory(bucketItems, allCategory, categoryEnum);
                }
            } catch (Throwable e) {
                FilesLogger.e("ScanRemoteBucketsTask", "getImageOrVideoAlbums " + categoryEnum + " exception: " + e.toString());
            }
            // Null when no albums were found or the fetch threw before conversion; if a later step
            // throws after conversion, the list comes back without the all-items category
            // inserted.
            return bucketItems;
        } finally {
            closeFetchResult(fetchResult);
        }
    }

    /**
     * Loads the first page of albums, then requests further pages until the list holds the
     * reported total or an update returns nothing, passing the page number times a fixed step. It
     * returns the total from the first call, not the list size. Example: total 300 with 100 loaded
     * means update calls for page 1, 2 and so on, until the list holds 300 or an update returns 0.
     * An unknown type gives 0 and skips the loop.
     */
    public final int fetchAlbums(List<Album> albums, FetchOptions fetchOptions, int type) {
        int albumCount;
        if (type == 0) {
            albumCount = this.mediaLibrary.getFileAlbums(albums, fetchOptions);
        } else if (type == 1) {
            albumCount = this.mediaLibrary.getImageAlbums(albums, fetchOptions);
        } else if (type != 2) {
            albumCount = 0;
        } else {
            albumCount = this.mediaLibrary.getVideoAlbums(albums, fetchOptions);
        }
        int page = 1;
        int updated = albumCount;
        // keep loading further pages until all albums are in the list or nothing more comes back
        while (albumCount > albums.size() && updated > 0) {
            if (type == 0) {
                updated = this.mediaLibrary.updateFileAlbums(albums, fetchOptions, page * 123456);
            } else if (type == 1) {
                updated = this.mediaLibrary.updateImageAlbums(albums, fetchOptions, page * 123456);
            } else {
                updated = this.mediaLibrary.updateVideoAlbums(albums, fetchOptions, page * 123456);
            }
            page++;
        }
        return albumCount;
    }

    /**
     * Fills the all-items category from at most three assets: the first sets its main cover
     * fields, and the next ones are appended to its lists. Thumbnail paths come from the shared
     * cache keyed by selfId plus asset id, and are read from the asset and cached on a miss. An
     * object of any other type ends the loop and keeps the covers already set.
     */
    public final void fillAllCategoryThumbnails(FetchResult fetchResult, CategoryItem categoryItem) {
        if (fetchResult == null || fetchResult.getCount() == 0) {
            return;
        }
        for (int i = 0; i < fetchResult.getCount() && i != 3; i++) {
            HashMap<String, String> thumbnailCache = DistributedManager.getInstance().getThumbnailCache();
            Object positionObject = fetchResult.getPositionObject(i);
            int id;
            String thumbnailPath;
            long size;
            int orientation;
            if (positionObject instanceof ImageAsset) {
                ImageAsset imageAsset = (ImageAsset) positionObject;
                id = imageAsset.getId();
                String key = this.selfId + id;
                thumbnailPath = thumbnailCache.get(key);
                if (thumbnailPath == null) {
                    thumbnailPath = imageAsset.getThumbnailPath();
                    thumbnailCache.put(key, thumbnailPath);
                }
                size = imageAsset.getSize();
                orientation = imageAsset.getOrientation();
            } else if (positionObject instanceof VideoAsset) {
                VideoAsset videoAsset = (VideoAsset) positionObject;
                id = videoAsset.getId();
                String key = this.selfId + id;
                thumbnailPath = thumbnailCache.get(key);
                if (thumbnailPath == null) {
                    thumbnailPath = videoAsset.getThumbnailPath();
                    thumbnailCache.put(key, thumbnailPath);
                }
                size = videoAsset.getSize();
                // Video assets are always given orientation 0.
                orientation = 0;
            } else if (positionObject instanceof FileAsset) {
                FileAsset fileAsset = (FileAsset) positionObject;
                id = fileAsset.getId();
                String key = this.selfId + id;
                thumbnailPath = thumbnailCache.get(key);
                if (thumbnailPath == null) {
                    thumbnailPath = fileAsset.getThumbnailPath();
                    thumbnailCache.put(key, thumbnailPath);
                }
                size = fileAsset.getSize();
                orientation = fileAsset.getOrientation();
            } else {
                return;
            }
            if (i == 0) {
                categoryItem.setMediaId(id);
                categoryItem.setSelfId(this.selfId);
                categoryItem.setFilePath(thumbnailPath);
                categoryItem.setSize(size);
                categoryItem.setOrientation(orientation);
            } else {
                categoryItem.getMediaIdList().add(Integer.valueOf(id));
                categoryItem.getFilePathList().add(thumbnailPath);
                categoryItem.getSizeList().add(Long.valueOf(size));
                categoryItem.getOrientationList().add(Integer.valueOf(orientation));
            }
        }
    }

    /**
     * Builds one remote bucket item per album that has a path, with up to three thumbnails each,
     * and stores the summed asset count in the all-items category.
     */
    public final ArrayList<CategoryItem> albumsToBucketItems(List<Album> albums, CategoryItem categoryItem) {
        if (albums != null && !albums.isEmpty()) {
            ArrayList<CategoryItem> bucketItems = new ArrayList<>();
            int allCounts = 0;
            for (Album album : albums) {
                FilesLogger.i("ScanRemoteBucketsTask", "albumsToBucketItems album name: " + album.getAlbumName() + ", count: " + album.getAssetCount());
                allCounts += album.getAssetCount();
                CategoryItem bucketItem = new CategoryItem(album.getAlbumName(), album.getAlbumId());
                // The album date is multiplied by 1000 before it is stored.
                bucketItem.setDateModified(album.getDateModified() * 1000);
                bucketItem.setRemote(true);
                bucketItem.setCount(album.getAssetCount());
                // An album with no path produces no bucket item.
                if (album.getAlbumPath() == null) {
                    allCounts--;
                } else {
                    bucketItem.setAlbumPath(album.getAlbumPath());
                    ArrayList<String> thumbnailPathList = album.getThumbnailPathList();
                    ArrayList<Integer> mediaIdList = album.getMediaIdList();
                    ArrayList<Integer> orientationList = album.getOrientationList();
                    // An error in one album's thumbnails, such as a media id list shorter than the
                    // path list, is logged, and the item is still added with the thumbnails read
                    // so far.
                    try {
                        int index = 0;
                        while (index < thumbnailPathList.size() && index != 3) {
                            int mediaId = mediaIdList.get(index).intValue();
                            String thumbnailPath = thumbnailPathList.get(index);
                            long length = new File(thumbnailPath).length();
                            // Fills the same cache that fillAllCategoryThumbnails reads, under the
                            // key selfId plus media id.
                            DistributedManager.getInstance().getThumbnailCache().put(this.selfId + mediaId, thumbnailPath);
                            if (index == 0) {
                                bucketItem.setFilePath(thumbnailPath);
                                bucketItem.setSize(length);
                                bucketItem.setMediaId(mediaId);
                                bucketItem.setOrientation(getOrientationAt(orientationList, 0));
                                if (bucketItem.getOrientation() != 0) {
                                    FilesLogger.i("ScanRemoteBucketsTask", "need rotate filePath: " + bucketItem.getFilePath() + ", id: " + bucketItem.getMediaId() + ", orientation: " + bucketItem.getOrientation());
                                }
                            } else {
                                bucketItem.getFilePathList().add(thumbnailPath);
                                bucketItem.getSizeList().add(Long.valueOf(length));
                                bucketItem.getMediaIdList().add(Integer.valueOf(mediaId));
                                bucketItem.getOrientationList().add(Integer.valueOf(getOrientationAt(orientationList, index)));
                            }
                            index++;
                        }
                    } catch (Exception e) {
                        FilesLogger.e("ScanRemoteBucketsTask", "getThumbnailPathList error: " + e.toString());
                    }
                    bucketItem.setRootPath(this.remoteRootPath);
                    bucketItem.setSelfId(this.selfId);
                    bucketItems.add(bucketItem);
                }
            }
            // Returns the merged list from MediaCategoryQuery, not bucketItems itself.
            ArrayList<CategoryItem> mergeWechatCategories = MediaCategoryQuery.mergeWechatCategories(this.context, bucketItems, false);
            FilesLogger.i("ScanRemoteBucketsTask", "albumsToBucketItems allCounts: " + allCounts);
            categoryItem.setCount(allCounts);
            return mergeWechatCategories;
        }
        // A null or empty album list returns null and leaves the category count unchanged.
        return null;
    }

    /**
     * A missing or short orientation list gives 0, so a thumbnail with no orientation entry is
     * treated as unrotated.
     */
    public final int getOrientationAt(ArrayList<Integer> orientations, int index) {
        if (orientations == null || orientations.isEmpty() || index >= orientations.size()) {
            return 0;
        }
        return orientations.get(index).intValue();
    }
}
