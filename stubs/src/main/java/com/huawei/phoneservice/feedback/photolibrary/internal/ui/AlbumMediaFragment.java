// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class AlbumMediaFragment: the grid of one album's media; the grid itself is left empty here, its host is asked for the selection.
package com.huawei.phoneservice.feedback.photolibrary.internal.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.huawei.phoneservice.feedback.photolibrary.internal.entity.Album;
import com.huawei.phoneservice.feedback.photolibrary.internal.model.SelectedItemCollection;

public class AlbumMediaFragment extends Fragment {
    public interface AlbumMediaFragmentCallbacks {
        SelectedItemCollection getSelectedItemCollection();
    }

    public static AlbumMediaFragment newInstance(Album album) {
        AlbumMediaFragment fragment = new AlbumMediaFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_album", album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void refreshMediaGrid() {
    }
}
