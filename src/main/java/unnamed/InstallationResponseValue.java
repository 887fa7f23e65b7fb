/*
 * Immutable ConfigSource value built only through the nested Builder. Its getters map to
 * differently named fields: getName returns uri, getVersion returns fid and getDescription returns
 * refreshToken. equals and hashCode cover all five fields and treat null as a value in its own
 * right.
 */
package unnamed;

final class InstallationResponseValue extends ConfigSource {
    private final String uri;
    private final String fid;
    private final String refreshToken;
    private final AuthToken authToken;
    private final ConfigSource.ResponseCode responseCode;

    @Override
    public String getName() {
        return uri;
    }

    @Override
    public ConfigSource.ResponseCode getResponseCode() {
        return responseCode;
    }
    @Override
    public String getVersion() {
        return fid;
    }

    @Override
    public String getDescription() {
        return refreshToken;
    }

    @Override
    public AuthToken getAuthToken() {
        return authToken;
    }

    /**
     * Equality is by value against any ConfigSource, read through that object's getters. Another
     * implementation holding the same five values therefore compares equal. Each field test is
     * null-safe, and two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ConfigSource) {
            ConfigSource that = (ConfigSource) o;
            return
                    (this.uri == null ? that.getName() == null : this.uri.equals(that.getName()))
                            && (this.fid == null ? that.getVersion() == null : this.fid.equals(that.getVersion()))
                            && (this.refreshToken == null ? that.getDescription() == null : this.refreshToken.equals(that.getDescription()))
                            && (this.authToken == null ? that.getAuthToken() == null : this.authToken.equals(that.getAuthToken()))
                            && (this.responseCode == null ? that.getResponseCode() == null : this.responseCode.equals(that.getResponseCode()));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Starting from 1, each field multiplies h by 1000003 and then XORs in that field's hash,
        // with null counting as 0; int overflow wraps. With every field null, each XOR leaves h
        // unchanged, so the result is 1000003 to the fifth power wrapped to an int.
        int h = 1;
        h *= 1000003;
        h ^= (uri == null) ? 0 : uri.hashCode();
        h *= 1000003;
        h ^= (fid == null) ? 0 : fid.hashCode();
        h *= 1000003;
        h ^= (refreshToken == null) ? 0 : refreshToken.hashCode();
        h *= 1000003;
        h ^= (authToken == null) ? 0 : authToken.hashCode();
        h *= 1000003;
        h ^= (responseCode == null) ? 0 : responseCode.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // The output labels fields by their own names (uri, fid, refreshToken), not by the getter
        // names.
        return "InstallationResponse{"
                + "uri=" + uri
                + ", fid=" + fid
                + ", refreshToken=" + refreshToken
                + ", authToken=" + authToken
                + ", responseCode=" + responseCode
                + "}";
    }

    /**
     * The constructor is private, so instances come only from Builder.build.
     */
    private InstallationResponseValue(String uri, String fid, String refreshToken, AuthToken authToken, ConfigSource.ResponseCode responseCode) {
        this.uri = uri;
        this.fid = fid;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.responseCode = responseCode;
    }

    /**
     * Mutable builder whose setters each store one field and return this for chaining. Any field
     * that is never set is null in the built object.
     */
    static final class Builder extends ConfigSource.ConfigBuilder {
        private ConfigSource.ResponseCode responseCode;
        private AuthToken authToken;
        private String uri;
        private String fid;
        private String refreshToken;
        @Override
        public ConfigBuilder setName(String uri) {
            this.uri = uri;
            return this;
        }

        @Override
        public ConfigBuilder setDescription(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        @Override
        public ConfigBuilder setVersion(String fid) {
            this.fid = fid;
            return this;
        }

        @Override
        public ConfigBuilder setAuthToken(AuthToken authToken) {
            this.authToken = authToken;
            return this;
        }

        @Override
        public ConfigBuilder setResponseCode(ConfigSource.ResponseCode responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        @Override
        public ConfigSource build() {
            // Each call creates a new instance from the current values, so later setter calls do
            // not change objects built earlier.
            return new InstallationResponseValue(
                    uri,
                    fid,
                    refreshToken,
                    authToken,
                    responseCode);
        }
    }

}
