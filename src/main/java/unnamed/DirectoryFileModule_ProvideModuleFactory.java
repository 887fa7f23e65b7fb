package unnamed;

public final class DirectoryFileModule_ProvideModuleFactory implements Provider<DirectoryFileModule> {

    @Override
    public DirectoryFileModule get() {
        return provideModule();
    }

    /**
     * Builds a new DirectoryFileModule on every call; nothing is cached.
     */
    public static DirectoryFileModule provideModule() {
        return new DirectoryFileModule();
    }
}
