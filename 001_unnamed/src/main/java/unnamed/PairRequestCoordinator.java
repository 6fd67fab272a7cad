/*
 * Runs a primary image request and falls back to an error request when the primary fails,
 * presenting the pair to Glide as a single Request while coordinating both children. begin starts
 * only the primary. A primary failure reported through onRequestFailed starts the error request,
 * and only a failure of the error request is passed up to the parent. Every state read and change
 * happens under the shared requestLock. Permission checks ask the parent coordinator first, when
 * there is one. setRequests must be called before begin, clear, pause or the resource and
 * equivalence checks, because those methods call into both children.
 */
package unnamed;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;
import com.bumptech.glide.request.RequestCoordinator.RequestState;

public final class PairRequestCoordinator implements RequestCoordinator, Request {

    public final Object requestLock;
    public final RequestCoordinator parent;

    /**
     * volatile makes the references set by setRequests visible to isEquivalentTo, which reads them
     * without taking requestLock.
     */
    public volatile Request primary;

    public volatile Request error;
    /**
     * Both child states start as CLEARED and are tracked here rather than asked of the children;
     * isRunning, isComplete and isCleared answer from these fields.
     */
    public RequestState primaryState = RequestState.CLEARED;

    public RequestState errorState = RequestState.CLEARED;

    public PairRequestCoordinator(Object requestLock, RequestCoordinator requestCoordinator) {
        this.requestLock = requestLock;
        this.parent = requestCoordinator;
    }

    @Override // com.bumptech.glide.request.RequestCoordinator
    public boolean canSetImage(Request request) {
        boolean result;
        synchronized (this.requestLock) {
            // A child may set its image only if the parent allows it and the child is either the
            // primary or the error request after the primary has failed.
            result = parentCanSetImage() && isValidRequest(request);
        }
        return result;
    }

    @Override // com.bumptech.glide.request.RequestCoordinator
    public boolean canNotifyStatusChanged(Request request) {
        boolean result;
        synchronized (this.requestLock) {
            result = parentCanNotifyStatusChanged() && isValidRequest(request);
        }
        return result;
    }

    @Override // com.bumptech.glide.request.RequestCoordinator
    public boolean canNotifyCleared(Request request) {
        boolean result;
        synchronized (this.requestLock) {
            result = parentCanNotifyCleared() && isValidRequest(request);
        }
        return result;
    }

    @Override // com.bumptech.glide.request.RequestCoordinator
    public void onRequestSuccess(Request request) {
        synchronized (this.requestLock) {
            // A success from either child is reported to the parent with this coordinator as the
            // request, so the parent sees one combined success.
            if (request.equals(this.primary)) {
                this.primaryState = RequestState.SUCCESS;
            } else if (request.equals(this.error)) {
                this.errorState = RequestState.SUCCESS;
            }
            RequestCoordinator requestCoordinator = this.parent;
            if (requestCoordinator != null) {
                requestCoordinator.onRequestSuccess(this);
            }
        }
    }

    @Override // com.bumptech.glide.request.RequestCoordinator
    public void onRequestFailed(Request request) {
        synchronized (this.requestLock) {
            // Any request other than the error request counts as a primary failure. The failure is
            // recorded, the error request is started if it is not already running, and the parent
            // is not told.
            if (!request.equals(this.error)) {
                this.primaryState = RequestState.FAILED;
                RequestState requestState = this.errorState;
                RequestState running = RequestState.RUNNING;
                if (requestState != running) {
                    this.errorState = running;
                    this.error.begin();
                }
                return;
            }
            // Only a failure of the fallback request reaches the parent.
            this.errorState = RequestState.FAILED;
            RequestCoordinator requestCoordinator = this.parent;
            if (requestCoordinator != null) {
                requestCoordinator.onRequestFailed(this);
            }
        }
    }

    @Override // com.bumptech.glide.request.RequestCoordinator
    public RequestCoordinator getRoot() {
        RequestCoordinator root;
        synchronized (this.requestLock) {
            RequestCoordinator requestCoordinator = this.parent;
            // Walks up to the topmost coordinator; with no parent, this pair is its own root.
            root = requestCoordinator != null ? requestCoordinator.getRoot() : this;
        }
        return root;
    }

