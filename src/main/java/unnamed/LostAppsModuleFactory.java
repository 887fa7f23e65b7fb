package unnamed;

public final class LostAppsModuleFactory implements Provider<LostAppsModule> {

    @Override
    public LostAppsModule get() {
        return create();
    }

    /**
     * Builds a new LostAppsModule on every call; nothing is cached.
     */
    public static LostAppsModule create() {
        return new LostAppsModule();
    }
}
