/*
 * Exposes two static boolean flags that are read from one shared AnalyticsFlagValue. A static
 * singleton obtains that value through a provider built from an AnalyticsFlagFactory and passed
 * through Providers.wrap.
 */
package com.google.android.gms.internal.measurement;

public final class AnalyticsFlagProvider implements Provider {
  private final Provider<AnalyticsFlagValue> provider;

  public static boolean isAnalyticsEnabled() {
    // The class implements Provider raw, so get() returns Object and the value has to be cast
    // back.
    return ((AnalyticsFlagValue) INSTANCE.get()).isAnalyticsEnabled();
  }

  public static boolean isMeasurementEnabled() {
    return ((AnalyticsFlagValue) INSTANCE.get()).isMeasurementEnabled();
  }

  private static AnalyticsFlagProvider INSTANCE = new AnalyticsFlagProvider();

  public AnalyticsFlagProvider() {
    this(Providers.of(new AnalyticsFlagFactory()));
  }

  @Override
  public final Object get() {
    return provider.get();
  }

  private AnalyticsFlagProvider(Provider<AnalyticsFlagValue> provider) {
    this.provider = Providers.wrap(provider);
  }
}
