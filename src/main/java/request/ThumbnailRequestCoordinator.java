/*
 * Pairs a primary image request with a thumbnail request under one lock object, tracks each
 * request's status as an int code, and presents the pair as a single Request. setRequests must run
 * before any other method, since those methods dereference both requests. begin starts the
 * thumbnail before the primary, and only the primary may set its image. isRunning, isFailed and
 * isCleared read only the primary's status. The parent coordinator is final and set to null, so
 * every parent branch takes its default.
 */
package request;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

public final class ThumbnailRequestCoordinator implements RequestCoordinator, Request {

    @Nullable
    private final RequestCoordinator parentCoordinator;
    /**
     * Supplied by the caller; every status read and change here synchronizes on it.
     */
    private final Object requestLock;

    private volatile Request primaryRequest;
    private volatile Request thumbnailRequest;

    /**
     * True only while begin runs; clear sets it to false.
     */
    @GuardedBy("requestLock")
    private boolean isAttemptingBegin;
    // Status codes: 1 running, 2 paused, 3 cleared.
    @GuardedBy("requestLock")
    private int primaryStatus = 3;
    /**
     * Uses the same codes as primaryStatus, where 4 is also set after a failure and 5 after a
     * success; both start at 3, cleared.
     */
    @GuardedBy("requestLock")
    private int thumbnailStatus = 3;

    public ThumbnailRequestCoordinator(Object requestLock) {
        this.requestLock = requestLock;
        parentCoordinator = null;
    }

    /**
     * Not synchronized on requestLock; the volatile fields make the new pair visible to other
     * threads.
     */
    public final void setRequests(Request primaryRequest, Request thumbnailRequest) {
        this.primaryRequest = primaryRequest;
        this.thumbnailRequest = thumbnailRequest;
    }

    @Override
    public final boolean isComplete() {
        boolean complete;
        synchronized (requestLock) {
            // True as soon as either request completes, so a finished thumbnail alone makes the
            // pair complete.
            complete = thumbnailRequest.isComplete() || primaryRequest.isComplete();
        }
        return complete;
    }

    @Override
    public final void onRequestFailed(Request request) {
        synchronized (requestLock) {
            // A thumbnail failure is only recorded; the primary keeps running and the parent is
            // not told.
            if (request.equals(thumbnailRequest)) {
                thumbnailStatus = 4;
                return;
            }
            // Any request other than the thumbnail counts as the primary here.
            primaryStatus = 4;
            RequestCoordinator parentCoordinator = this.parentCoordinator;
            if (parentCoordinator != null) {
                parentCoordinator.onRequestFailed(this);
            }
            // Once the primary fails, the thumbnail is cleared unless RequestState.isComplete
            // accepts its status.
            if (!RequestState.isComplete(thumbnailStatus)) {
                thumbnailRequest.clear();
            }
        }
    }

    @Override
    public final void begin() {
        synchronized (requestLock) {
            isAttemptingBegin = true;
            try {
                // The thumbnail starts first, and it does not start once the primary has failed or
                // while it is already running.
                if (primaryStatus != 4 && thumbnailStatus != 1) {
                    thumbnailStatus = 1;
                    thumbnailRequest.begin();
                }
                // Rechecked because thumbnailRequest.begin can reach clear on this same thread
                // through the reentrant lock, and clear resets the flag, so the primary then stays
                // unstarted.
                if (isAttemptingBegin && primaryStatus != 1) {
                    primaryStatus = 1;
                    primaryRequest.begin();
                }
            } finally {
                isAttemptingBegin = false;
            }
        }
    }

    @Override
    public final boolean canSetImage(Request request) {
        boolean canSetImage;
        synchronized (requestLock) {
            RequestCoordinator parentCoordinator = this.parentCoordinator;
            // Only the primary may set an image, and only while it is not paused (status 2).
            canSetImage = (parentCoordinator != null ? parentCoordinator.canSetImage(this) : true)
                    && request.equals(primaryRequest)
                    && primaryStatus != 2;
        }
        return canSetImage;
    }

