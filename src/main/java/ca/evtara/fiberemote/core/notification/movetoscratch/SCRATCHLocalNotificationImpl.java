/*
 * Holds every notification field as a plain mutable value and gives value equality over all ten of
 * them. Objects are filled either through the setters or through the nested Builder, which writes
 * into one instance through those same setters. equals and hashCode read the same fields through
 * the getters, so two notifications built from equal values compare equal and hash alike. A new
 * field must be added to both, and to toString, to keep them consistent. The extras map and the
 * date are kept by reference, not copied.
 */
package ca.evtara.fiberemote.core.notification.movetoscratch;

import java.util.Date;
import java.util.Map;

public class SCRATCHLocalNotificationImpl implements SCRATCHLocalNotification {
    private String uniqueId;
    private String title;
    private String message;
    private String defaultRoute;
    private SCRATCHNotificationAction action;
    private Date scheduledDate;
    /**
     * Stored as given by setExtras, so later changes to the caller's map show up here and in
     * equals and hashCode.
     */
    private Map<String, String> extras;
    /**
     * Zero when never set, since it is a primitive long.
     */
    private long repeatingIntervalInSec;
    private String scheduledSuccessMessage;
    private String cancelledSuccessMessage;

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getDefaultRoute() {
        return defaultRoute;
    }

    public void setDefaultRoute(String defaultRoute) {
        this.defaultRoute = defaultRoute;
    }

    @Override
    public SCRATCHNotificationAction getAction() {
        return action;
    }

    public void setAction(SCRATCHNotificationAction action) {
        this.action = action;
    }

