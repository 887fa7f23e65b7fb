/*
 * Binder-side receiver that decodes incoming transactions and passes each Bundle it reads to the
 * onBundle method that a subclass implements.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Common base class for receiving Bundles.
 */
public abstract class BundleReceiverStub extends BinderBase implements BundleReceiver {
  public BundleReceiverStub() {
    super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
  }

  @Override
  protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    switch (code) {
      // Transaction code 1 carries one Bundle parcelable. Once onBundle returns, the reply records
      // that no exception occurred; any other code returns false.
      case 1:
        Bundle param0 = ParcelReader.readParcelable(data, Bundle.CREATOR);
        this.onBundle(param0);
        reply.writeNoException();
        return true;
      default:
        return false;
    }
  }
}
