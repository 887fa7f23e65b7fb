/*
 * Acts as both the connection callback and the failure listener for a client it builds on the
 * given looper, with every flag and client call guarded by one lock. finishOnce sets a flag and
 * makes a single call on the client, so later calls do nothing. The first onConnected passes a zzb
 * built from the listener's value to the object returned by the client's Wwwww, ignores any
 * exception, and then runs disconnectClient. Suspension and failure callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.gass.internal.zzb;
import com.google.android.gms.internal.ads.rf0;

final class GassServiceConnector implements BaseGmsClient.BaseConnectionCallbacks,
        BaseGmsClient.BaseOnConnectionFailedListener {
    private final Object lock = new Object();
    private final com.google.android.gms.gass.internal.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww client;
    /**
     * Set by the first onConnected so that any later connection callback skips the request.
     */
    private boolean connectRequested = false;
    private boolean finished = false;
    private final rf0 listener;

    GassServiceConnector(Context context, Looper handlerLooper, rf0 listener) {
        this.listener = listener;
        this.client = new com.google.android.gms.gass.internal.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(context, handlerLooper, this, this);
    }

    private final void disconnectClient() {
        synchronized (this.lock) {
            if (this.client.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww() || this.client.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()) {
                this.client.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
            }
            // Runs under the lock whether or not the client call above was made.
            Binder.flushPendingCommands();
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        synchronized (this.lock) {
            if (!this.connectRequested) {
                this.connectRequested = true;
                try {
                    this.client.Wwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(new zzb(this.listener.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()));
                } catch (Exception e) {
                } finally {
                    // In finally so that the release step runs even when the request throws, since
                    // the catch swallows the exception.
                    disconnectClient();
                }
            }
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
    }

    // Starts connecting the client, at most once.
    final void finishOnce() {
        synchronized (this.lock) {
            if (!this.finished) {
                this.finished = true;
                this.client.Wwwwwwwwwwwwwwwwwwwwwwww();
            }
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
    }
}