    @Override
    public Date getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(Date scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public long getRepeatingIntervalInSec() {
        return repeatingIntervalInSec;
    }

    public void setRepeatingIntervalInSec(long repeatingIntervalInSec) {
        this.repeatingIntervalInSec = repeatingIntervalInSec;
    }

    @Override
    public String getScheduledSuccessMessage() {
        return scheduledSuccessMessage;
    }

    public void setScheduledSuccessMessage(String scheduledSuccessMessage) {
        this.scheduledSuccessMessage = scheduledSuccessMessage;
    }

    @Override
    public String getCancelledSuccessMessage() {
        return cancelledSuccessMessage;
    }

    public void setCancelledSuccessMessage(String cancelledSuccessMessage) {
        this.cancelledSuccessMessage = cancelledSuccessMessage;
    }

    /**
     * Uses getClass rather than instanceof, so an instance equals only another instance of exactly
     * this class, never a subclass or another SCRATCHLocalNotification implementation. Fields are
     * compared in declaration order and the first mismatch ends the chain. Each reference field
     * matches when both values are null or when equals holds, so extras match by map contents and
     * dates by their millisecond value.
     */
    @Override
    @SuppressWarnings({"PMD.CyclomaticComplexity", "PMD.NPathComplexity"})
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj == null || getClass() != obj.getClass()) {
            result = false;
        } else {
            // The cast cannot fail here because the class check above has already matched.
            final SCRATCHLocalNotification typed = (SCRATCHLocalNotification) obj;

            if (getUniqueId() != null ? !getUniqueId().equals(typed.getUniqueId()) : typed.getUniqueId() != null) {
                result = false;
            } else if (getTitle() != null ? !getTitle().equals(typed.getTitle()) : typed.getTitle() != null) {
                result = false;
            } else if (getMessage() != null ? !getMessage().equals(typed.getMessage()) : typed.getMessage() != null) {
                result = false;
            } else if (getDefaultRoute() != null ? !getDefaultRoute().equals(typed.getDefaultRoute()) : typed.getDefaultRoute() != null) {
                result = false;
            } else if (getAction() != null ? !getAction().equals(typed.getAction()) : typed.getAction() != null) {
                result = false;
            } else if (getScheduledDate() != null ? !getScheduledDate().equals(typed.getScheduledDate()) : typed.getScheduledDate() != null) {
                result = false;
            } else if (getExtras() != null ? !getExtras().equals(typed.getExtras()) : typed.getExtras() != null) {
                result = false;
            } else if (getRepeatingIntervalInSec() != typed.getRepeatingIntervalInSec()) {
                result = false;
            } else if (getScheduledSuccessMessage() != null ? !getScheduledSuccessMessage().equals(typed.getScheduledSuccessMessage()) : typed.getScheduledSuccessMessage() != null) {
                result = false;
            } else if (getCancelledSuccessMessage() != null ? !getCancelledSuccessMessage().equals(typed.getCancelledSuccessMessage()) : typed.getCancelledSuccessMessage() != null) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Combines the same fields as equals, in the same order, with the usual 31 multiplier. A null
     * field adds 0, so an instance with every reference field null and an interval of 0 hashes to
     * 0.
     */
    @Override
    @SuppressWarnings({"PMD.NPathComplexity"})
    public int hashCode() {
        int result = getUniqueId() != null ? getUniqueId().hashCode() : 0;
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
        result = 31 * result + (getDefaultRoute() != null ? getDefaultRoute().hashCode() : 0);
        result = 31 * result + (getAction() != null ? getAction().hashCode() : 0);
        result = 31 * result + (getScheduledDate() != null ? getScheduledDate().hashCode() : 0);
        result = 31 * result + (getExtras() != null ? getExtras().hashCode() : 0);
        // Folds the 64-bit interval into an int by XOR of its high and low halves, as
        // Long.hashCode does. For 4294967301 (2^32 + 5) the high half is 1, the XOR gives 2^32 +
        // 4, and the int cast keeps 4.
        result = 31 * result + (int) (getRepeatingIntervalInSec() ^ (getRepeatingIntervalInSec() >>> 32));
        result = 31 * result + (getScheduledSuccessMessage() != null ? getScheduledSuccessMessage().hashCode() : 0);
        result = 31 * result + (getCancelledSuccessMessage() != null ? getCancelledSuccessMessage().hashCode() : 0);
        return result;
    }

    /**
     * Reads the fields directly, so a null field prints as the text null, and the date and extras
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "SCRATCHLocalNotification{" +
                "uniqueId=" + uniqueId +
                ", title=" + title +
                ", message=" + message +
                ", defaultRoute=" + defaultRoute +
                ", action=" + action +
                ", scheduledDate=" + scheduledDate +
                ", extras=" + extras +
                ", repeatingIntervalInSec=" + repeatingIntervalInSec +
                ", scheduledSuccessMessage=" + scheduledSuccessMessage +
                ", cancelledSuccessMessage=" + cancelledSuccessMessage +
                '}';
    }

    /**
     * Wraps one instance created in the constructor. Each method sets one field through its setter
     * and returns this, so calls chain in any order and unset fields keep their defaults of null
     * and 0.
     */
    public static class Builder {

        private SCRATCHLocalNotificationImpl instance;

        public Builder() {
            instance = new SCRATCHLocalNotificationImpl();
        }

        public Builder uniqueId(String uniqueId) {
            instance.setUniqueId(uniqueId);
            return this;
        }

        public Builder title(String title) {
            instance.setTitle(title);
            return this;
        }

        public Builder message(String message) {
            instance.setMessage(message);
            return this;
        }

        public Builder defaultRoute(String defaultRoute) {
            instance.setDefaultRoute(defaultRoute);
            return this;
        }

        public Builder action(SCRATCHNotificationAction action) {
            instance.setAction(action);
            return this;
        }

        public Builder scheduledDate(Date scheduledDate) {
            instance.setScheduledDate(scheduledDate);
            return this;
        }

        public Builder extras(Map<String, String> extras) {
            instance.setExtras(extras);
            return this;
        }

        public Builder repeatingIntervalInSec(long repeatingIntervalInSec) {
            instance.setRepeatingIntervalInSec(repeatingIntervalInSec);
            return this;
        }

        public Builder scheduledSuccessMessage(String scheduledSuccessMessage) {
            instance.setScheduledSuccessMessage(scheduledSuccessMessage);
            return this;
        }

        public Builder cancelledSuccessMessage(String cancelledSuccessMessage) {
            instance.setCancelledSuccessMessage(cancelledSuccessMessage);
            return this;
        }

        /**
         * Returns the wrapped instance itself rather than a copy, so every build call gives the
         * same object, and any builder call made after build still changes it.
         */
        public SCRATCHLocalNotificationImpl build() {
            return instance;
        }
    }
}