    @Override
    public final void clear() {
        synchronized (requestLock) {
            isAttemptingBegin = false;
            primaryStatus = 3;
            thumbnailStatus = 3;
            // Both statuses are reset before either request is cleared, and the thumbnail is
            // cleared first.
            thumbnailRequest.clear();
            primaryRequest.clear();
        }
    }

    @Override
    public final boolean canNotifyStatusChanged(Request request) {
        boolean canNotifyStatusChanged;
        synchronized (requestLock) {
            RequestCoordinator parentCoordinator = this.parentCoordinator;
            // The primary may always report status changes, while the thumbnail may do so only
            // until the primary fails.
            canNotifyStatusChanged = (parentCoordinator != null ? parentCoordinator.canNotifyStatusChanged(this) : true)
                    && (request.equals(primaryRequest) || primaryStatus != 4);
        }
        return canNotifyStatusChanged;
    }

    @Override
    public final boolean canNotifyRequestSuccess(Request request) {
        boolean canNotifyRequestSuccess;
        synchronized (requestLock) {
            RequestCoordinator parentCoordinator = this.parentCoordinator;
            canNotifyRequestSuccess = (parentCoordinator != null ? parentCoordinator.canNotifyRequestSuccess(this) : true)
                    && request.equals(primaryRequest)
                    && !isComplete();
        }
        return canNotifyRequestSuccess;
    }

    @Override
    public final boolean isCleared() {
        boolean z;
        synchronized (requestLock) {
            z = primaryStatus == 3;
        }
        return z;
    }

    @Override
    public final void onRequestSuccess(Request request) {
        synchronized (requestLock) {
            // Any request that is not the primary is recorded as a thumbnail success, and only the
            // primary's success reaches the parent.
            if (!request.equals(primaryRequest)) {
                thumbnailStatus = 5;
                return;
            }
            primaryStatus = 5;
            RequestCoordinator parentCoordinator = this.parentCoordinator;
            if (parentCoordinator != null) {
                parentCoordinator.onRequestSuccess(this);
            }
        }
    }

    @Override
    public final RequestCoordinator getRoot() {
        RequestCoordinator requestCoordinator;
        synchronized (requestLock) {
            RequestCoordinator parentCoordinator = this.parentCoordinator;
            // With no parent, this coordinator is its own root.
            requestCoordinator = parentCoordinator != null ? parentCoordinator.getRoot() : this;
        }
        return requestCoordinator;
    }

    @Override
    public final boolean isFailed() {
        boolean z;
        synchronized (requestLock) {
            z = primaryStatus == 4;
        }
        return z;
    }

    @Override
    public final boolean isEquivalentTo(Request request) {
        // Compares the two pairs slot by slot without taking the lock; a null request on this side
        // matches only a null on the other side.
        if (!(request instanceof ThumbnailRequestCoordinator)) {
            return false;
        }
        ThumbnailRequestCoordinator that = (ThumbnailRequestCoordinator) request;
        return (primaryRequest == null ? that.primaryRequest == null : primaryRequest.isEquivalentTo(that.primaryRequest))
                && (thumbnailRequest == null ? that.thumbnailRequest == null : thumbnailRequest.isEquivalentTo(that.thumbnailRequest));
    }

    @Override
    public final boolean isRunning() {
        boolean z;
        synchronized (requestLock) {
            z = primaryStatus == 1;
        }
        return z;
    }

    @Override
    public final void pause() {
        synchronized (requestLock) {
            // Each request is paused only if RequestState.isComplete does not accept its status,
            // so a finished request keeps that status.
            if (!RequestState.isComplete(thumbnailStatus)) {
                thumbnailStatus = 2;
                thumbnailRequest.pause();
            }
            if (!RequestState.isComplete(primaryStatus)) {
                primaryStatus = 2;
                primaryRequest.pause();
            }
        }
    }
}
