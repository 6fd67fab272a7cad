/*
 * Keeps a process-wide registry of Android activities and fragment view settings, reached through
 * getInstance. Activities can be filed under a category string so a whole group is finished in one
 * call, or stored under a single name for lookup. Fragment view settings are keyed by the
 * fragment's class, and each stored config is stamped with the UI mode current when it was put.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity Registry
 **/
public final class ActivityRegistry
{
    /**
     * Lists are created on first add per category. addActivity does not check for duplicates, so
     * the same activity can appear twice in one list.
     */
    public final HashMap<String, ArrayList<Activity>> activityGroups = new HashMap();

    public final HashMap<String, Activity> namedActivities = new HashMap();

    /**
     * Keyed through getFragmentKey, so every fragment of one class shares a single entry, and a
     * later put replaces the earlier config.
     */
    public final Map<String, ViewConfig> fragmentConfigs = new HashMap<>();

    public ActivityRegistry() {}

    public void addActivity(Activity activity, String category)
    {
        if (category == null)
        {
            return;
        }

        ArrayList<Activity> group = activityGroups.get(category);
        if (group == null)
        {
            group = new ArrayList<>();
            activityGroups.put(category, group);
        }

        group.add(activity);
    }

    public void finishActivities(String category)
    {
        if (category == null)
        {
            return;
        }

        ArrayList<Activity> listActivityRtNoDel = activityGroups.get(category);
        if (listActivityRtNoDel != null)
        {
            // Each non-null activity is finished; the list is then emptied but stays mapped under
            // the category for reuse.
            for (Activity activity : listActivityRtNoDel)
            {
                if (activity != null)
                {
                    activity.finish();
                }
            }
            listActivityRtNoDel.clear();
        }
    }

    public void removeActivity(Activity activity, String category)
    {
        if (category == null)
        {
            return;
        }

        ArrayList<Activity> group = activityGroups.get(category);
        if (group != null)
        {
            group.remove(activity);
        }
    }

    public ViewConfig getFragmentConfig(Fragment fragment)
    {
        return fragmentConfigs.get(getFragmentKey(fragment));
    }

    public void putFragmentConfig(Fragment fragment, ViewConfig viewConfig)
    {
        if (fragment != null)
        {
            // The mode is read from the fragment's context at the time of storing. A null fragment
            // skips this step and is stored under the fallback key.
            viewConfig.setState(UiModeUtil.currentUiMode(fragment.getContext()));
        }
        fragmentConfigs.put(getFragmentKey(fragment), viewConfig);
    }

    public Activity getActivity(String name)
    {
        if (name != null)
        {
            return namedActivities.get(name);
        }
        return null;
    }

    public final String getFragmentKey(Fragment fragment)
    {
        if (fragment != null)
        {
            return fragment.getClass().getSimpleName();
        }
        // Every null fragment maps to this one fixed key.
        return "is_already_configed_new";
    }

    public void removeNamedActivity(String name)
    {
        if (name == null)
        {
            return;
        }

        namedActivities.remove(name);
    }

    public void putNamedActivity(Activity activity, String name)
    {
        if (name != null)
        {
            namedActivities.put(name, activity);
        }
    }

    public static ActivityRegistry getInstance()
    {
        // The holder class is initialized on the first call, which creates the single instance at
        // that point.
        return SingletonHolder.instance;
    }

    public static class ViewConfig{
        public View view;
        public boolean visible;
        public int offsetX;
        public int offsetY;
        /**
         * Only set from outside, as putFragmentConfig does; neither constructor sets it.
         */
        public int state;

        public ViewConfig(View view, boolean visible) {
            this.view = view;
            this.visible = visible;
        }

        public ViewConfig(View view, int offsetX, int offsetY) {
            this.view = view;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        public int getOffsetX() {
            return offsetX;
        }

        public int getState() {
            return state;
        }

        public View getView() {
            return view;
        }

        public int getOffsetY() {
            return offsetY;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    public static class SingletonHolder
    {
        public static ActivityRegistry instance = new ActivityRegistry();
    }
}
