/*
 * Wraps a single list of alert excerpts; equality, hash and text form come from that list alone.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.eas;

import java.util.List;

/** 
 * @see EASAlertsList
 */
public class EASAlertsListImpl implements EASAlertsList {
    /**
     * May be null. When filled by EASAlertsListMapper, it is either an unmodifiable list or null.
     */
    private List<EASAlertExcerpt> alerts;

    @Override
    public List<EASAlertExcerpt> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<EASAlertExcerpt> alerts) {
        this.alerts = alerts;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this != obj) {
            // An exact class match is required, so a subclass never equals this one.
            if (obj == null || getClass() != obj.getClass()) {
                equal = false;
            } else {
                EASAlertsList typed = (EASAlertsList) obj;
                if ((getAlerts() != null) ? !getAlerts().equals(typed.getAlerts()) : (typed.getAlerts() != null))
                    equal = false;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // The result is the list's own hash, or 0 for a null list. A List hash depends on element
        // order.
        result = 31 * result + ((getAlerts() != null) ? getAlerts().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("EASAlertsList{");
        buf.append("alerts=").append(alerts);
        buf.append("}");
        return buf.toString();
    }
}
