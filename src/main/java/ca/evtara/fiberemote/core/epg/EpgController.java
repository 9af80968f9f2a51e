/*
 * Controller for the program guide view, with a Listener that the view implements. The controller
 * tells the view to show or hide schedule items, channels and headers at given frames or points,
 * and to scroll an item into view.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.epg.decorator.EpgControllerChannelDecorator;
import ca.evtara.fiberemote.core.epg.decorator.EpgControllerScheduleItemDecorator;
import ca.evtara.fiberemote.core.geometry.Point;
import ca.evtara.fiberemote.core.geometry.Rectangle;

public interface EpgController extends BaseController
{
    interface Listener
    {
        /**
         * The transaction key passed here is matched by the key given to hideScheduleItem, which
         * removes what was shown.
         */
        void displayScheduleItem(Object transactionKey, Object animationKey, EpgControllerScheduleItemDecorator scheduleItem, Rectangle channelViewFrame);
        void hideScheduleItem(Object transactionKey);
        /**
         * The parameter order here is animation key then transaction key, the reverse of
         * displayScheduleItem.
         */
        void makeScheduleItemAtPositionVisible(Object animationKey, Object transactionKey, EpgControllerScheduleItemDecorator scheduleItem, Point point);
        void displayChannel(Object transactionKey, EpgControllerChannelDecorator channel, Point point);
        void hideChannel(Object transactionKey);
        void displayHeader(Object transactionKey, String title, Point point);
        void hideHeader(Object transactionKey);
    }
}
