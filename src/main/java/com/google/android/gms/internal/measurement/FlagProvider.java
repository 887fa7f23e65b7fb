/*
 * Reports a single enabled flag taken from a FlagValue. The value is held by a static singleton
 * whose provider comes from a FlagValueFactory and is passed through Providers.wrap.
 */
package com.google.android.gms.internal.measurement;

public final class FlagProvider implements Provider {
  private final Provider<FlagValue> provider;

  public static boolean isEnabled() {
    return ((FlagValue) INSTANCE.get()).isEnabled();
  }

  private static FlagProvider INSTANCE = new FlagProvider();

  public FlagProvider() {
    this(Providers.of(new FlagValueFactory()));
  }

  @Override
  public final Object get() {
    return provider.get();
  }

  private FlagProvider(Provider<FlagValue> provider) {
    this.provider = Providers.wrap(provider);
  }
}
