/*
 * Holds open search activities in the order they were added, in a static list that every caller
 * shares through the static instance. Adding while four are held finishes and drops the oldest
 * first. removeActivity only logs when the activity was not in the list.
 */
package unnamed;

import com.huawei.hidisk.view.activity.search.SearchActivity;

import java.util.LinkedList;

public class SearchActivityManager {

    private static final String TAG = "SearchActivityManager";
    public static LinkedList<SearchActivity> activities = new LinkedList<SearchActivity>();
    public static SearchActivityManager searchActivityManager = new SearchActivityManager();

    public void addActivity(SearchActivity activity) {

        // keep at most four search pages open, closing the oldest one
        if (activities.size() == 4) {
            SearchActivity activity2 = activities.removeFirst();
            activity2.finish();

        }
        activities.add(activity);
    }

    public void removeActivity(SearchActivity activity) {
        if (!activities.remove(activity)) {
            FilesLogger.logInfo(TAG, "remove search activity fail");
        }
    }

    public static SearchActivityManager getInstance() {
        return searchActivityManager;
    }
}
