/*
 * Builds a bare FrameLayout as the whole screen, places one new CloudDiskFragment in it carrying
 * the intent's folder id, and keeps that fragment as the screen's content.
 */
package com.huawei.hidisk.cloud.view.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hidisk.cloud.view.fragment.CloudDiskFragment;

/** The cloud disk screen: it shows the file list of a drive folder (extra "folderId"). */
public class CloudDiskActivity extends DBankActivity {
    private static final int CONTENT_ID = 0x7f0c0001;

    private Fragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(CONTENT_ID);
        setContentView(content);
        CloudDiskFragment fragment = new CloudDiskFragment();
        Bundle args = new Bundle();
        // When the intent has no "folderId" extra, getStringExtra returns null and the fragment
        // gets a null folder argument.
        args.putString(CloudDiskFragment.ARG_FOLDER_ID, getIntent().getStringExtra("folderId"));
        fragment.setArguments(args);
        // commitNow runs the replace at once, so the fragment is already attached when it is
        // stored below.
        getFragmentManager().beginTransaction().replace(CONTENT_ID, fragment).commitNow();
        contentFragment = fragment;
    }

    public Fragment getContentFragment() {
        return contentFragment;
    }

    /**
     * Same fragment as getContentFragment; the screen never swaps it.
     */
    public Fragment getCurrentFragment() {
        return contentFragment;
    }
}
