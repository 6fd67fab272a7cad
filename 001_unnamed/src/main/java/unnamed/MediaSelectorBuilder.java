/*
 * Collects media picker options through chainable setters and turns them into a configuration for
 * the shared selector manager. Each setter stores its value and returns this. build reflectively
 * constructs MediaConfigs from this builder and hands it to MediaSelectorManager. It then resets
 * every field to its default so the same builder starts fresh for the next selection.
 */
package unnamed;

import com.huawei.phoneservice.feedback.media.impl.MediaConfigs;

import java.lang.reflect.Constructor;

public class MediaSelectorBuilder implements IMediaSelector {
    public MediaLoader loader = MediaLoader.getDefault();

    public int selectMode = 1;

    public int minCount = 1;

    public int maxCount = Integer.MAX_VALUE;

    public long maxFileSize;

    public long maxTime;

    public long minTime;

    public long minSize;

    public int columnCount = 4;

    public boolean showCamera = false;

    public boolean enableCrop = false;

    public boolean enablePreview = false;

    public boolean enableCompress = false;

    public boolean showGrid = true;

    public int pageSize = 50;

    public boolean enableSort = true;

    @Override
    public IMediaSelector setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    @Override
    public IMediaSelector setMaxFileSize(long maxFileSize) {
        // values below 1 MB are taken as kilobytes
        this.maxFileSize=maxFileSize < 1024 * 1024 ? maxFileSize * 1024 : maxFileSize;
        return this;
    }

    @Override
    public IMediaSelector setLoader(MediaLoader loader) {
        this.loader = loader;
        return this;
    }

    @Override
    public IMediaSelector setEnableCompress(boolean enableCompress) {
        this.enableCompress = enableCompress;
        return this;
    }

    @Override
    public IMediaSelector setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    @Override
    public IMediaSelector setEnablePreview(boolean enablePreview) {
        this.enablePreview = enablePreview;
        return this;
    }

    public IMediaSelector setGridMode(boolean showGrid, int pageSize) {
        this.showGrid = showGrid;
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public IMediaSelector setEnableSort(boolean enableSort) {
        this.enableSort = enableSort;
        return this;
    }

    @Override
    public MediaActionHandler build() {
        MediaSelectorManager selectManager = MediaSelectorManager.getInstance();
        try {
            // Looks up a public MediaConfigs constructor whose parameter type is exactly this
            // object's runtime class.
            Constructor<MediaConfigs> constructor = MediaConfigs.class.getConstructor(this.getClass());
            constructor.setAccessible(true);
            MediaConfigs config = constructor.newInstance(this);
            selectManager.setConfig(config);
        } catch (Throwable e) {
            FilesLogger.e("model_medias", "IMediaSelector.build on error");
        }
        resetConfig();
        return selectManager;
    }

    /**
     * Must list the same defaults as the field initializers, since build relies on it to restore
     * the initial state after each use.
     */
    public final void resetConfig() {
        loader = MediaLoader.getDefault();
        selectMode = 1;
        minCount = 1;
        maxCount = Integer.MAX_VALUE;
        maxFileSize = 0;
        maxTime = 0L;
        minTime = 0L;
        minSize = 0L;
        columnCount = 4;
        showCamera = false;
        enableCrop = false;
        enablePreview = false;
        enableCompress = false;
        showGrid = true;
        pageSize = 50;
        enableSort = true;
    }
}