    @Override // com.bumptech.glide.request.Request
    public void begin() {
        synchronized (this.requestLock) {
            // Avoids restarting a primary that is already running; the error request is not
            // started here, because it only starts on a primary failure.
            if (this.primaryState != RequestState.RUNNING) {
                this.primaryState = RequestState.RUNNING;
                this.primary.begin();
            }
        }
    }

    @Override // com.bumptech.glide.request.Request
    public void clear() {
        synchronized (this.requestLock) {
            RequestState requestState = RequestState.CLEARED;
            this.primaryState = requestState;
            // The primary is always cleared, while the error request is cleared only if it has
            // left CLEARED, for example after a primary failure started it.
            this.primary.clear();
            if (this.errorState != requestState) {
                this.errorState = requestState;
                this.error.clear();
            }
        }
    }

    @Override // com.bumptech.glide.request.Request
    public void pause() {
        synchronized (this.requestLock) {
            if (this.primaryState == RequestState.RUNNING) {
                this.primaryState = RequestState.PAUSED;
                this.primary.pause();
            }
            // Each child is paused only when its tracked state is RUNNING, so a finished or
            // cleared child keeps its state.
            if (this.errorState == RequestState.RUNNING) {
                this.errorState = RequestState.PAUSED;
                this.error.pause();
            }
        }
    }

    @Override // com.bumptech.glide.request.Request
    public boolean isRunning() {
        boolean result;
        synchronized (this.requestLock) {
            RequestState requestState = this.primaryState;
            RequestState running = RequestState.RUNNING;
            // The pair is running while either child runs, complete once either has succeeded, and
            // cleared only when both are.
            result = requestState == running || this.errorState == running;
        }
        return result;
    }

    @Override // com.bumptech.glide.request.Request
    public boolean isAnyResourceSet() {
        boolean result;
        synchronized (this.requestLock) {
            // Set as soon as either child has set a resource.
            result = this.primary.isAnyResourceSet() || this.error.isAnyResourceSet();
        }
        return result;
    }

    @Override // com.bumptech.glide.request.Request
    public boolean isComplete() {
        boolean result;
        synchronized (this.requestLock) {
            RequestState requestState = this.primaryState;
            RequestState success = RequestState.SUCCESS;
            result = requestState == success || this.errorState == success;
        }
        return result;
    }

    @Override // com.bumptech.glide.request.Request
    public boolean isCleared() {
        boolean result;
        synchronized (this.requestLock) {
            RequestState requestState = this.primaryState;
            RequestState cleared = RequestState.CLEARED;
            result = requestState == cleared && this.errorState == cleared;
        }
        return result;
    }

    public void setRequests(Request primary, Request error) {
        this.primary = primary;
        this.error = error;
    }

    @Override // com.bumptech.glide.request.Request
    public boolean isEquivalentTo(Request request) {
        // Two pairs are equivalent only when their primaries are equivalent to each other and
        // their error requests are too.
        if (!(request instanceof PairRequestCoordinator)) {
            return false;
        }
        PairRequestCoordinator pairRequestCoordinator = (PairRequestCoordinator) request;
        return this.primary.isEquivalentTo(pairRequestCoordinator.primary) && this.error.isEquivalentTo(pairRequestCoordinator.error);
    }

    public final boolean parentCanSetImage() {
        RequestCoordinator requestCoordinator = this.parent;
        // With no parent, each permission check defaults to true.
        return requestCoordinator == null || requestCoordinator.canSetImage(this);
    }

    public final boolean parentCanNotifyStatusChanged() {
        RequestCoordinator requestCoordinator = this.parent;
        return requestCoordinator == null || requestCoordinator.canNotifyStatusChanged(this);
    }

    public final boolean parentCanNotifyCleared() {
        RequestCoordinator requestCoordinator = this.parent;
        return requestCoordinator == null || requestCoordinator.canNotifyCleared(this);
    }

    public final boolean isValidRequest(Request request) {
        // Example: before the primary fails, only the primary passes. After onRequestFailed marks
        // the primary FAILED, the error request passes as well, and the primary still does.
        return request.equals(this.primary) || (this.primaryState == RequestState.FAILED && request.equals(this.error));
    }
}
