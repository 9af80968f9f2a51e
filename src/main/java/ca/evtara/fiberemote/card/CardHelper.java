/*
 * Maps card buttons and status labels to the drawable ids, color ids and text used to render them.
 * Each method is a stateless static lookup keyed on an enum, with a fallback for values not
 * listed.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.core.card.CardStatusLabel;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;

public class CardHelper {

    /**
     * PLAY_ON_DEVICE and PURCHASE_PPV_EVENT keep the initial icon, DELETE and DOWNLOAD_DELETE
     * share one icon, and any type not listed returns 0, so callers must treat 0 as no icon.
     */
    public static int getButtonIconResId(CardButton button) {
        int iconRes = 2130837626;
        switch (button.getType()) {
            case PLAY_ON_DEVICE:
            case PURCHASE_PPV_EVENT:
                break;
            case REMOVE_FROM_WATCHLIST:
                iconRes = 2130837629;
                break;
            case WATCHLIST:
                iconRes = 2130837628;
                break;
            case RECORD_SERIES:
                iconRes = 2130837621;
                break;
            case RECORD_SETTINGS:
                iconRes = 2130837622;
                break;
            case REMOVE_FAVORITE:
                iconRes = 2130837619;
                break;
            case FAVORITE:
                iconRes = 2130837618;
                break;
            case RECORD:
                iconRes = 2130837620;
                break;
            case DELETE:
            case DOWNLOAD_DELETE:
                iconRes = 2130837617;
                break;
            case REMINDER:
                iconRes = 2130837623;
                break;
            case REMOVE_REMINDER:
                iconRes = 2130837624;
                break;
            case UNLOCK:
                iconRes = 2130837625;
                break;
            case WATCH_ON_TV:
                iconRes = 2130837627;
                break;
            case DOWNLOAD_START:
                iconRes = 2130837847;
                break;
            case DOWNLOAD_PAUSE:
                iconRes = 2130837926;
                break;
            case DOWNLOAD_RESUME:
                iconRes = 2130837927;
                break;
            default:
                iconRes = 0;
                break;
        }
        return iconRes;
    }

    /**
     * RECORD and RECORD_SETTINGS share one tint, RECORD_SERIES has its own, and every other type
     * gets the initial id, which the default branch only restates.
     */
    public static int getButtonTintResId(CardButton cardButton) {
        int tintRes = 2131558573;
        switch (cardButton.getType()) {
            case RECORD_SETTINGS:
            case RECORD:
                tintRes = 2131558543;
                break;
            case RECORD_SERIES:
                tintRes = 2131558572;
                break;
            default:
                tintRes = 2131558573;
                break;
        }
        return tintRes;
    }

    /**
     * One tint for disabled buttons, whatever the button type.
     */
    public static int getButtonTintDisabled() {
        return 2131558580;
    }

    /**
     * A null label yields the empty string rather than null.
     */
    public static String getTopLabelText(CardStatusLabel statusLabel) {
        return statusLabel == null ? "" : statusLabel.getLocalizedString()
                                                     .get();
    }

    /**
     * A null label or any value not listed keeps the initial color; the rental and NOT_SUBSCRIBED
     * labels share one color, the recording labels another, and IN_CONFLICT has its own.
     */
    public static int getTopLabelColor(CardStatusLabel statusLabel) {
        int color = 2131558572;
        if (statusLabel != null) {
            switch (statusLabel) {
                case PPV_RENTED:
                case PPV_RENTAL_AVAILABLE:
                case PPV_RENTAL_NOT_AVAILABLE:
                case PPV_RENTAL_NOT_AVAILABLE_YET:
                case NOT_SUBSCRIBED:
                    color = 2131558557;
                    break;
                case RECORDED:
                case RECORDING_EPISODE:
                case RECORDING_SERIES:
                    color = 2131558556;
                    break;
                case IN_CONFLICT:
                    color = 2131558555;
                    break;
                default:
                    break;
            }
        }

        return color;
    }
}
