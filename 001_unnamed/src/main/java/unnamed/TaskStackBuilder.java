/*
 * Collects intents into a synthetic back stack and launches them together as a new task. Parent
 * chains are added before startActivities, which throws if the list is empty. A parent is taken
 * from an IntentProvider activity first, else from parent-activity metadata via NavUtils.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskStackBuilder implements Iterable<Intent> {
    /**
     * Index 0 becomes the task root; the last intent is the one shown on top.
     */
    public final ArrayList<Intent> intents = new ArrayList<Intent>();
    public final Context context;

    public TaskStackBuilder(Context context) {
        this.context = context;
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    @Deprecated
    @Override
    public Iterator<Intent> iterator() {
        return intents.iterator();
    }

    public TaskStackBuilder addIntent(Intent nextIntent) {
        intents.add(nextIntent);
        return this;
    }

    /**
     * Ancestors of the parent are inserted before it, then the parent is appended; with no parent
     * nothing is added.
     */
    public TaskStackBuilder addParentStack(Activity sourceActivity) {
        Intent parent = null;
        if (sourceActivity instanceof IntentProvider) {
            parent = ((IntentProvider) sourceActivity).getParentIntent();
        }
        if (parent == null) {
            parent = androidx.core.app.NavUtils.getParentActivityIntent(sourceActivity);
        }

        if (parent != null) {
            ComponentName target = parent.getComponent();
            if (target == null) {
                // An implicit parent intent is resolved to a component so its own ancestors can be
                // found.
                target = parent.resolveActivity(context.getPackageManager());
            }
            addParentStack(target);
            addIntent(parent);
        }
        return this;
    }

    public TaskStackBuilder addParentStack(ComponentName sourceActivityName) {
        // Every ancestor goes in at this fixed index, pushing nearer ones right: starting from C
        // whose parent is B, and B's parent is A, the list gains [A, B], root first.
        final int insertAt = intents.size();
        try {
            Intent parent = androidx.core.app.NavUtils.getParentActivityIntent(context, sourceActivityName);
            while (parent != null) {
                intents.add(insertAt, parent);
                parent = androidx.core.app.NavUtils.getParentActivityIntent(context, parent.getComponent());
            }
            return this;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            throw new IllegalArgumentException(e);
        }
    }

    public void startActivities() {
        startActivities(null);
    }

    public void startActivities(Bundle options) {
        if (intents.isEmpty()) {
            throw new IllegalStateException(
                    "No intents added to TaskStackBuilder; cannot startActivities");
        }

        Intent[] intents = this.intents.toArray(new Intent[this.intents.size()]);
        // Only the root is copied and flagged to start a cleared task above home, leaving the
        // caller's intent unchanged.
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // If the batch launch fails, only the top intent is started, as a new task.
        if (!androidx.core.content.ContextCompat.startActivities(context, intents, options)) {
            final Intent topIntent = new Intent(intents[intents.length - 1]);
            topIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(topIntent);
        }
    }

    public interface IntentProvider {
        Intent getParentIntent();
    }
}
