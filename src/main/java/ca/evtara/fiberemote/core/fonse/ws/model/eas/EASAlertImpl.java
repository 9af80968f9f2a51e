/*
 * Stores a full alert: its id, coverage polygons, localized messages and audio resources, and
 * broadcast start and stop dates, each set through its own setter. equals, hashCode and toString
 * walk those six values in the same fixed order. Two instances compare equal only when every value
 * matches, with nulls counting as a match. List and Date values are kept as the references passed
 * in, not copied.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.eas;

import java.util.Date;
import java.util.List;

/** 
 * @see EASAlert
 */
public class EASAlertImpl implements EASAlert {
    /**
     * Every field may be null. The setters accept null, and the comparisons below treat two nulls
     * as equal.
     */
    private String alertId;
    private List<EASPolygon> polygon;
    private List<EASMessage> messages;
    private List<EASAudioResource> audioResources;
    private Date startTime;
    private Date stopTime;

    @Override
    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    @Override
    public List<EASPolygon> getPolygon() {
        return polygon;
    }

    /**
     * The list reference itself is stored, so later changes made through the caller's list show up
     * in this alert, its equality and its hash.
     */
    public void setPolygon(List<EASPolygon> polygon) {
        this.polygon = polygon;
    }

    @Override
    public List<EASMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<EASMessage> messages) {
        this.messages = messages;
    }

    @Override
    public List<EASAudioResource> getAudioResources() {
        return audioResources;
    }

    public void setAudioResources(List<EASAudioResource> audioResources) {
        this.audioResources = audioResources;
    }

    @Override
    public Date getStartTime() {
        return startTime;
    }

    /**
     * The Date object itself is kept, so mutating it afterwards changes this alert's startTime,
     * equality and hash.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    @Override
    public Date getStopTime() {
        return stopTime;
    }

    public void setStopTime(Date stopTime) {
        this.stopTime = stopTime;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this != obj) {
            // The getClass comparison rejects subclasses, so only exact EASAlertImpl instances can
            // be equal.
            if (obj == null || getClass() != obj.getClass()) {
                equal = false;
            } else {
                EASAlert typed = (EASAlert) obj;
                // The chain stops at the first differing value. Lists compare element by element
                // in order, so the same messages in another order make two alerts unequal.
                if ((getAlertId() != null) ? !getAlertId().equals(typed.getAlertId()) : (typed.getAlertId() != null)) {
                    equal = false;
                } else if ((getPolygon() != null) ? !getPolygon().equals(typed.getPolygon()) : (typed.getPolygon() != null)) {
                    equal = false;
                } else if ((getMessages() != null) ? !getMessages().equals(typed.getMessages()) : (typed.getMessages() != null)) {
                    equal = false;
                } else if ((getAudioResources() != null) ? !getAudioResources().equals(typed.getAudioResources()) : (typed.getAudioResources() != null)) {
                    equal = false;
                } else if ((getStartTime() != null) ? !getStartTime().equals(typed.getStartTime()) : (typed.getStartTime() != null)) {
                    equal = false;
                } else if ((getStopTime() != null) ? !getStopTime().equals(typed.getStopTime()) : (typed.getStopTime() != null))
                    equal = false;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Each step multiplies the running result by 31 before adding the next value's hash, so
        // field order matters. With only alertId set (hash h) and the other five null, the result
        // is h * 31^5, wrapping silently on int overflow.
        result = 31 * result + ((getAlertId() != null) ? getAlertId().hashCode() : 0);
        result = 31 * result + ((getPolygon() != null) ? getPolygon().hashCode() : 0);
        result = 31 * result + ((getMessages() != null) ? getMessages().hashCode() : 0);
        result = 31 * result + ((getAudioResources() != null) ? getAudioResources().hashCode() : 0);
        result = 31 * result + ((getStartTime() != null) ? getStartTime().hashCode() : 0);
        result = 31 * result + ((getStopTime() != null) ? getStopTime().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("EASAlert{");
        // Fields are appended directly, so a null value prints as the text null.
        buf.append("alertId=").append(alertId);
        buf.append(", polygon=").append(polygon);
        buf.append(", messages=").append(messages);
        buf.append(", audioResources=").append(audioResources);
        buf.append(", startTime=").append(startTime);
        buf.append(", stopTime=").append(stopTime);
        buf.append("}");
        return buf.toString();
    }
}
