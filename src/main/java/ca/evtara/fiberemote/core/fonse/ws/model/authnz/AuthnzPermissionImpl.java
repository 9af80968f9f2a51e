/*
 * Mutable holder for the single timeout, with equals, hashCode and toString based on it alone.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

public class AuthnzPermissionImpl implements AuthnzPermission
{
    private int timeout;

    @Override
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;

        if (this != obj) {
            // The getClass check means a subclass instance never equals this class, even with the
            // same timeout.
            if (obj == null || getClass() != obj.getClass())
            {
                isEqual = false;
            }
            else
            {
                final AuthnzPermission typed = (AuthnzPermission) obj;

                if (getTimeout() != typed.getTimeout())
                {
                    isEqual = false;
                }
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // With one field the result is 31 * 0 + timeout, so the hash is simply the timeout; for
        // example, 30 hashes to 30.
        result = 31 * result + getTimeout();
        return result;
    }

    @Override
    public String toString() {
        return "AuthnzPermission{" +
                "timeout=" + timeout +
                '}';
    }
}
