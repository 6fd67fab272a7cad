package com.huawei.hidisk.view.fragment.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.category.CategoryFileListActivity;
import com.huawei.hidisk.view.activity.category.StorageActivity;
import com.huawei.hidisk.view.adapter.file.BrowserCategoryAdapter;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.util.ArrayList;

import unnamed.DirectoryType;
import unnamed.ListEntry;
import unnamed.ProxyHelper;

/**
 * The browse page: the grid of file categories (each opens CategoryFileListActivity) and the
 * phone storage entry (it opens StorageActivity at the storage root). Layout category_fragment.
 */
public class CategoryFragment extends FileListFragment {
    public static final String STORAGE_ROOT = "/storage/emulated/0";

    private final ArrayList<ListEntry> categories = new ArrayList<>();

    private DirectoryType pendingDirectory;

    private ProxyHelper proxyHelper;

    private String pendingPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_fragment, container, false);
        categories.clear();
        categories.add(new ListEntry(R.string.image_category, R.drawable.hidisk_category_icon_image_new, CategoryEnum.IMAGE));
        categories.add(new ListEntry(R.string.video_category, R.drawable.hidisk_category_icon_video_new, CategoryEnum.VIDEO));
        categories.add(new ListEntry(R.string.document_category, R.drawable.hidisk_category_icon_document_new, CategoryEnum.DOCUMENT));
        categories.add(new ListEntry(R.string.audio_category, R.drawable.hidisk_category_icon_music_new, CategoryEnum.AUDIO));
        categories.add(new ListEntry(R.string.tab_item_application, R.drawable.hidisk_category_icon_application_new, CategoryEnum.APPPLICATION));
        categories.add(new ListEntry(R.string.compress_category, R.drawable.hidisk_category_icon_compress_new, CategoryEnum.COMPRESS));
        RecyclerView grid = view.findViewById(R.id.category_grid);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        BrowserCategoryAdapter adapter = new BrowserCategoryAdapter(getActivity(), categories);
        adapter.setOnItemClickListener((itemView, position) -> openCategory(categories.get(position).getItem()));
        grid.setAdapter(adapter);
        view.findViewById(R.id.category_storage).setOnClickListener(v -> openStorage(STORAGE_ROOT));
        return view;
    }

    public void openCategory(CategoryEnum category) {
        Intent intent = new Intent(getActivity(), CategoryFileListActivity.class);
        intent.putExtra("category", category);
        startActivity(intent);
    }

    public void openStorage(String path) {
        Intent intent = new Intent(getActivity(), StorageActivity.class);
        intent.putExtra("curr_dir", path);
        startActivity(intent);
    }

    public void openDirectory(DirectoryType dirType, String path) {
        openStorage(path);
    }

    public DirectoryType getPendingDirectory() {
        return pendingDirectory;
    }

    public void setPendingDirectory(DirectoryType dir) {
        pendingDirectory = dir;
    }

    public ProxyHelper getProxyHelper() {
        return proxyHelper;
    }

    public FragmentProxy getFragmentProxy() {
        return proxyHelper == null ? null : proxyHelper.getFragmentProxy();
    }

    public String getPendingPath() {
        return pendingPath;
    }

    public void setPendingPath(String path) {
        pendingPath = path;
    }

    @Override
    public void startRefresh() {
    }

    public void refreshCategories() {
        refresh();
    }

    public void updateCategory() {
        refresh();
    }

    public void onDeleteFinished() {
        refresh();
    }

    public void resetCategoryState() {
        pendingDirectory = null;
        pendingPath = null;
    }

    /** Goes to the directory (after a paste there); one without a path stays pending. */
    public void switchToDirectory(DirectoryType dirType, String path) {
        setPendingDirectory(dirType);
        setPendingPath(path);
        if (path != null) {
            openDirectory(dirType, path);
        }
    }

    /** The directory's content changed (such as the recycle bin after a delete). */
    public void refreshDirectory(DirectoryType dirType, String path) {
        refresh();
    }
}
