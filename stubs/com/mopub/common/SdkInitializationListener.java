// Stands in for the MoPub SDK's SdkInitializationListener: the SDK finished starting.
package com.mopub.common;

public interface SdkInitializationListener {

    void onInitializationFinished();
}
