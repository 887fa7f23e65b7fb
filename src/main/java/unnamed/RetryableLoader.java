/*
 * Base class for a load that subclasses run in onLoad and may retry up to maxAttempts times.
 * startLoad resets the counters and starts the first attempt. A subclass calls retryLoad after a
 * failed attempt, and notifyResult or start when it is done. Each ending path sets attempts to
 * maxAttempts and calls cancel, which marks the loader cancelled and calls onStop. Listener
 * callbacks are posted to the main looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Retryable Loader
 */
public abstract class RetryableLoader {

    public interface LoadCallback {
        void onStart();

        void onSuccess();

        void onProgress(int progress);

        void onCached(boolean isCache);
    }

    public interface ErrorListener {
        void onError(Throwable t);
    }

    private LoadCallback listener;
    private ErrorListener errorListener;
    private Handler mainHandler;
    private int attempts = 0;
    /**
     * This default is replaced by every startLoad call.
     */
    private int maxAttempts = 3;

    private boolean cancelled = false;
    private boolean loading = false;
    private boolean finished = false;
    private boolean started = false;

    protected Context context;

    public RetryableLoader(Context context, ErrorListener errorListener) {
        this.context = context;
        this.errorListener = errorListener;
        // Bound to the main looper, so listener callbacks run on the main thread whichever thread
        // reports.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void resume() {
        // After an ending path attempts equals maxAttempts, so only a cancel without a result can
        // be resumed.
        if (started && listener != null && attempts < maxAttempts) {
            cancelled = false;
            onLoad();
        }
    }

    // Uses up the remaining attempts, reports success and stops.
    protected void start() {
        if (cancelled) {
            return;
        }

        attempts = maxAttempts;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }
        cancel();
    }

    protected void retryLoad() {
        if (cancelled) {
            return;
        }

        // With maxAttempts 3, the first two failures report progress 2 then 1, and the third gives
        // notifyResult(false).
        attempts++;
        if (attempts < maxAttempts) {
            if (listener != null) {
                final int progress = maxAttempts - attempts;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress);
                    }
                });
            }
            // When canRetry returns false, progress is still posted but no new attempt starts and
            // no result is reported.
            if (canRetry()) {
                onLoad();
            }
        } else {
            // Ends with succeed false, so the listener gets onCached(false).
            notifyResult(false);
        }
    }

    protected boolean canRetry() {
        return true;
    }

    protected abstract void onLoad();

    protected abstract void onStop();

    public boolean isLoading() {
        return loading;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isDone() {
        // Both flags are set only by subclasses through the setters.
        return loading && finished;
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
    }

    protected void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void startLoad(int maxAttempts, LoadCallback listener) {
        this.maxAttempts = maxAttempts;
        this.listener = listener;
        this.started = true;
        this.cancelled = false;

        attempts = 0;
        // Even with maxAttempts 0 one attempt runs; its first retryLoad then ends with
        // notifyResult(false).
        onLoad();
    }

    public void cancel() {
        cancelled = true;
        onStop();
    }

    protected void notifyResult(final boolean isCache) {
        if (cancelled) {
            return;
        }

        // A cached result counts as a start only before any retry: after one retryLoad, attempts
        // is 1, so onCached(true) is sent.
        final boolean succeed = isCache && attempts == 0;
        attempts = maxAttempts;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (succeed) {
                        listener.onStart();
                    } else {
                        listener.onCached(isCache);
                    }
                }
            });
        }
        cancel();
    }

    protected void reportError(Throwable t) {
        if (errorListener != null && t != null) {
            errorListener.onError(t);
        }
    }

    protected void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

}
