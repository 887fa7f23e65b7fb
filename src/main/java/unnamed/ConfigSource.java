/*
 * Abstract value type for a named, versioned configuration that carries a response code and an
 * auth token. Instances are built by chaining the setters of the builder from builder() and then
 * calling build().
 */
package unnamed;

public abstract class ConfigSource {


    /** A builder of {@link ConfigSource} objects. */
    public abstract static class ConfigBuilder {

        public abstract ConfigBuilder setName(String name);

        public abstract ConfigBuilder setVersion(String version);

        public abstract ConfigBuilder setDescription(String description);

        public abstract ConfigBuilder setResponseCode(ResponseCode responseCode);

        public abstract ConfigBuilder setAuthToken(AuthToken authToken);

        public abstract ConfigSource build();
    }



    public abstract String getName();
    public abstract ResponseCode getResponseCode();
    public abstract String getVersion();
    public abstract String getDescription();
    public abstract AuthToken getAuthToken();


    /** Result codes of a {@link ConfigSource}. */
    public enum ResponseCode {
        OK, BAD_CONFIG
    }

    public static ConfigBuilder builder() {
        // Each call returns a new InstallationResponseValue.Builder, so callers never share a
        // builder's partly set state.
        return new InstallationResponseValue.Builder();
    }

}
