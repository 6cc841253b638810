/*
 * Coordinates two Glide requests under one shared lock. begin starts only the first request. A
 * failure reported by any request other than the second marks the first FAILED and begins the
 * second, at most once while it runs. Success, and the second request's failure, are passed up to
 * the optional parent, which also gates image setting and status notifications for the pair.
 * firstState and secondState are the shared record read by isRunning, isComplete and isCleared,
 * and every method that changes them holds lock. firstRequest and secondRequest must be assigned
 * before any other method runs, since none checks them for null.
 */
package unnamed;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;
import com.bumptech.glide.request.RequestCoordinator.RequestState;

// Runs the first request and falls back to the second one when the first fails.
public final class CoordinatedRequest implements RequestCoordinator, Request {
    /**
     * Monitor taken by every method except isEquivalentTo.
     */
    public final Object lock;
    public final RequestCoordinator parent;
    /**
     * Assigned after construction and dereferenced without null checks.
     */
    public volatile Request firstRequest;
    public volatile Request secondRequest;
    /**
     * Both start as CLEARED. begin, pause, onRequestSuccess and onRequestFailed move them to
     * RUNNING, PAUSED, SUCCESS or FAILED.
     */
    public RequestState firstState = RequestState.CLEARED;
    public RequestState secondState = RequestState.CLEARED;

    public CoordinatedRequest(Object lock, RequestCoordinator parent) {
        this.lock = lock;
        this.parent = parent;
    }

    @Override
    public boolean isAnyResourceSet() {
        synchronized (lock) {
            return firstRequest.isAnyResourceSet() || secondRequest.isAnyResourceSet();
        }
    }

    @Override
    public boolean isEquivalentTo(Request request) {
        if (!(request instanceof CoordinatedRequest)) {
            return false;
        }
        CoordinatedRequest other = (CoordinatedRequest) request;
        // Equivalence is pairwise, first against first and second against second. Any other
        // Request type is never equivalent.
        return firstRequest.isEquivalentTo(other.firstRequest)
                && secondRequest.isEquivalentTo(other.secondRequest);
    }

    @Override
    public boolean canSetImage(Request request) {
        synchronized (lock) {
            // The first request may set the image, and the fallback once the first has failed, and
            // only if the parent allows this coordinator.
            return (parent == null || parent.canSetImage(this))
                    && (request.equals(firstRequest) || (firstState == RequestState.FAILED && request.equals(secondRequest)));
        }
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized (lock) {
            // Walks up the parent chain; a coordinator without a parent is its own root.
            return parent != null ? parent.getRoot() : this;
        }
    }

    @Override
    public boolean isCleared() {
        synchronized (lock) {
            // True only when both slots are CLEARED, so a new instance reports cleared before
            // begin.
            return firstState == RequestState.CLEARED
                    && secondState == RequestState.CLEARED;
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            this.firstState = RequestState.CLEARED;
            this.firstRequest.clear();

            // The fallback is cleared only if it left CLEARED, so an untouched second request
            // never gets clear called.
            if (this.secondState != RequestState.CLEARED) {
                this.secondState = RequestState.CLEARED;
                this.secondRequest.clear();
            }
        }
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        synchronized (lock) {
            boolean allowed = parent == null || parent.canNotifyStatusChanged(this);

            if (!allowed) return false;

            boolean match;

            // Before the first request fails, only the first may notify. After that, only the
            // second may, and only once it reaches SUCCESS or FAILED. Example: firstState FAILED
            // and secondState RUNNING give false for the second request.
            if (this.firstState != RequestState.FAILED) {
                match = request.equals(firstRequest);
            } else {
                if (request.equals(secondRequest)) {
                    RequestState state = this.secondState;
                    match = state == RequestState.SUCCESS
                            || state == RequestState.FAILED;
                } else {
                    match = false;
                }
            }

            return match;
        }
    }

    @Override
    public boolean canNotifyCleared(Request request) {
        synchronized (lock) {
            // Depends only on the parent; the request argument is not checked.
            return parent == null || parent.canNotifyCleared(this);
        }
    }

    @Override
    public void onRequestSuccess(Request request) {
        synchronized (lock) {
            // A request matching neither slot changes no state but is still reported to the parent
            // as this coordinator's success.
            if (request.equals(firstRequest)) {
                this.firstState = RequestState.SUCCESS;
            } else if (request.equals(secondRequest)) {
                this.secondState = RequestState.SUCCESS;
            }

            if (parent != null) {
                parent.onRequestSuccess(this);
            }
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        synchronized (lock) {
            // Anything that is not the second request counts as the first one failing.
            if (!request.equals(secondRequest)) {
                this.firstState = RequestState.FAILED;
                // Keeps a repeated failure report from beginning the fallback twice while it runs.
                if (this.secondState != RequestState.RUNNING) {
                    this.secondState = RequestState.RUNNING;
                    this.secondRequest.begin();
                }
            } else {
                this.secondState = RequestState.FAILED;
                // Only the fallback's failure reaches the parent; the first request's failure
                // stays internal.
                if (parent != null) {
                    parent.onRequestFailed(this);
                }
            }
        }
    }

    @Override
    public void begin() {
        synchronized (lock) {
            // Calling begin again while RUNNING does not restart the first request.
            if (this.firstState != RequestState.RUNNING) {
                this.firstState = RequestState.RUNNING;
                this.firstRequest.begin();
            }
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (lock) {
            return firstState == RequestState.RUNNING
                    || secondState == RequestState.RUNNING;
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return firstState == RequestState.SUCCESS
                    || secondState == RequestState.SUCCESS;
        }
    }

    @Override
    public void pause() {
        synchronized (lock) {
            // Only RUNNING slots are paused; slots that are CLEARED, SUCCESS or FAILED keep their
            // state.
            if (this.firstState == RequestState.RUNNING) {
                this.firstState = RequestState.PAUSED;
                this.firstRequest.pause();
            }

            if (this.secondState == RequestState.RUNNING) {
                this.secondState = RequestState.PAUSED;
                this.secondRequest.pause();
            }
        }
    }
}
