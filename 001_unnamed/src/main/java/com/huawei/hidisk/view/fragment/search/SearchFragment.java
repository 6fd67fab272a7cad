package com.huawei.hidisk.view.fragment.search;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.presenter.file.logic.SearchRecordsDBManager;
import com.huawei.hidisk.view.adapter.file.FileListAdapter;
import com.huawei.hidisk.view.adapter.file.InstalledApkListAdapter;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.util.ArrayList;

import unnamed.FileInfo2;
import unnamed.MultiSelectState;
import unnamed.SearchFileAdapter;
import unnamed.SearchHandler;
import unnamed.SearchManager;

/**
 * Search results of the file lists: a query typed in the search view searches the folder in the
 * argument "search_path" ("all" storage without it) through SearchManager; SearchHandler puts the
 * found files into the list (fileAdapter) and the count into the result text. The paste and delete
 * handlers refresh it once they are done, and the cloud menus read its action bar and selection.
 * Each query is kept in the search history (SearchRecordsDBManager), which shows while the query
 * is empty: a stored query is searched again when tapped, and "Clear all" empties the history.
 */
public class SearchFragment extends BaseSearchFragment {
    public static final String KEY_SEARCH_PATH = "search_path";

    private final MultiSelectState selectState = new MultiSelectState();

    public SearchView searchView;

    public TextView resultTextView;

    public LinearLayout historyView;

    public FileListAdapter fileAdapter;

    public SearchFileAdapter searchAdapter;

    public InstalledApkListAdapter apkAdapter;

    public ArrayList<FileInfo2> searchResultList = new ArrayList<>();

    public boolean searchMode;

    public boolean deepSearch;

    public boolean mediaSecondSearch;

    public boolean globalSearchMode;

    public boolean cloudSearchMode;

    public boolean actionModeStarted;

    private int searchState;

    private boolean searching;

    private SearchHandler searchHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /** The results are no folder: the file menu for the picked ones, without New folder and Sort. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflateFileMenuOutsideFolder(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        fileAdapter = fileListAdapter;
        searchHandler = new SearchHandler(this);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        searchView = new SearchView(getActivity());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                startSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.isEmpty()) {
                    startSearch(newText);
                }
                return false;
            }
        });
        resultTextView = new TextView(getActivity());
        resultTextView.setVisibility(View.GONE);
        historyView = new LinearLayout(getActivity());
        historyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setText(R.string.find_no_file);
        root.addView(searchView);
        root.addView(historyView);
        root.addView(resultTextView);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        showHistory();
        return root;
    }

    /** The results come from the media store, as a category list's rows: a renamed one takes its new name in place. */
    @Override
    public boolean isCategoryMode() {
        return true;
    }

    /** The stored queries, newest first, and "Clear all"; nothing when the history is empty. */
    public void showHistory() {
        historyView.removeAllViews();
        ArrayList<String> records = SearchRecordsDBManager.getInstance(getActivity()).queryAll();
        for (String record : records) {
            TextView item = new TextView(getActivity());
            item.setText(record);
            item.setOnClickListener(v -> searchView.setQuery(record, true));
            historyView.addView(item);
        }
        if (!records.isEmpty()) {
            Button clear = new Button(getActivity());
            clear.setText(R.string.menu_clear_all);
            clear.setOnClickListener(v -> {
                SearchRecordsDBManager.getInstance(getActivity()).deleteAll();
                showHistory();
            });
            historyView.addView(clear);
        }
        historyView.setVisibility(View.VISIBLE);
    }

    /**
     * Searches for names that hold the query; an empty query clears the results.
     */
    public void startSearch(String query) {
        searchMode = true;
        if (query == null || query.trim().isEmpty()) {
            searchHandler.clearSearchIfEmpty(this);
            showHistory();
            return;
        }
        SearchRecordsDBManager.getInstance(getActivity()).insert(query);
        historyView.setVisibility(View.GONE);
        setSearching(true);
        Bundle args = getArguments();
        String path = args == null ? null : args.getString(KEY_SEARCH_PATH);
        SearchManager.getInstance().startSearch(path == null ? "all" : path, query, searchHandler);
    }

    @Override
    public void startRefresh() {
        if (searchView != null && searchView.getQuery().length() > 0) {
            startSearch(searchView.getQuery().toString());
        }
    }

    public void refreshSearchResult() {
        refresh();
    }

    public ActionBar getSearchActionBar() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getActionBar();
    }

    /**
     * The net-disk files selected in the results, which the cloud menus read.
     */
    public MultiSelectState getSelectState() {
        return selectState;
    }

    public void clearSearchResult() {
        searchResultList.clear();
        if (fileAdapter != null) {
            fileAdapter.clearData();
        }
    }

    public void setResultTextVisible(boolean visible) {
        if (resultTextView != null) {
            resultTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setEmptyViewVisibility(int visibility) {
        if (emptyView != null) {
            emptyView.setVisibility(visibility);
        }
    }

    public void setProgressViewVisibility(int visibility) {
        setLoadingVisibility(visibility);
    }

    public void refreshListView() {
        notifyDataChanged();
    }

    /** 1 searching the media store again, 2 cloud results shown. */
    public void setSearchState(int state) {
        searchState = state;
    }

    public int getSearchType() {
        return searchState;
    }

    public void setSearchResultList(ArrayList<FileInfo2> list) {
        if (fileAdapter != null) {
            fileAdapter.setFileList(list);
            fileAdapter.notifyDataSetChanged();
        }
    }

    public void updateSearchView() {
        if (!searching) {
            setProgressViewVisibility(View.GONE);
        }
        notifyDataChanged();
    }

    /** Shows a finished result list of the query, or the empty text; the search is over. */
    public void showSearchResult(ArrayList list, String query, boolean fromCloud) {
        searchMode = false;
        // A list of the walk still queued would be read as a list outside search mode.
        searchHandler.removeMessages(1);
        setSearching(false);
        setSearchResultList(list == null ? new ArrayList<>() : list);
        setResultTextVisible(true);
        resultTextView.setText(getResources().getQuantityString(R.plurals.search_result_new, getResultCount(), getResultCount()));
        setEmptyViewVisibility(getResultCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public ListView getResultListView() {
        return listView;
    }

    public int getResultCount() {
        return fileAdapter == null ? 0 : fileAdapter.getCount();
    }

    public boolean isSplitMode() {
        return false;
    }

    public String getTitleInfo() {
        return searchView == null ? "" : searchView.getQuery().toString();
    }

    public void updateTitle(String title) {
        setTitle(title);
    }

    public void updateSplitTitle(String title) {
        setTitle(title);
    }

    public boolean isSelectionMode() {
        return inEditMode;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
        setProgressViewVisibility(searching ? View.VISIBLE : View.GONE);
    }
}
