package ca.evtara.fiberemote.core.card.cardbutton;

import ca.evtara.fiberemote.core.Executable;

/**
 * A CardButton represents an action button that is displayed either on a Card object or on a
 * CardPage object.
 *
 */
public interface CardButton extends Executable
{

    /**
     * Represents the different button types
     */
    enum Type
    {
        /**
         * Each constant is its own action type. Pairs such as FAVORITE and REMOVE_FAVORITE are
         * separate types, not a toggle state on one button.
         */
        WATCH_ON_TV, PLAY_ON_DEVICE, FAVORITE, REMOVE_FAVORITE, REMINDER, REMOVE_REMINDER, DELETE, RECORD, RECORD_SETTINGS, RECORD_SERIES, WATCHLIST, REMOVE_FROM_WATCHLIST, UNLOCK, DOWNLOAD_START, DOWNLOAD_RESUME, DOWNLOAD_PAUSE, DOWNLOAD_DELETE, PURCHASE_PPV_EVENT, PROVIDER_PAGE_BUTTON, INFO
    }

    /**
     * @return The button type
     */
    Type getType();

    /**
     * @return The button label
     */
    String getLabel();

    /**
     * @return Is the button enabled or not
     */
    boolean isEnabled();

}
