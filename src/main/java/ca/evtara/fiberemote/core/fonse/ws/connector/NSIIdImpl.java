/*
 * Mutable holder for the subscriber identifier. Equality and hashing depend only on that
 * identifier, and a null identifier is handled on both paths.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector;

public class NSIIdImpl implements NSIId {

    private String subscriberId;

    @Override
    public String getSubscriberId() {
        return this.subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = true;

        // The same reference is equal without further checks.
        if (this != object) {
            // Requires the exact same runtime class, so instances of a subclass never compare
            // equal.
            equal = object != null && getClass() == object.getClass();
            if (equal) {
                NSIId nsiId = (NSIId) object;
                // Two null identifiers compare equal, while null and non-null do not.
                equal &= getSubscriberId() != null ? getSubscriberId().equals(nsiId.getSubscriberId()) : nsiId.getSubscriberId() == null;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Starting from 0, the result equals the identifier's hash, or 0 when it is null, which
        // keeps it consistent with equals.
        result = 31 * result + (getSubscriberId() != null ? getSubscriberId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NSIId{" + "subscriberId=" + subscriberId + "}";
    }
}
