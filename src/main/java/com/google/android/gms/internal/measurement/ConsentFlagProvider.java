/*
 * Answers whether the SDK and ads are enabled by reading one ConsentFlagValue from a static
 * singleton. That singleton builds its value source from a ConsentFlagFactory and passes it
 * through Providers.wrap.
 */
package com.google.android.gms.internal.measurement;

public final class ConsentFlagProvider implements Provider {
  private final Provider<ConsentFlagValue> provider;

  public static boolean isSdkEnabled() {
    // The cast is needed because the raw Provider's get() returns Object.
    return ((ConsentFlagValue) INSTANCE.get()).isSdkEnabled();
  }

  public static boolean isAdsEnabled() {
    return ((ConsentFlagValue) INSTANCE.get()).isAdsEnabled();
  }

  private static ConsentFlagProvider INSTANCE = new ConsentFlagProvider();

  public ConsentFlagProvider() {
    this(Providers.of(new ConsentFlagFactory()));
  }

  @Override
  public final Object get() {
    return provider.get();
  }

  private ConsentFlagProvider(Provider<ConsentFlagValue> provider) {
    this.provider = Providers.wrap(provider);
  }
}
