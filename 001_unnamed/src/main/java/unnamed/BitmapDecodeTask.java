/*
 * Decodes one image in the background, scales it toward a requested size, corrects its rotation,
 * stores it in the shared BitmapCache2 and reports to a Handler. doWork is the entry point. It
 * marks the file bean as decoding, then sends GIFs down a Movie or Drawable path whose decoded
 * object travels in the message. For other images it checks the cache, decodes from a content URI
 * (remote beans) or a local path, rotates the result and caches it unless mode is 2. Once the flag
 * is set, every path ends in sendResult, which clears the flag and posts a map holding the cache
 * key, path and GIF object unless the task was cancelled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class BitmapDecodeTask extends CancellableTask {
    /**
     * Optional file description. When it is null, the size comes from the file itself, no decoding
     * flag is tracked, no LRU key is used and the remote branch is never taken.
     */
    public CommonFileBean fileBean;

    public String filePath;

    public int reqWidth;

    public int reqHeight;

    public Handler handler;

    /**
     * Returned to the handler under "id" only. The cache lookup uses the path, the size and
     * getLruKey instead.
     */
    public String cacheKey;

    /**
     * Mode 0 caches with needCache true and allows the initial delay, mode 2 skips storing, and
     * any other value caches with needCache false. For non-GIF results the mode is also sent as
     * arg1.
     */
    public int mode;

    /**
     * When true and mode is 0, non-GIF decoding sleeps 500 ms before it reads the cache.
     */
    public boolean delayFirst = true;

    /**
     * Path-only variant. fileBean stays null, so remote decoding and the per-bean decoding flag
     * are unavailable.
     */
    public BitmapDecodeTask(
            String filePath, int reqWidth, int reqHeight,
            String cacheKey, int lruCacheMode, Handler h,
            boolean delayFirst) {
        this.filePath = filePath;

        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        handler = h;
        this.cacheKey = cacheKey;
        mode = lruCacheMode;
        this.delayFirst = delayFirst;
    }

    public BitmapDecodeTask(
            CommonFileBean bean, String filePath, int reqWidth, int reqHeight,
            String cacheKey, int lruCacheMode, Handler h,
            boolean delayFirst) {
        fileBean = bean;
        this.filePath = filePath;

        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        handler = h;
        this.cacheKey = cacheKey;
        mode = lruCacheMode;
        this.delayFirst = delayFirst;
    }

    /**
     * The flag lives on the bean, so a second task for the same bean sees it in doWork and stops
     * early. Without a bean the call does nothing.
     */
    public final void setDecoding(boolean value) {
        if (fileBean != null) {
            fileBean.setDecodingImg(value);
        }
    }

    /**
     * Loads the GIF from the remote item's URI or from the local path.
     */
    public final Object getGifObject(CommonFileBean bean, String path) {
        if (bean instanceof FileInfo2 && bean.isRemote()) {
            Uri uri = ((FileInfo2) bean).getUri();
            return getRemoteGif(uri, bean.getFileSize());
        }
        return getLocalGif(path);
    }

    @Override
    public void doWork() {
        FilesLogger.i("BitmapDecodeAsyncTask", "doTask start,filePath = " + filePath);
        try {
            File file = new File(filePath);
            Object mGifObject = null;
            long fileSize = 0;
            boolean isRemote = false;
            boolean needCache = true;
            if (fileBean != null) {
                // Another task is already decoding this bean. Returning here skips sendResult, so
                // the flag set by that other task is left for it to clear.
                if (fileBean.isDecodingImg()) {
                    FilesLogger.i("BitmapDecodeAsyncTask", "stop task, this file isDecoding");
                    return;
                }
                isRemote = fileBean.isRemote();
                fileSize = fileBean.getFileSize();
            } else {
                fileSize = file.length();
            }
            // The flag is set before the type check so that both the GIF branch and the bitmap
            // branch run under it. sendResult clears it.
            setDecoding(true);
            // file type 4 is a GIF, which is delivered with arg1 = 2
            if (MimeTypeUtils.resolve(file).getFileType() == 4) {
                mGifObject = getGifObject(fileBean, filePath);
                sendResult(0, 2, mGifObject);
                FilesLogger.i("BitmapDecodeAsyncTask", "doTask end,filePath = " + filePath);
                return;
            } else if (mode == 0 && delayFirst) {
                // This sleep happens only for non-GIF files, since the GIF branch has already
                // returned.
                Thread.sleep(500);
            }
            // On a cache hit decoding is skipped, and the handler still gets a message with a null
            // object.
            Bitmap bitmapDst = BitmapCache2.getInstance().getBitmap(filePath, fileSize, getLruKey(), false);

            if (bitmapDst == null) {
                Bitmap bitmap = null;
                // isRemote can be true only when a bean was supplied.
                if (isRemote) {
                    bitmap = decodeRemoteImage(fileBean, reqWidth, reqHeight);
                } else {
                    bitmap = decodeLocalImage(fileBean, filePath, reqWidth, reqHeight);

                }
                if (bitmap == null) {
                    FilesLogger.i("BitmapDecodeAsyncTask", "decodeBitmap is null");
                } else {
                    FilesLogger.i("BitmapDecodeAsyncTask", "bitmap: width =" + bitmap.getWidth() + ";" + "height = " + bitmap
                            .getHeight());
                }

                int orientation = readOrientation(fileBean, filePath);
                Bitmap rotated = BitmapUtil.rotateBitmap(bitmap, orientation);
                // Rotation may produce a new bitmap, so the unrotated source is released here to
                // avoid holding two copies.
                recycleIfChanged(rotated, bitmap);

                // mode 2 skips the cache
                if (mode != 2) {
                    if (rotated != null) {
                        FilesLogger.i("BitmapDecodeAsyncTask", "bitmap2: width =" + rotated.getWidth() + ";" + "height = " +
                                rotated.getHeight());
                        // needCache is true only for mode 0. Any other mode that reaches this
                        // point stores the bitmap with false.
                        needCache = mode == 0;
                        BitmapCache2.getInstance().putBitmap(rotated, filePath, fileSize, getLruKey(), needCache);
                    }
                }
            }
        } catch (Exception e) {
            FilesLogger.e("BitmapDecodeAsyncTask", "call error: " + e.toString());
        }
        // For non-GIF results, arg1 carries the mode and gifObject is null whether decoding
        // succeeded, failed or hit the cache.
        sendResult(0, mode, null);
        FilesLogger.i("BitmapDecodeAsyncTask", "doTask end,filePath = " + filePath);
    }

    public String getLruKey() {
        if (fileBean != null) {
            return fileBean.getLruFileKeyParams();
        }
        return null;
    }

    /**
     * Recycles source only when both bitmaps are non-null and their hash codes differ, meaning
     * rotation returned a separate bitmap. A null rotated result leaves source untouched.
     */
    public final void recycleIfChanged(Bitmap rotated, Bitmap source) {
        if (rotated != null && source != null) {
            if (rotated.hashCode() != source.hashCode()) {
                source.recycle();
            }
        }
    }

    /**
     * Remote items not sourced from a PC use the orientation stored on the bean. PC sources and
     * local files read the orientation from the path through BitmapUtil.
     */
    public final int readOrientation(CommonFileBean fileBean, String filePath) {
        if ((fileBean != null) && fileBean.isRemote()) {
            DeviceType sourceType = fileBean.getRemoteDeviceType();
            if (sourceType != DeviceType.PC) {
                return fileBean.getOrientation();
            }
        }
        return BitmapUtil.getOrientation(filePath);
    }

    /**
     * Decodes the image behind the remote item's URI.
     *
     * @param bean       remote file
     * @param mReqWidth  requested width
     * @param mReqHeight requested height
     * @return decoded bitmap or null
     */
    public final Bitmap decodeRemoteImage(CommonFileBean bean, int mReqWidth, int mReqHeight) {
        // Only FileInfo2 carries a URI; any other bean yields null.
        if (!(bean instanceof FileInfo2)) {
            return null;
        }

        FileInfo2 fileItem = (FileInfo2) bean;
        Bitmap bitmap = null;
        Uri uri = ((FileInfo2) bean).getUri();
        int width = fileItem.getWidth();
        int height = fileItem.getHeight();
        InputStream inputstream = null;
        try {
            FilesLogger.i("BitmapDecodeAsyncTask", "uri = " + uri + ";" + "path = " + fileItem.getFilePath());
            inputstream = AppManager.getInstance().getContext().getContentResolver().openInputStream(uri);
            if (inputstream == null) {
                FilesLogger.i("BitmapDecodeAsyncTask", "decodeImage fail,uri = " + uri);
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // When the bean lacks dimensions, a bounds-only pass reads them and stores them on the
            // bean. That pass consumes the stream, so the URI is reopened for the real decode.
            if (height == 0 || width == 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputstream, null, options);
                height = options.outHeight;
                width = options.outWidth;
                bean.setWidth(width);
                bean.setHeight(height);
                closeStream(inputstream);
                inputstream = AppManager.getInstance().getContext().getContentResolver().openInputStream(uri);
            }
            // Zero or negative dimensions, for example when the bounds pass could not parse the
            // stream, yield null.
            if (height > 0 && width > 0) {
                options.inSampleSize = BitmapUtil.calculateInSampleSize(width, height, mReqWidth, mReqHeight);
                options.inJustDecodeBounds = false;
                // Files above 20 MiB (20,971,520 bytes) decode as RGB_565, using two bytes per
                // pixel instead of the four of ARGB_8888.
                if (fileItem.getFileSize() > 20 * 1024 * 1024) {
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                }
                bitmap = BitmapFactory.decodeStream(inputstream, null, options);
            } else {
                return null;
            }
        } catch (Exception e) {
            FilesLogger.e("BitmapDecodeAsyncTask", "uri = " + uri + ";" + "decodeImage fail," + e.toString());
            return null;
        } finally {
            // Closes whichever stream is current, including the reopened one.
            closeStream(inputstream);
        }
        return bitmap;
    }

    /**
     * Decodes a local image file, scaled to the requested size.
     *
     * @param fileBean   file description, may be null
     * @param filePath   local path
     * @param mReqWidth  requested width
     * @param mReqHeight requested height
     * @return decoded bitmap or null
     */
    public Bitmap decodeLocalImage(CommonFileBean fileBean, String filePath, int mReqWidth, int mReqHeight) {
        Bitmap bitmap = null;
        int width = 0, height = 0;
        // Dimensions already on a bean are reused unless the item comes from cloud disk, in which
        // case they are recomputed below.
        if (null != fileBean && !fileBean.isFromCloudDisk()) {
            width = fileBean.getWidth();
            height = fileBean.getHeight();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With known dimensions no probing is needed, so this branch is empty.
        if (width > 0 && height > 0) {
        } else if (fileBean != null) {
            //需要先计算宽高，再缩放
            HiDiskCommonUtil.getImageResolution(fileBean, AppManager.getInstance().getContext(), filePath);
            width = fileBean.getWidth();
            height = fileBean.getHeight();
        } else {
            // With no bean, a bounds-only decode of the file supplies the size without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            width = options.outWidth;
            height = options.outHeight;
        }
        // Probed dimensions are written back to the bean so later decodes of the same item can
        // skip the probe.
        if (width > 0 && height > 0) {
            if (fileBean != null) {
                fileBean.setWidth(width);
                fileBean.setHeight(height);
            }
        } else {
            return null;
        }
        options.inSampleSize = BitmapUtil.calculateInSampleSize(width, height, mReqWidth, mReqHeight);
        options.inJustDecodeBounds = false;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            File file = new File(filePath);
            int size = (int) file.length();
            if (size > 20 * 1024 * 1024) {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            // The buffer is sized to the whole file and marked across its full length, so the
            // decoder can reset to the start within the buffered data.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fis, size);
            bufferedInputStream.mark(size);
            bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
        } catch (IOException e) {
            FilesLogger.e("BitmapCompressUtil", "decodeSampledBitmapFromResource: " + e.toString());
        } finally {
            closeStream(fis);
        }
        return bitmap;
    }

    /**
     * Reads a GIF from the given URI.
     *
     * @param uri  content URI
     * @param size file size, used as buffer size
     * @return Movie or null
     */
    public final Movie getRemoteGif(Uri uri, long size) {
        InputStream inputstream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            inputstream = AppManager.getInstance().getContext().getContentResolver().openInputStream(uri);
            // The buffer and mark size come from the bean's recorded file size rather than from
            // the stream.
            bufferedInputStream = new BufferedInputStream(inputstream, (int) size);
            bufferedInputStream.mark((int) size);
            return Movie.decodeStream(bufferedInputStream);
        } catch (FileNotFoundException e) {
            FilesLogger.e("BitmapDecodeAsyncTask", "getRemoteGif FileNotFoundException");
        } finally {
            closeStream(bufferedInputStream);
            closeStream(inputstream);
        }
        return null;
    }

    /**
     * Reads the whole local file into a buffer of its size and decodes it as a Movie, letting
     * decodeGifOrBitmap supply fallbacks. It returns null when a FileNotFoundException is raised.
     */
    public final Object getLocalGif(String path) {
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileInputStream = FileUtils.openFileInputStream(path);
            File file = new File(path);
            int size = (int) file.length();
            bufferedInputStream = new BufferedInputStream(fileInputStream, size);
            bufferedInputStream.mark(size);
            Movie movie = Movie.decodeStream(bufferedInputStream);
            return decodeGifOrBitmap(movie, file);
        } catch (FileNotFoundException e) {
            FilesLogger.e("BitmapDecodeAsyncTask", "getLocalGif FileNotFoundException");
        } finally {
            closeStream(bufferedInputStream);
            closeStream(fileInputStream);
        }
        return null;
    }

    /**
     * Fallback chain: the Movie if it parsed, otherwise an ImageDecoder drawable on Android P (API
     * 28) and later, otherwise a scaled static bitmap wrapped in a BitmapDrawable. The result may
     * still be null.
     */
    public final Object decodeGifOrBitmap(Movie movie, File file) {
        if (movie != null) {
            return movie;
        } else {
            FilesLogger.w("BitmapDecodeAsyncTask", "Movie get fail,start ImageDecoder");
            Drawable object = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    ImageDecoder.Source source = ImageDecoder.createSource(file);
                    if (source != null) {
                        object = ImageDecoder.decodeDrawable(source);
                    }
                } catch (Exception e) {
                    FilesLogger.e("BitmapDecodeAsyncTask", e.getMessage());
                }
            }

            if (object == null) {
                FilesLogger.w("BitmapDecodeAsyncTask", "ImageDecoder fail,start decodeLocalImage");
                // Uses the task's own bean, path and requested size rather than the file argument.
                Bitmap bitmap = decodeLocalImage(fileBean, filePath, reqWidth, reqHeight);
                if (bitmap != null) {
                    object = new BitmapDrawable(AppManager.getInstance().getContext().getResources(), bitmap);
                }
            }
            return object;
        }
    }

    /**
     * Accepts null and logs close errors without rethrowing, which makes it usable inside finally
     * blocks.
     */
    public final void closeStream(InputStream inputstream) {
        try {
            if (inputstream != null) {
                inputstream.close();
            }
        } catch (Exception e) {
            FilesLogger.e("BitmapDecodeAsyncTask", "closeInStream error: " + e.toString());
        }
    }

    /**
     * Clears the decoding flag and, unless cancelled, posts the result to the handler.
     *
     * @param result     unused
     * @param arg1       message arg1
     * @param mGifObject decoded GIF object, may be null
     */
    public final void sendResult(int result, int arg1, Object mGifObject) {
        // The flag is cleared before the cancel check, so a cancelled task never leaves the bean
        // marked as decoding.
        setDecoding(false);
        if (handler != null) {
            if (isCancelled()) {
                return;
            } else {
                FilesLogger.i("BitmapDecodeAsyncTask", "sendMessage, filePath = " + filePath);
                // The message has what 0, arg1 set to 2 for GIF results or to the mode otherwise,
                // and obj set to a map keyed id, fileName and gifObject.
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = arg1;

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", cacheKey);
                map.put("fileName", filePath);
                map.put("gifObject", mGifObject);
                msg.obj = map;

                handler.sendMessage(msg);
            }
        }
    }

}
