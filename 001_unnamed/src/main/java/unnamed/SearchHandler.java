/*
 * Receives search messages on the handler's thread and applies them to the SearchFragment behind a
 * weak reference, routing by msg.what: 1 for local results, 3 for global results, 4 for cloud
 * query results and 5 for removals, while 34 and 35 go to the cloud drive service. Each update
 * reads its payload from the message Bundle and only touches the views when the bundle's "Query"
 * still equals the search box text, so results for an older query are dropped. Global results must
 * also carry SearchManager's current unique key. Once the fragment's activity is gone or
 * finishing, every pending message is discarded.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cloud.services.drive.model.File;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.adapter.file.FileListAdapter;
import com.huawei.hidisk.view.adapter.file.InstalledApkListAdapter;
import com.huawei.hidisk.view.fragment.search.SearchFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Message handler for search operations, brief functionality:
 * provide handleMessage method to handle different messages.
 */
public class SearchHandler extends Handler {

    /**
     * Looked up once, when the handler is built; it may be null, so cases 34 and 35 check it
     * before each call.
     */
    public CloudDiskService2 searchService =
            ServiceLocator.getInstance().getService(CloudDiskService2.class);

    /**
     * A weak reference, so queued messages do not keep the fragment reachable; getActivity and
     * getSearchFragment read it again on every message.
     */
    public WeakReference<Fragment> fragmentRef;

    /**
     * Constructor of SearchHandler class
     */
    public SearchHandler(Fragment fragment) {
        // The no-argument Handler constructor binds to the Looper of the thread that creates the
        // handler, so messages are handled on that thread.
        super();
        fragmentRef = new WeakReference<Fragment>(fragment);
    }

    /**
     * Returns null in three cases: the fragment was collected, it is no longer attached (no
     * activity), or its activity is finishing. handleMessage treats null as a signal to stop.
     */
    public final Activity getActivity() {
        Fragment fragment = (fragmentRef == null) ? null : fragmentRef.get();
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }

