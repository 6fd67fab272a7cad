package com.huawei.hidisk.cloud.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import unnamed.DownloadAdapter;
import unnamed.DownloadItem2;
import unnamed.DownloadManager;

/**
 * The download tab of the transfer list: DownloadAdapter's rows (unfinished downloads, then
 * finished ones), drawn again whenever DownloadManager refreshes the tab.
 */
public class DownloadFragment extends Fragment {
    private DownloadAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        DownloadManager manager = DownloadManager.getInstance();
        adapter = new DownloadAdapter(getActivity(), manager, manager.getHandler());
        listView.setAdapter(adapter);
        return listView;
    }

    /** Draws the list again; the item that changed, when given, is among its rows. */
    public void updateView(DownloadItem2 item) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
