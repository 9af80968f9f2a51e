/*
 * Mutable username and password holder with value equality over both fields and a builder that
 * fills a single instance. Both fields start null and may stay null, and toString prints each
 * field as it stands.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

public class AuthnzCreatePermissionForAccountParametersImpl implements AuthnzCreatePermissionForAccountParameters {
    private String username;
    private String password;

    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns true for the same reference and false for null or any other runtime class. Otherwise
     * it compares username and then password, with two nulls counting as equal. The cast to the
     * interface is reached only after the exact-class check passes.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;

        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                result = false;
            } else {
                AuthnzCreatePermissionForAccountParameters that = (AuthnzCreatePermissionForAccountParameters) obj;
                result = (this.getUsername() != null ? this.getUsername().equals(that.getUsername())
                                                     : that.getUsername()
                                                     == null) && (this.getPassword() != null ? this.getPassword()
                                                                                                    .equals(that.getPassword())
                                                                                             : that.getPassword()
                                                                                             == null);
            }
        }
        return result;
    }

    /**
     * Uses the same field order as equals, 31 * usernameHash + passwordHash with null counted as
     * 0, so equal objects get equal hashes; for example, username null and password null gives 0.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (this.getUsername() != null ? this.getUsername().hashCode() : 0);
        result = 31 * result + (this.getPassword() != null ? this.getPassword().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AuthnzCreatePermissionForAccountParameters{" +
               "username=" + username +
               ", password=" + password +
               '}';
    }

    /**
     * Each setter call changes the same object that build hands back, so one builder yields one
     * shared instance rather than a fresh copy per build.
     */
    public static class Builder {
        private AuthnzCreatePermissionForAccountParametersImpl _instance = new AuthnzCreatePermissionForAccountParametersImpl();

        public Builder username(String username) {
            _instance.setUsername(username);
            return this;
        }

        public Builder password(String password) {
            _instance.setPassword(password);
            return this;
        }

        public AuthnzCreatePermissionForAccountParametersImpl build() {
            return _instance;
        }
    }
}
