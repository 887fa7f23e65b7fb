/*
 * Callback interface through which a Bundle is delivered, and which may throw RemoteException like
 * any other IInterface call.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface for receiving Bundles.
 */
public interface BundleReceiver extends IInterface {
  void onBundle(Bundle bundle) throws RemoteException;
}
