package unnamed;

/**
 * Holds the app-wide registry. App registers its context holder once at start-up and takes the
 * hide controller from it.
 */
public class ServiceLocator {

    private static final Registry registry = new Registry();

    public static Registry getInstance() {
        return registry;
    }

    public static class Registry {

        private AppContextHolder contextHolder;
        private HideController hideController;

        public void register(AppContextHolder contextHolder) {
            this.contextHolder = contextHolder;
        }

        /**
         * Built on first use from the registered context holder.
         */
        public HideController getHideController() {
            if (hideController == null) {
                hideController = new HideController(contextHolder);
            }
            return hideController;
        }
    }
}
