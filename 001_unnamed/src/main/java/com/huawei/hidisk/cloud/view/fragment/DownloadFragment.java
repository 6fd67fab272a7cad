package com.huawei.hidisk.cloud.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import unnamed.DownloadItem2;
import unnamed.DownloadManager;

import java.util.ArrayList;

/**
 * The download tab of the transfer list: the names of the running downloads, read again from
 * DownloadManager whenever it refreshes the tab.
 */
public class DownloadFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        updateView(null);
        return listView;
    }

    /** Reads the list again; the item that changed, when given, is among them. */
    public void updateView(DownloadItem2 item) {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (DownloadItem2 task : new ArrayList<>(DownloadManager.getInstance().getRunningTasks())) {
            adapter.add(task.getItemName());
        }
        adapter.notifyDataSetChanged();
    }
}
