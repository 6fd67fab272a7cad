package com.huawei.hidisk.cloud.view.fragment;

import android.app.Fragment;

import java.io.File;

import unnamed.PasteThread;
import unnamed.ToastHelper;

/**
 * Base of the app's list screens: it holds the paste that is running (one for the whole app),
 * the toasts of the paste handlers, and the hooks those handlers call when a paste ends.
 * The list screens override the hooks; here they do nothing.
 */
public class BaseFragment extends Fragment {
    private static volatile PasteThread pasteThread;

    public ToastHelper toastHelper = new ToastHelper();

    public ToastHelper notifier = toastHelper;

    public static PasteThread getPasteThread() {
        return pasteThread;
    }

    public static void setPasteThread(PasteThread thread) {
        pasteThread = thread;
    }

    public static void registerPasteThread(PasteThread thread) {
        pasteThread = thread;
    }

    /**
     * The folder the screen shows; null where it shows no folder.
     */
    public File getCurrentFolder() {
        return null;
    }

    public File getCurrentDir() {
        return getCurrentFolder();
    }

    public boolean isRootDirectory() {
        return getCurrentFolder() == null || getCurrentFolder().getParentFile() == null;
    }

    public boolean isRootDir() {
        return isRootDirectory();
    }

    public void refreshList() {
    }

    public void refreshView() {
        refreshList();
    }

    public void reloadData() {
        refreshList();
    }

    public void updateView() {
    }

    public void resetView() {
    }

    public void hideProgress() {
    }

    public void dismissProgress() {
        hideProgress();
    }

    public void onPasteComplete() {
        refreshList();
    }

    public void onPasteFinished() {
        onPasteComplete();
    }
}
