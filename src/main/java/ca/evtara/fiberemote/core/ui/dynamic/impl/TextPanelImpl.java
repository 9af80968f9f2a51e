/*
 * Panel that carries only a text title, which also serves as its id, with a content type that is
 * always UNKNOWN and a visibility observable that callers can set.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.ui.dynamic.TextPanel;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class TextPanelImpl extends AttachableMultipleTimes implements TextPanel
{
    private final String title;

    private final SCRATCHObservableImpl<Boolean> isVisible = new SCRATCHObservableImpl<Boolean>(true, true);

    public TextPanelImpl(String title)
    {
        this.title = title;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getId()
    {
        return title;
    }

    @Override
    public CmsContentType getContentType()
    {
        return CmsContentType.UNKNOWN;
    }

    @Override
    public SCRATCHObservable<Boolean> isVisible()
    {
        return this.isVisible;
    }

    @Override
    public void setIsVisible(Boolean newVisibleState)
    {
        // Notifies subscribers only when the new state differs from the current one, so setting
        // the same value twice fires once.
        this.isVisible.notifyEventIfChanged(newVisibleState);
    }
}
