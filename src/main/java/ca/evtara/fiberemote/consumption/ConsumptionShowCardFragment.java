/*
 * Adapts the show card for the consumption screen. It drops play-on-device buttons from the card's
 * button list. After a configuration change it waits for the next layout pass before refreshing
 * the card.
 */
package ca.evtara.fiberemote.consumption;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewTreeObserver;

import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.show.ShowCardFragment;

import java.util.Iterator;
import java.util.List;

public class ConsumptionShowCardFragment extends ShowCardFragment
{

    @Override
    public String getNewRelicInteractionName()
    {
        return ConsumptionShowCardFragment.class.getSimpleName();
    }

    @Override
    protected List<CardButton> getButtonList(final ShowCard card)
    {
        final List<CardButton> buttonList = card.getButtonList();
        // Removing through the iterator avoids the ConcurrentModificationException that a direct
        // list.remove would cause mid-loop. The list returned by getButtonList is changed in
        // place.
        for (final Iterator<CardButton> i = buttonList.iterator(); i.hasNext();)
        {
            final CardButton cardButton = i.next();
            if (cardButton.getType().equals(CardButton.Type.PLAY_ON_DEVICE))
            {
                i.remove();
            }
        }

        return buttonList;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        final View v = getView();
        if (v != null)
        {
            final ViewTreeObserver vto = v.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout()
                {
                    // Removing the listener on its first call means the refresh runs once per
                    // change. The observer is fetched again from the view because the one captured
                    // earlier may no longer be alive.
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    onCardUpdated();
                }
            });
        }
    }
}
