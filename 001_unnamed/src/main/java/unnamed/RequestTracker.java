package unnamed;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks requests and pauses or resumes them. The weak set lets unreferenced requests drop out;
 * pendingRequests holds strong references until resume or clear.
 */
public class RequestTracker {
    // Keep request objects.
    public final Set<Request> requests =
            Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    // Requests waiting to be started again.
    public final Set<Request> pendingRequests = new HashSet<>();

    public boolean isPaused;

    /**
     * Stop the tracked request, if any, and remove it.
     * @param request object to be removed.
     * @return true if the request was null or was tracked.
     */
    public boolean removeRequest(Request request) {
        if (request == null) {
            return true;
        }
        boolean isOwnedByUs = requests.remove(request);
        // pendingRequests.remove is on the left of the OR, so it always runs and the request
        // leaves both sets.
        isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;
        if (isOwnedByUs) {
            // Only requests this tracker held are cleared; unknown ones are left alone.
            request.clear();
        }
        return isOwnedByUs;
    }

    /**
     * Add one request object to RequestTracker.
     *
     * <p> when the tracker is not paused the request will be run
     * directly, otherwise the request will be clear and put in
     * pendingRequests.
     * </p>
     *
     * @param request the request
     * @see #resumeRequests()
     * @see #pauseRequests()
     */
    public void addRequest(Request request) {
        requests.add(request);
        if (!isPaused) {
            request.begin();
        } else {
            request.clear();
            if (Log.isLoggable("RequestTracker", Log.VERBOSE)) {
                Log.v("RequestTracker", "Paused, delaying request");
            }
            pendingRequests.add(request);
        }
    }

    /**
     * Stop running request objects and hang in pendingRequests.
     *
     * @see #resumeRequests()
     */
    public void pauseRequests() {
        isPaused = true;
        // Iterates over a snapshot so changes to the set during the loop, including weak entries
        // going away, do not break the iteration.
        for (Request request : Util.getSnapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Restart the requests that are neither complete nor cleared.
     * <p> when isPaused the request will be put in pendingRequests
     * otherwise the request will be started.
     * </p>
     */
    public void restartRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            // Complete and cleared requests are skipped; the others are cleared first so begin
            // starts them fresh.
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                if (!isPaused) {
                    request.begin();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }

    /**
     * Restart request objects which aren't running and clear
     * pendingRequests.
     *
     * @see #pauseRequests()
     */
    public void resumeRequests() {
        isPaused = false;
        for (Request request : Util.getSnapshot(requests)) {
            // Ignore requests that are complete or already running.
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }
        // Every incomplete request that was not running has just begun, so nothing is left
        // waiting.
        pendingRequests.clear();
    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + isPaused + "}";
    }

    public void clearRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            // Clear current request.
            removeRequest(request);
        }
        pendingRequests.clear();
    }

    public void clearAndPauseRequests() {
        isPaused = true;
        for (Request request : Util.getSnapshot(requests)) {
            // Running and completed requests are cleared and queued for resume; requests in any
            // other state are untouched.
            if (request.isRunning() || request.isComplete()) {
                request.clear();
                pendingRequests.add(request);
            }
        }
    }
}
