/*
 * Base for card items backed by a Playable. It keeps the playable and a selection callback, both
 * required to be non-null, and on select passes the callback the result of
 * getPlayableToUseOnSelect.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl;

import ca.evtara.fiberemote.core.playback.service.parameter.Playable;

import com.dralanor.scratch.core.Validate;

import java.io.Serializable;

public class DynamicCardSubSectionItemForPlayable extends DynamicCardSubSectionItemImpl
{
    protected final Playable playable;
    private final Callback callback;

    DynamicCardSubSectionItemForPlayable(Playable playable, Callback callback)
    {
        super(playable);
        Validate.notNull(playable);
        Validate.notNull(callback);
        this.playable = playable;
        this.callback = callback;
    }
    
    public interface Callback extends Serializable
    {
        void onPlayableSelected(Playable playable);
    }

    @Override
    protected void doOnSelect()
    {
        callback.onPlayableSelected(getPlayableToUseOnSelect());
    }

    /**
     * Subclasses can override this to hand back a different playable on select. By default it
     * returns the playable given at construction.
     */
    protected Playable getPlayableToUseOnSelect()
    {
        return playable;
    }

}
