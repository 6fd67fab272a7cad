/*
 * Builds the upload tab's list view over an UploadAdapter, passing UploadAdapter.init the activity
 * and this fragment before the adapter is made. Each refresh call, whole-list or per-item, redraws
 * every row by notifying the adapter.
 */
package com.huawei.hidisk.cloud.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.hidisk.cloud.view.activity.DownAndUpActivity;

import unnamed.FileUploadInfo;
import unnamed.UploadAdapter;

/**
 * The upload tab of the transfer list: UploadAdapter's rows (running uploads, then finished ones),
 * drawn again whenever UploadManager refreshes the tab.
 */
public class UploadFragment extends Fragment implements DownAndUpActivity.UploadList {
    private UploadAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        UploadAdapter.init(getActivity(), this);
        adapter = new UploadAdapter();
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void refreshList() {
        // The adapter is null until onCreateView has run, so an earlier refresh does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshItem(FileUploadInfo item) {
        // The given item is not used; the whole list is redrawn.
        refreshList();
    }

    @Override
    public void refreshUploadItem(FileUploadInfo item) {
        refreshList();
    }
}
