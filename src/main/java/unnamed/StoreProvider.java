/*
 * Provider that builds a new PayListModule on every get() or provideStore() call.
 */
package unnamed;

public final class StoreProvider implements Provider<PayListModule> {

    @Override
    public PayListModule get() {
        return provideStore();
    }

    public static PayListModule provideStore() {
        return new PayListModule();
    }
}
