// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class AlbumUi: the picker's callbacks for album loading, selection reset and media taps.
package com.huawei.phoneservice.feedback.photolibrary.internal.ui;

import com.huawei.phoneservice.feedback.photolibrary.internal.entity.Album;
import com.huawei.phoneservice.feedback.photolibrary.internal.entity.MediaItem;

public class AlbumUi {
    public interface AlbumCallbacks {
        interface AlbumLoadCallbacks {
            void onMediaSelectionChanged();
        }

        interface AlbumResetCallbacks {
            void onSelectionReset();
        }

        interface AlbumMediaClickCallbacks {
            void onMediaClicked(Album album, MediaItem mediaItem, int adapterPosition);
        }
    }
}
