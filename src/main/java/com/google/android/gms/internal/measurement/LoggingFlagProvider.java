/*
 * Reports whether logging is enabled, taking the answer from a LoggingFlagValue that a static
 * singleton obtains through a provider built from a LoggingFlagFactory.
 */
package com.google.android.gms.internal.measurement;

public final class LoggingFlagProvider implements Provider {
  private final Provider<LoggingFlagValue> provider;

  /**
   * Returns {@code true} if logging is enabled.
   */
  public static boolean isLoggingEnabled() {
    // The answer comes from the value's isEnabled method, cast first because the raw get() returns
    // Object.
    return ((LoggingFlagValue) INSTANCE.get()).isEnabled();
  }

  private static LoggingFlagProvider INSTANCE = new LoggingFlagProvider();

  public LoggingFlagProvider() {
    this(Providers.of(new LoggingFlagFactory()));
  }

  @Override
  public final Object get() {
    return provider.get();
  }

  private LoggingFlagProvider(Provider<LoggingFlagValue> provider) {
    this.provider = Providers.wrap(provider);
  }
}
