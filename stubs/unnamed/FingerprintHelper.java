// Stand-in for the fingerprint reader facade (FingerprintIdentify-style, its callbacks are
// unnamed.RetryableLoader's): this host has no fingerprint hardware, so it reports none and never
// starts an identification.
package unnamed;

import android.content.Context;

public class FingerprintHelper {

    public FingerprintHelper(Context context) {
    }

    public void setDebug(boolean debug) {
    }

    public void setErrorListener(RetryableLoader.ErrorListener errorListener) {
    }

    public void init() {
    }

    public boolean isHardwareDetected() {
        return false;
    }

    public boolean hasEnrolledFingerprints() {
        return false;
    }

    public boolean isFingerprintEnable() {
        return isHardwareDetected() && hasEnrolledFingerprints();
    }

    /**
     * Starts an identification allowing maxAttempts tries; without a reader nothing starts and
     * the callback is never called.
     */
    public void authenticate(int maxAttempts, RetryableLoader.LoadCallback callback) {
    }

    /**
     * Resumes a started identification; there is none without a reader.
     */
    public void startListening() {
    }

    public void cancel() {
    }
}
