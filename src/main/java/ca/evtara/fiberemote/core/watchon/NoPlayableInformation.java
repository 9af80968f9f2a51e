/*
 * Null-object playable: empty title, null status label and, through the base class, the empty
 * channel placeholder.
 */
package ca.evtara.fiberemote.core.watchon;

import ca.evtara.fiberemote.core.card.CardStatusLabel;

public class NoPlayableInformation extends BasePlayableInformation
{
    @Override
    public String getTitle()
    {
        return "";
    }

    @Override
    public CardStatusLabel getStatusLabel()
    {
        return null;
    }
}
