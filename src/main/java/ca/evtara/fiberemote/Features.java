/*
 * Lists app features with a flag for guest access; every constant passes false, so
 * isGuestHasAccess returns false for each.
 */
package ca.evtara.fiberemote;

public enum Features {
    WATCH_CONTENT(false),
    RECORDINGS(false),
    SVOD(false),
    WATCHLIST(false),
    PVR_STORAGE(false),
    REGISTERED_DEVICES(false);

    /**
     * Fixed per constant by its constructor argument.
     */
    private final boolean isGuestHasAccess;

    Features(boolean isGuestHasAccess) {
        this.isGuestHasAccess = isGuestHasAccess;
    }

    public boolean isGuestHasAccess() {
        return isGuestHasAccess;
    }
}
