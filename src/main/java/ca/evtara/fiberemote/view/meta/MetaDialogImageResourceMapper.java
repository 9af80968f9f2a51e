/*
 * Translates dialog image enums into drawable resource ids, with one overload per enum type. Each
 * overload returns 0 for a null image or for any value without a case, so callers can test the
 * result against 0 to decide whether there is an image to show.
 */
package ca.evtara.fiberemote.view.meta;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx;
import ca.evtara.fiberemote.core.dynamic.ui.MetaDialogImage;

public class MetaDialogImageResourceMapper
{
    /**
     * Only the two feedback request images have drawables; every other value of this enum yields
     * 0.
     */
    public static int mapResource(MetaDialogImage image)
    {
        int imageRes = 0;
        if (image != null)
        {
            switch (image)
            {
                case FEEDBACK_REQUEST_RATE:
                    imageRes = R.drawable.symbol_popupstar;
                    break;
                case FEEDBACK_REQUEST:
                    imageRes = R.drawable.symbol_chat;
                    break;
            }
        }
        return imageRes;
    }

    /**
     * Five confirmation images are mapped here; any other value falls through the switch and
     * leaves the result at 0.
     */
    public static int mapResource(MetaConfirmationDialogEx.Image image)
    {
        int imageRes = 0;
        if (image != null)
        {
            switch (image)
            {
                case SUCCESS:
                    imageRes = R.drawable.symbol_check;
                    break;
                case WARNING:
                    imageRes = R.drawable.symbol_warning;
                    break;
                case ERROR:
                    imageRes = R.drawable.symbol_error;
                    break;
                case MODIFY_SETTINGS:
                    imageRes = R.drawable.symbol_settings;
                    break;
                case ASK_TO_SET_PIN:
                    imageRes = R.drawable.symbol_fulllocked;
                    break;
            }
        }
        return imageRes;
    }

}
