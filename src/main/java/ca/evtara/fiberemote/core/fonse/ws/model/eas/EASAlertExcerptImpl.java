/*
 * Holds an alert's identifier in a mutable bean. Its equality, hash and text form all come from
 * that single alertId value.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.eas;

/** 
 * @see EASAlertExcerpt
 */
public class EASAlertExcerptImpl implements EASAlertExcerpt {
    /**
     * Stays null until setAlertId is called. A null id is allowed throughout equals and hashCode.
     */
    private String alertId;

    @Override
    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this != obj) {
            // The getClass comparison means a subclass instance never equals this class, even when
            // both carry the same id.
            if (obj == null || getClass() != obj.getClass()) {
                equal = false;
            } else {
                EASAlertExcerpt typed = (EASAlertExcerpt) obj;
                if ((getAlertId() != null) ? !getAlertId().equals(typed.getAlertId()) : (typed.getAlertId() != null))
                    equal = false;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // With one field the hash is the id's hash: result starts at 0, so 31 * 0 + h gives h. A
        // null id gives 0.
        result = 31 * result + ((getAlertId() != null) ? getAlertId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("EASAlertExcerpt{");
        buf.append("alertId=").append(alertId);
        buf.append("}");
        return buf.toString();
    }
}