        return null;
    }

    /**
     * Null when the referent is gone or is some other Fragment type; the update methods reject a
     * null fragment before using it.
     */
    public final SearchFragment getSearchFragment() {
        Fragment fragment = (fragmentRef == null) ? null : fragmentRef.get();
        return (fragment instanceof SearchFragment) ? (SearchFragment) fragment : null;
    }

    /**
     * An empty query wipes the results and hides the result text and empty view, then returns
     * true. updateLocalSearch calls this after filling the adapter, so an emptied search box still
     * ends blank. searchView must be non-null here.
     */
    public final boolean clearSearchIfEmpty(SearchFragment searchFragment) {
        String query = searchFragment.searchView.getQuery().toString();
        if ("".equals(query)) {
            searchFragment.clearSearchResult();
            searchFragment.setResultTextVisible(false);
            searchFragment.setEmptyViewVisibility(View.GONE);
            if (searchFragment.searchAdapter != null) {
                searchFragment.searchAdapter.notifyDataSetChanged();
            }

            return true;
        }

        return false;
    }

    /**
     * Refresh the adapters.
     *
     * @param beforeRemoveCount
     *            Count before delete related files.
     *
     * @param searchFragment
     *            Current fragment holding the adapters.
     */
    public void refreshAdapters(int beforeRemoveCount, SearchFragment searchFragment) {
        // Picks one adapter to compare against beforeRemoveCount. The search adapter is used in
        // global or cloud mode, the APK adapter while viewing installed APKs, and otherwise the
        // file adapter, with a count of 0 if there is none.
        if (searchFragment == null) {
            return;
        }

        SearchFileAdapter searchAdapter = searchFragment.searchAdapter;

        InstalledApkListAdapter apkAdapter = searchFragment.apkAdapter;

        FileListAdapter mFileAdapter = searchFragment.fileAdapter;

        // Flag to indicate if current is viewing apk category.
        boolean isViewingAPK = (searchFragment.category != null)
                               && (searchFragment.category == CategoryEnum.APP_INSTALL_APK) && (apkAdapter != null);

        boolean isInGlabalOrCloudSearch = searchFragment.globalSearchMode && searchAdapter != null;

        boolean isCloudSearchCompleted = searchFragment.cloudSearchMode && searchAdapter != null;

        int currentAdapterCount;

        // Both search-mode flags require searchAdapter to be non-null, so the getCount call below
        // cannot hit a null adapter.
        if (isInGlabalOrCloudSearch || isCloudSearchCompleted) {
            currentAdapterCount = searchAdapter.getCount();
        } else {
            if (isViewingAPK) {
                currentAdapterCount = apkAdapter.getCount();
            } else {
                if (mFileAdapter != null) {
                    currentAdapterCount = mFileAdapter.getCount();
                } else {
                    currentAdapterCount = 0;
                }
            }
        }

        // A count of 0 or less leaves the views untouched. Example: 5 before and 3 now means the
        // chosen adapter is notified and the title and text show 3. 5 before and still 5 only
        // redraws the list.
        if (beforeRemoveCount > 0) {
            if (beforeRemoveCount != currentAdapterCount) {
                if (isInGlabalOrCloudSearch || isCloudSearchCompleted) {
                    searchAdapter.notifyDataSetChanged();
                } else {
                    if (isViewingAPK) {
                        apkAdapter.notifyDataSetChanged();
                    } else {
                        if (mFileAdapter != null) {
                            mFileAdapter.notifyDataSetChanged();
                        }
                    }
                }

                updateResultCount(searchFragment);
            } else {
                searchFragment.refreshListView();
            }
        }
    }

    /**
     * The method is used to process message.
     * msg.what is the identification flag
     * @param msg msg is a message object.
     */
    @Override
    public void handleMessage(final Message msg) {
        // removeCallbacksAndMessages(null) on this handler drops every queued message and
        // runnable, not just this one, so nothing reaches a finished activity.
        super.handleMessage(msg);
        Activity activity = getActivity();
        if (activity == null) {
            msg.getTarget().removeCallbacksAndMessages(null);
            FilesLogger.logWarn("SearchHandler", "activity is finish");
            return;
        }

        // May be null; the update methods each check for that.
        SearchFragment searchFragment = getSearchFragment();
        switch (msg.what) {
        case 1:
            updateLocalSearch(msg, searchFragment);
            break;
        case 4:
            updateQueryResults(msg, searchFragment);
            break;
        case 35:
            if (searchService != null) {
                searchService.handleSearchMessage(activity, msg);
            }
            break;
        case 34:
            if (searchService != null) {
                // The payload is msg.obj cast to the drive File model, and arg1 is passed through
                // to the service.
                searchService.openCloudFile((File) msg.obj, activity, false, msg.arg1);
            }
            break;
        case 3:
            updateGlobalSearch(msg, searchFragment);
            break;
        case 5:
            updateAfterRemove(msg, searchFragment);
            break;
        default:
            break;
        }
    }

    /**
     * With isGlobalSearch false nothing changes, and the caller continues with the local result path.
     */
    public final boolean applyGlobalResults(SearchFragment searchFragment, boolean isGlobalSearch,
        ArrayList<FileInfo2> filesResult) {
        // Needs searchResultList to be non-null, since results are appended to it. Search type 3
        // also pushes the whole accumulated list and keeps the progress view visible. A true
        // result tells updateLocalSearch to skip its adapter path.
        if (isGlobalSearch) {
            searchFragment.setSearchState(1);

            if (filesResult != null) {
                searchFragment.searchResultList.addAll(filesResult);
            }
            if (searchFragment.getSearchType() == 3) {
                searchFragment.setSearchResultList(searchFragment.searchResultList);
                searchFragment.setProgressViewVisibility(View.VISIBLE);
            }
            searchFragment.updateSearchView();
            return true;
        }
        return false;
    }

    /**
     * isVisible selects the "searching" text over the count. It is never shown during a deep or
     * media second search, and with isSearching false it also needs searchMode. Otherwise a
     * positive size shows the plural count, while size 0 hides the text. The count is still
     * announced for accessibility. Example: size 0 and not searching gives a hidden text, but "0
     * results" is announced.
     */
    public final void updateResultText(SearchFragment searchFragment, int size, boolean isSearching) {
        if (searchFragment == null || !searchFragment.isAdded()) {
            return;
        }

        Resources resources = searchFragment.getResources();
        if (resources == null) {
            return;
        }

        boolean isVisible = false;
        if (isSearching) {
            if (!searchFragment.deepSearch && !searchFragment.mediaSecondSearch) {
                isVisible = true;
            }
        } else {
            if (!searchFragment.deepSearch && !searchFragment.mediaSecondSearch && searchFragment.searchMode) {
                isVisible = true;
            }
        }

        searchFragment.setResultTextVisible(true);

        if (isVisible) {
            searchFragment.resultTextView.setText(resources.getString(R.string.category_searching_text));
            CommonUtil.announceText(resources.
                    getString(R.string.category_searching_text));

        } else {
            if (size > 0) {
                searchFragment.resultTextView.setText(resources.
                        getQuantityString(R.plurals.search_result_new, size, Integer.valueOf(size)));
            } else {
                searchFragment.setResultTextVisible(false);
            }

            CommonUtil.announceText(resources.
                    getQuantityString(R.plurals.search_result_new, size, Integer.valueOf(size)));
        }
    }

    /**
     * "Full searching" means: for global searching, not a deep search; otherwise searchMode with a
     * non-empty query and no deep search. In that state a media second search shows the progress
     * view and hides the empty view; any other search does the opposite. Outside that state both
     * views are hidden.
     */
    public final void updateEmptyView(SearchFragment searchFragment, boolean isGlobalSearching) {
        boolean isFullSearching;
        if (isGlobalSearching) {
            isFullSearching = !searchFragment.deepSearch;
        } else {
            isFullSearching = searchFragment.searchMode
                    && !"".equals(searchFragment.searchView.getQuery().toString())
                    && !searchFragment.deepSearch;
        }

        if (isFullSearching) {
            if (!searchFragment.mediaSecondSearch) {
                searchFragment.setProgressViewVisibility(View.GONE);
                searchFragment.setEmptyViewVisibility(View.VISIBLE);
            } else {
                searchFragment.setProgressViewVisibility(View.VISIBLE);
                searchFragment.setEmptyViewVisibility(View.GONE);
            }
        } else {
            searchFragment.setProgressViewVisibility(View.GONE);
            searchFragment.setEmptyViewVisibility(View.GONE);
        }
    }

    /**
     * Removes the deleted files from the search result list and
     * then refreshes the adapters.
     *
     * @param msg
     *            Message object.
     *
     * @param searchFragment
     *            Current fragment holding the adapters.
     */
    public final void updateAfterRemove(Message msg, SearchFragment searchFragment) {
        // getInt returns 0 when "BeforeRemoveCount" is missing, and refreshAdapters then does
        // nothing. Removals from the shared result list only apply in global or cloud mode.
        if (msg == null || searchFragment == null) {
            FilesLogger.logInfo("SearchHandler", "updateAfterRemove msg is null");
            return;
        }

        Bundle bundle = msg.getData();
        if (bundle == null) {
            FilesLogger.logInfo("SearchHandler", "updateAfterRemove data is null");
            return;
        }

        if (searchFragment.globalSearchMode || searchFragment.cloudSearchMode) {
            ArrayList dstList = bundle.getParcelableArrayList("RemoveList");
            if (dstList == null) {
                FilesLogger.logInfo("SearchHandler", "updateAfterRemove getParcelableList is null");
                return;
            }

            if (dstList.size() > 0) {
                // "RemoveList" wraps the removed entries as its first element, a nested list;
                // removeAll drops every matching entry from the results.
                ArrayList oldDstList = (ArrayList) dstList.get(0);
                if (oldDstList != null) {
                    if (searchFragment.searchResultList != null && searchFragment.searchResultList.size() > 0) {
                        searchFragment.searchResultList.removeAll(oldDstList);
                    }
                }
            }
        }

        int fileCount = bundle.getInt("BeforeRemoveCount");
        refreshAdapters(fileCount, searchFragment);
    }

    public final void updateQueryResults(Message msg, SearchFragment searchFragment) {
        Bundle bundle = msg.getData();

        if (isInvalidMessage(bundle, searchFragment)) {
            return;
        }

        // Like "List" below, the results arrive nested as the first element of the parcelable
        // list; an empty or missing list ends the update.
        String cloudSearchQuery = bundle.getString("Query");

        ArrayList listArray = bundle.getParcelableArrayList("List");
        if (listArray == null) {
            return;
        } else if (listArray.size() == 0) {
            return;
        }

        ArrayList searchList = (ArrayList) listArray.get(0);

        // Falls back to "" when the view or its query is null, so a null "Query" never matches.
        String currentQuery = (searchFragment.searchView != null
                               && searchFragment.searchView.getQuery() != null)
                ? searchFragment.searchView.getQuery().toString() : "";

        if (cloudSearchQuery != null && cloudSearchQuery.equals(currentQuery)) {
            searchFragment.setSearchState(2);
            searchFragment.showSearchResult(searchList, currentQuery, true);
        }
    }

    /**
     * mediaSecondSearch is overwritten from the bundle before any check that might return, so the
     * flag changes even when the results are later discarded.
     */
    public final void updateGlobalSearch(Message msg, SearchFragment searchFragment) {
        Bundle bundle = msg.getData();

        if (isInvalidMessage(bundle, searchFragment)) {
            return;
        }

        String globalSearchQuery = bundle.getString("Query");
        searchFragment.mediaSecondSearch = bundle.getBoolean("mIsMediaSecondSearch");
        ArrayList globalSearchList = bundle.getParcelableArrayList("List");
        FilesLogger.logInfo("SearchHandler", "updateFinishGlobalSearch:deepSearch = " + searchFragment.deepSearch);
        if (globalSearchList != null) {
            FilesLogger.logInfo("SearchHandler", "updateFinishGlobalSearch:send search result to UI(receive : " + msg.what
                            + ")" + "list.size():" + globalSearchList.size());
        }

        if (searchFragment.getResultListView() != null && searchFragment.isAdded()) {
            switch (msg.what) {
            case 3:

                // Ends a media second search before showing results and sets search state 1.
                if (searchFragment.mediaSecondSearch) {
                    SearchManager.getInstance().finishMediaSearch();
                    searchFragment.setSearchState(1);
                }
                String currentQuery = searchFragment.searchView.getQuery().toString();
                String globalSearchUniqueKeyFromMessage = bundle.getString("UniqueKey");
                // Results are shown only when the query matches the search box and the unique key
                // matches SearchManager's current key, which drops results from a superseded
                // global search.
                if (globalSearchQuery != null && globalSearchQuery.equals(currentQuery)
                    && matchesUniqueKey(globalSearchUniqueKeyFromMessage, msg.what)) {
                    searchFragment.showSearchResult(globalSearchList, currentQuery, false);
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * Check if the given fragment and Bundle are invalid.
     *
     * @param bundle
     *            The Bundle object to be judged.
     *
     * @param fragment
     *            The fragment to be judged.
     */
    public boolean isInvalidMessage(Bundle bundle, Fragment fragment) {
        if (bundle == null || fragment == null) {
            return true;
        }

        return false;
    }

    /**
     * Determine if we are in real search mode.
     *
     * @param searchFragment
     *            The search fragment to check.
     */
    public boolean isSearchingWithQuery(SearchFragment searchFragment) {
        // True only in searchMode with non-empty text; searchView must be non-null.
        if (searchFragment.searchMode && !"".equals(searchFragment.searchView.getQuery().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For message 3 the manager's key must equal the message's key, so a null key from the message
     * fails. Any other message code passes unchecked.
     */
    public final boolean matchesUniqueKey(String globalSearchUniqueKeyFromMessage, int msgWhat) {
        if (3 == msgWhat) {
            if (SearchManager.getInstance().getUniqueKey().equals(globalSearchUniqueKeyFromMessage)) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Reads the count from the fragment rather than an adapter. With zero results it leaves
     * selection or action mode so no selection outlives the list. Otherwise it rebuilds the
     * options menu and shows and announces the plural count.
     */
    public final void updateResultCount(SearchFragment searchFragment) {
        int size = searchFragment.getResultCount();
        if (searchFragment.isSplitMode()) {
            searchFragment.updateSplitTitle(searchFragment.getTitleInfo());
        } else {
            searchFragment.updateTitle(searchFragment.getTitleInfo());
        }

        if (size == 0) {
            if (searchFragment.isSelectionMode() || searchFragment.actionModeStarted) {
                searchFragment.exitSelectionMode();
            }

            searchFragment.updateSearchView();
        } else {
            searchFragment.getActivity().invalidateOptionsMenu();

            searchFragment.refreshListView();

            if (searchFragment.getResources() != null && searchFragment.resultTextView != null) {
                searchFragment.resultTextView.setText(searchFragment.getResources().
                        getQuantityString(R.plurals.search_result_new, size, Integer.valueOf(size)));
                CommonUtil.announceText(searchFragment.getResources().
                        getQuantityString(R.plurals.search_result_new, size, Integer.valueOf(size)));
            }
        }
    }

    public final void updateLocalSearch(Message msg, SearchFragment searchFragment) {
        Bundle bundle = msg.getData();
        if (isInvalidMessage(bundle, searchFragment)) {
            return;
        }

        String localSearchQuery = bundle.getString("Query");
        searchFragment.mediaSecondSearch = bundle.getBoolean("mIsMediaSecondSearch");
        boolean isGLobalSearch = bundle.getBoolean("isGlobalSearch");

        ArrayList allListFromBundle = bundle.getParcelableArrayList("List");
        FilesLogger.logInfo("SearchHandler", "updateFinishLocalSearch:deepSearch = " + searchFragment.deepSearch
                        + ";mIsMediaSecondSearch = " + searchFragment.mediaSecondSearch
                        + "; isGlobalSearch = " + isGLobalSearch);
        boolean isEntireListFull = false;
        if (allListFromBundle != null) {
            isEntireListFull = true;
        }

        // Only an active search with a non-empty query may skip. In a deep search,
        // shouldSkipUpdate may instead grow the incoming list in place.
        if (isSearchingWithQuery(searchFragment)) {
            if (shouldSkipUpdate(searchFragment, allListFromBundle)) {
                FilesLogger.logInfo("SearchHandler", "updateFinishLocalSearch:setCloudAndMediaDataList");
                return;
            }
        }

        ArrayList searchList = null;
        // In searchMode the bundle list is the result itself; outside it, the results are nested
        // as the first element. A missing list leaves searchList null, so the adapter is not
        // touched.
        if (isEntireListFull) {
            if (searchFragment.searchMode) {
                searchList = allListFromBundle;
            } else {
                if (allListFromBundle.size() > 0) {
                    searchList = (ArrayList) allListFromBundle.get(0);
                }
            }
        }

        String currentQuery = searchFragment.searchView.getQuery().toString();

        FilesLogger.logInfo("SearchHandler", "updateFinishLocalSearch:query = " + localSearchQuery
                        + ";currentQuery = " + currentQuery);
        boolean isQueryMatched = TextUtils.equals(localSearchQuery, currentQuery);
        // The query must match exactly (TextUtils.equals, both null counts as equal); a stale
        // result leaves the searching flag and views as they were.
        if (isQueryMatched) {
            searchFragment.setSearching(false);
            if (applyGlobalResults(searchFragment, isGLobalSearch, searchList)) {
                FilesLogger.logInfo("SearchHandler", "updateFinishLocalSearch:setGlobalSearch");
                return;
            }

            // False selects the local rule, where an empty search box never counts as full
            // searching.
            updateEmptyView(searchFragment, false);

            if (searchList != null && searchFragment.fileAdapter != null) {
                if (searchFragment.searchMode) {
                    searchFragment.fileAdapter.setSearchResult(searchList,
                            searchFragment.deepSearch, searchFragment.mediaSecondSearch);
                } else {
                    searchFragment.fileAdapter.setFileList(searchList);
                }
                searchFragment.fileAdapter.notifyDataSetChanged();
            }

            clearSearchIfEmpty(searchFragment);

            // The shown count comes from the file adapter after it was filled, or 0 without one;
            // false means the count text is shown rather than "searching".
            int size = (searchFragment.fileAdapter != null) ? searchFragment.fileAdapter.getCount() : 0;
            updateResultText(searchFragment, size, false);

            searchFragment.updateSearchView();
        }
    }

    public final boolean shouldSkipUpdate(SearchFragment searchFragment, ArrayList<CommonFileBean> allListFromBundle) {
        // Returns true only for a plain search (neither deep nor media second) whose list arrived
        // empty. In a deep search the adapter's current files are inserted at the front of the
        // bundle's list in place, so the later setSearchResult keeps earlier results ahead of new
        // ones; this branch always returns false.
        if (!searchFragment.deepSearch) {
            if (!searchFragment.mediaSecondSearch && allListFromBundle != null && allListFromBundle.size() < 1) {
                return true;
            }
        } else {
            if (allListFromBundle != null) {
                if (searchFragment.fileAdapter != null) {
                    allListFromBundle.addAll(0, searchFragment.fileAdapter.getFileList());
                }
            }
        }

        return false;
    }
}
