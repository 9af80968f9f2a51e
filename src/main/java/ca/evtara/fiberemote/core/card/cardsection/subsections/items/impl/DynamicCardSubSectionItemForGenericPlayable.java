/*
 * Card item for a playable with no richer data source: it shows the playable's asset name as the
 * title with program-style artwork, and selection goes through the parent's callback.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;

public class DynamicCardSubSectionItemForGenericPlayable extends DynamicCardSubSectionItemForPlayable
{
    public DynamicCardSubSectionItemForGenericPlayable(Playable playable, DynamicCardSubSectionItemForPlayable.Callback callback)
    {
        super(playable, callback);
        initialize();
    }

    private void initialize()
    {
        setArtworkType(DynamicCardSubSectionItem.ArtworkType.PROGRAM);
        setTitle(playable.getAssetName());
    }
}
