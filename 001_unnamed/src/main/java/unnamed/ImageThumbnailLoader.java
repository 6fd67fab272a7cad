/*
 * Shows thumbnails for BoxFileInfo and FileItem entries and icons for APK items in ImageViews.
 * Each display first tries BitmapCache2, otherwise sets a default drawable and submits a task to
 * TaskExecutor3. The task's result comes back on a Handler that draws it only if the view's tag
 * still matches the position. A lazily built singleton holds shared state: the cache, Resources,
 * the paused flag and preferCache, which every file entry point sets before calling the shared
 * helpers. Entry points call initLoader first because the cache helpers dereference the cache
 * field.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hidisk.filemanager.R;

public class ImageThumbnailLoader {
   
   /* 单例模式所需的实例变量 */
   public static volatile ImageThumbnailLoader instance = null;
   
   /* 缩略图缓存 */
   public BitmapCache2 cache;
   
   /**
    * Set by each file entry point: true makes displayFileBitmap read the cache, false always shows
    * the default and goes on to a load.
    */
   public boolean preferCache = false;
   
   public Resources resources;
   
   /**
    * When true, no new loads start for media types other than 0, and no APK icon loads start;
    * tasks already submitted still deliver their results.
    */
   public boolean paused = false;
   
   /**
    * getInstance
    * 
    * <p>getInstance类方法在第一次被调用时创建自身的实例</p>
    * 
    * @return ImageThumbnailLoader - 类的实例
    *          
    */
   public static ImageThumbnailLoader getInstance() {
      // The second check under the class lock stops two threads that both saw null from each
      // creating an instance.
      if (instance == null) {
         synchronized (ImageThumbnailLoader.class) {
            if (instance == null) {
               instance = new ImageThumbnailLoader();
            }
         }
      }

      return instance;
   }
   
   /**
    * Synchronized on the same instance as initLoader, so the Resources lookup through AppManager's
    * context runs once.
    */
   public synchronized void initResources() {
      if (resources == null) {
         resources = AppManager.getInstance().getContext().getResources();
      }
   }
   
   public void pause() {
      paused = true;
   }
   
   public void resume() {
      paused = false;
   }
   
   public void clearCache() {
      // Uses BitmapCache2.getInstance() rather than the cache field, so it works before initLoader
      // has run.
      BitmapCache2.getInstance().memoryCache.evictAll();
   }
   
   public synchronized void initLoader() {
      if (resources == null) {
         resources = AppManager.getInstance().getContext().getResources();
      }
      if (cache == null)
      {
         cache = BitmapCache2.getInstance();
      }   
   }
   
   
   /**
    * 显示缩略图
    * 
    * @param boxItem BoxFileInfo 文件信息
    * @param position int 图片位置
    * @param target ImageView 目标视图
    * @param mediaType byte 媒体类型
    * 
    */
   public void displayThumbnail(BoxFileInfo boxItem, int position, ImageView target, byte mediaType) {
      initLoader();
      // displayBoxThumbnail reads the cache whatever this flag says; the flag only steers the file
      // helpers.
      preferCache = true;
      displayBoxThumbnail(boxItem, position, new ImageViewProvider(target), mediaType);
   }
   
   public void displayFileThumbnail(FileItem fileItem, String curPath,
            int position, ImageView imageView, byte mediaType) {
      initLoader();
      preferCache = true;
      displayFileBitmap(fileItem, curPath, position, new ImageViewProvider(imageView), mediaType);
   }
   
   public void displayFileThumbnailFresh (FileItem fileItem, String curPath,
         int position, ImageView imageView, byte mediaType) {
      initLoader();
      // With the cache skipped, displayFileBitmap always goes to showFileDefault, which starts a
      // load unless paused with a non-zero media type.
      preferCache = false;
      displayFileBitmap(fileItem, curPath, position, new ImageViewProvider(imageView), mediaType);
   }
   
   public final void displayFileBitmap (FileItem fileItem, String curPath,
         int position, TaggedViewProvider holder, byte mediaType) {
      Bitmap bitmap = null;
      BitmapDrawable drawable = preferCache ? cache.getBitmap(curPath, true) : null;
      if (drawable != null) {
         bitmap = drawable.getBitmap();
      }
      // A recycled bitmap cannot be drawn, so it is handled like a cache miss.
      if (drawable == null || bitmap == null || bitmap.isRecycled()) {
         showFileDefault(fileItem, curPath, position, holder, mediaType);
      } else {
         RoundRectImageView.setBitmap(findImageView(holder), bitmap);
      }
   }
   
   public final void showFileDefault(FileItem fileItem, String curPath,
            int position, TaggedViewProvider holder, byte mediaType) {

      ImageView imageView = this.findImageView(holder);
      // Types 0 and 7 get hidisk_icon_picture_new whatever preferCache is; every other type gets
      // image_default_bg.
      if (mediaType == 0) {
         if (preferCache == false) {
            // 设置默认图片
            RoundRectImageView.setDefaultResource(imageView, R.drawable.hidisk_icon_picture_new);
         } else {
            RoundRectImageView.setDefaultResource(imageView,R.drawable.hidisk_icon_picture_new);
         }
      } else if (mediaType == 7) {
         RoundRectImageView.setDefaultResource(imageView,R.drawable.hidisk_icon_picture_new);
      }else {
         // 设置默认图片
         RoundRectImageView.setDefaultResource(imageView,R.drawable.image_default_bg);
      }
      // The default is set before this check, so a paused view of a non-zero type keeps its
      // placeholder and no task is submitted.
      if (paused && mediaType != 0) {
         return;
      }
      // 异步获取缩略图
      loadFileThumbnailAsync(fileItem, curPath, position, holder, mediaType);
   }
   
   public final void showDefaultIcon(BoxFileInfo boxItem, int position,
            TaggedViewProvider target, byte mediaType) {
      FilesLogger.d("ImageLoader", "bitmap is empty");
      ImageView imageView = findImageView(target);
      if (mediaType == 0) {
         RoundRectImageView.setDefaultResource(imageView, R.drawable.hidisk_icon_picture_new);
      } else {
         // 设置默认图片
         RoundRectImageView.setDefaultResource(imageView, R.drawable.image_default_bg);
         // findImageView may return null; the scale type is set only on a real ImageView.
         if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         }
      }
      // The same gate as in showFileDefault: type 0 always loads, other types only when not
      // paused.
      if ((!paused) || mediaType == 0) {
         loadThumbnailAsync(boxItem, position, target, mediaType);
      }
   }
   
   /**
    * Returns null for any view that is not an ImageView, including a null view.
    */
   public final ImageView findImageView(TaggedViewProvider host) {
      final View view = host.getView();
      if (view instanceof ImageView) {
         return (ImageView)view;
      }
      return null;
   }

   /**
    * Only an Integer tag different from position counts as stale; a null or non-Integer tag counts
    * as current. With tag 5 and position 3 the result is dropped, so a view reused for another row
    * keeps its own image.
    */
   public final boolean isViewTagStale(TaggedViewProvider target, int position) {
      final Object tag = target.getTag();
      if (tag instanceof Integer && ((Integer)tag).intValue() != position) {
         return true;
      }
      return false;
   }
   
   /**
    * 异步加载缩略图
    * 
    * @param boxItem BoxFileInfo
    * @param position int 图片位置
    * @param target TaggedViewProvider
    * @param mediaType mediaType
    * 
    */
   public final void loadThumbnailAsync(BoxFileInfo boxItem, int position,
            TaggedViewProvider target,
            byte mediaType) {
      // Failures are only logged; the view keeps the default the caller already set.
      try {
         // Built on the calling thread, so its messages run on that thread's Looper; the
         // no-argument Handler constructor throws a RuntimeException if that thread has none,
         // which the first catch logs.
         ThumbnailHandler loaderHandler = new ThumbnailHandler(target, position);
         TaskExecutor3.submit(new BoxThumbnailTask(mediaType,position,boxItem,loaderHandler));
      } catch (RuntimeException e) {
         FilesLogger.e("ImageLoader", "getThumbnail RuntimeException: " + e.toString());
      } catch (Exception e) {
         FilesLogger.e("ImageLoader", "getThumbnail exception: " + e.toString());
      }
   }
   
   public final void loadFileThumbnailAsync (FileItem fileItem, String curPath,
         int position, TaggedViewProvider holder, byte mediaType) {
      try {
         ThumbnailHandler loaderHandler = new ThumbnailHandler(holder, position);
         // Same task type as the box path, but the FileItem overload, which also takes curPath.
         TaskExecutor3.submit(new BoxThumbnailTask(
               fileItem, mediaType, position, curPath, loaderHandler));
      } catch (RuntimeException e) {
         FilesLogger.e("ImageLoader",
               "getThumbnailLocal RuntimeException error: " + e.toString());
      } catch (Exception e) {
         FilesLogger.e("ImageLoader", "getThumbnailLocal error: " + e.toString());
      }
   }
   
   public final void displayBoxThumbnail(BoxFileInfo boxItem, int position,
            TaggedViewProvider target,
            byte mediaType) {
      String url = boxItem.getCurPath();
      ImageView imageView = findImageView(target);
      // No path means no cache lookup and no background load, only a default image.
      if (url == null) {
         // 显示默认图片
         FilesLogger.i("ImageLoader", "boxItem uri = null");
         if (mediaType == 0) {
            RoundRectImageView.setDefaultResource(imageView, R.drawable.hidisk_icon_picture_grid_new);
         } else {
            RoundRectImageView.setDefaultResource(imageView,R.drawable.image_default_bg);
         }
      } else {
         // 从缓存中读取
         Bitmap bitmap = null;
         BitmapDrawable drawable = cache.getBitmap(url, true);
         if (drawable != null) {
              bitmap = drawable.getBitmap();
         }
         if (drawable == null || bitmap == null || bitmap.isRecycled()) {
             showDefaultIcon(boxItem, position, target, mediaType);
         } else {
             // Both branches set the cached drawable; only non-zero types also get CENTER_CROP.
             if (mediaType == 0) {
                 RoundRectImageView.setBitmapDrawable(imageView, drawable);
             } else {
                 RoundRectImageView.setBitmapDrawable(imageView, drawable);
                 if (imageView != null) {
                     imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                 }
             }
         }
      }
   }
   
   public final void loadBoxApkThumbnail(FileItem fileItem,
            int position,
            TaggedViewProvider target) {
      Drawable drawable = fileItem.getIcon();
      FilesLogger.i("ImageLoader", "getAPKThumbnail" + (drawable == null));
      final ImageView imageView = findImageView(target);
      // Something is drawn right away, and a load task is then submitted even when an icon is
      // already present.
      if (drawable != null) {
         RoundRectImageView.setIconDrawable(imageView, drawable);
      } else {
         // 显示默认apk图标
         RoundRectImageView.setIconResource(imageView,R.drawable.hidisk_icon_exe);
      }
      try {
         // A Drawable result is drawn only while the view still shows this position, and it is
         // stored on fileItem so displayApkIconView finds it later without loading again.
         Handler loaderHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
               if (!isViewTagStale(target, position)) {                 
                  if (msg.obj != null && msg.obj instanceof Drawable) {
                     Drawable drawable = (Drawable)msg.obj;
                     RoundRectImageView.setIconDrawable(findImageView(target),drawable);
                     fileItem.setIcon(drawable);
                  }
               }
               super.handleMessage(msg);
            }
         };
         TaskExecutor3.submit(new ApkIconLoadTask(
               fileItem, position, loaderHandler));
      } catch (Exception e) {
         FilesLogger.e("ImageLoader", "getBoxAPKThumbnail Exception: " + e.toString());
      }
   }
   
   public void displayApkIcon(FileItem fileItem, int position, ImageView imageView) {
      // Only Resources are set up here, since the APK icon path never reads the cache.
      initResources();
      displayApkIconView(fileItem, position, new ImageViewProvider(imageView));
   }
   
   public final void displayApkIconView(FileItem fileItem, int position, TaggedViewProvider target) {
      Drawable drawable = fileItem.getIcon();
      FilesLogger.i("ImageLoader", "displayAPKIcon" + (drawable == null));
      if (drawable != null) {
         RoundRectImageView.setIconDrawable(findImageView(target), drawable);
      } else if (!paused) {
         loadBoxApkThumbnail(fileItem, position, target);
      }
   }
   
   /**
    * Non-static, so it calls the enclosing loader's isViewTagStale and findImageView; it delivers
    * on the Looper of the thread that constructs it.
    */
   public class ThumbnailHandler extends Handler {
      public TaggedViewProvider target;
      public int position;
            
      public ThumbnailHandler(TaggedViewProvider target, int position) {
         super();
         this.target = target;
         this.position = position;
      }
      
      /**
       * @see android.os.Handler#handleMessage(android.os.Message)
       */
      @Override
      public void handleMessage(Message msg) {
         if (!isViewTagStale(target, position)) {           
            if (msg.obj != null && msg.obj instanceof Bitmap) {
               Bitmap bitmap = (Bitmap)msg.obj;
               // A bitmap recycled before delivery is skipped and the view keeps its current
               // image.
               if (!bitmap.isRecycled()) {
                  FilesLogger.i("ImageLoader", "bitmap is not recycled");
                  RoundRectImageView.setBitmap(findImageView(target), bitmap);
               }
            }
         }
         super.handleMessage(msg);
      }     
   }
}
