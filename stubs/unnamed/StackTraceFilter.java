// Stands in for Crashlytics' stack-trace trimming strategy, the interface that unnamed/StackTraceDeduplicator
// implements.
package unnamed;

public interface StackTraceFilter {

    StackTraceElement[] filter(StackTraceElement[] stack);
}
