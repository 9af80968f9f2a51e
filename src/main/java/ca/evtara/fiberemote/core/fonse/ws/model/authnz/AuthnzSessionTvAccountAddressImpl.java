package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

/**
 * Mutable holder filled by its mapper.
 */
public class AuthnzSessionTvAccountAddressImpl implements AuthnzSessionTvAccountAddress {

    private String address1;

    private String address2;

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    /**
     * Value equality over every field, for the exact same runtime class (as the other authnz
     * model classes).
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AuthnzSessionTvAccountAddressImpl typed = (AuthnzSessionTvAccountAddressImpl) obj;
        return (address1 != null ? address1.equals(typed.address1) : typed.address1 == null)
                && (address2 != null ? address2.equals(typed.address2) : typed.address2 == null);
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (address1 != null ? address1.hashCode() : 0);
        result = 31 * result + (address2 != null ? address2.hashCode() : 0);
        return result;
    }
}
