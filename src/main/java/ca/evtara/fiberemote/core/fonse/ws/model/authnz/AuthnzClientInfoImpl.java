/*
 * Mutable holder for a client's name and version, with value equality over both fields and a
 * builder that fills one instance. Either field may be null: equals treats two nulls as a match,
 * hashCode counts a null as 0 and toString prints it as "null".
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

public class AuthnzClientInfoImpl implements AuthnzClientInfo {
    private String name;
    private String version;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Equal only to another object of exactly this runtime class whose name and version match,
     * with two nulls counting as a match, so an instance of a subclass is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;

        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                result = false;
            } else {
                AuthnzClientInfo that = (AuthnzClientInfo) obj;
                result = (this.getName() != null ? this.getName().equals(that.getName())
                                                 : that.getName()
                                                 == null) && (this.getVersion() != null ? this.getVersion()
                                                                                            .equals(that.getVersion())
                                                                                        : that.getVersion() == null);
            }
        }
        return result;
    }

    /**
     * Combines the two hashes as 31 * nameHash + versionHash, with null counted as 0, so equal
     * objects hash alike; for example, both fields null gives 0.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (this.getName() != null ? this.getName().hashCode() : 0);
        result = 31 * result + (this.getVersion() != null ? this.getVersion().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AuthnzClientInfo{" +
               "name=" + name +
               ", version=" + version +
               '}';
    }

    /**
     * build returns the single instance the builder holds, so a setter called after build changes
     * the object already returned.
     */
    public static class Builder {
        private AuthnzClientInfoImpl _instance = new AuthnzClientInfoImpl();

        public Builder name(String name) {
            _instance.setName(name);
            return this;
        }

        public Builder version(String version) {
            _instance.setVersion(version);
            return this;
        }

        public AuthnzClientInfoImpl build() {
            return _instance;
        }
    }
}
