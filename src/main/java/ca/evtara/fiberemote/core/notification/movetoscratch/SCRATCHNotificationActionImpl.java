/*
 * Mutable notification action with value equality on title and route. It is filled through the
 * setters or through the nested Builder, which writes into one instance through them.
 */
package ca.evtara.fiberemote.core.notification.movetoscratch;

public class SCRATCHNotificationActionImpl implements SCRATCHNotificationAction {
    private String title;
    private String route;

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * Matches only the exact same class, and each field is equal when both values are null or when
     * String equals holds.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj == null || getClass() != obj.getClass()) {
            result = false;
        } else {
            final SCRATCHNotificationAction typed = (SCRATCHNotificationAction) obj;

            if (getTitle() != null ? !getTitle().equals(typed.getTitle()) : typed.getTitle() != null) {
                result = false;
            } else if (getRoute() != null ? !getRoute().equals(typed.getRoute()) : typed.getRoute() != null) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Uses the same fields as equals, with null counting as 0: a title of "a" with a null route
     * gives 31 * 97 + 0 = 3007.
     */
    @Override
    public int hashCode() {
        int result = getTitle() != null ? getTitle().hashCode() : 0;
        result = 31 * result + (getRoute() != null ? getRoute().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SCRATCHNotificationAction{" +
                "title=" + title +
                ", route=" + route +
                '}';
    }

    /**
     * Each call sets one field and returns this. build returns the wrapped instance itself, so
     * every build gives the same object and later calls still change it.
     */
    public static class Builder {

        private SCRATCHNotificationActionImpl instance;

        public Builder() {
            instance = new SCRATCHNotificationActionImpl();
        }

        public Builder title(String title) {
            instance.setTitle(title);
            return this;
        }

        public Builder route(String route) {
            instance.setRoute(route);
            return this;
        }

        public SCRATCHNotificationActionImpl build() {
            return instance;
        }
    }
}
