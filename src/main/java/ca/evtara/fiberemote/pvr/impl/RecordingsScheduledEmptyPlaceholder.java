/*
 * Supplies the image and texts shown when the scheduled-recordings page is empty. The main text
 * switches between an empty-list title and a no-PVR title based on the authorization flag, while
 * the image and subtext are fixed.
 */
package ca.evtara.fiberemote.pvr.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;

public class RecordingsScheduledEmptyPlaceholder implements EmptyPagePlaceholder
{
    public RecordingsScheduledEmptyPlaceholder(boolean isRecordingAuthorized)
    {
        this.isRecordingAuthorized = isRecordingAuthorized;
    }

    @Override
    public PagePlaceholder.Image getImage()
    {
        return PagePlaceholder.Image.NO_SCHEDULED_RECORDINGS;
    }

    @Override

    public String getMainText()
    {
        // An authorized user gets the empty-schedule title; otherwise the no-PVR title is shown.
        return isRecordingAuthorized ? CoreLocalizedStrings.EMPTY_SCHEDULED_RECORDINGS_TITLE.get() : CoreLocalizedStrings.SCHEDULED_RECORDINGS_NO_PVR_TITLE.get();
    }

    @Override
    public String getSubText()
    {
        return CoreLocalizedStrings.EMPTY_SCHEDULED_RECORDINGS_SUBTITLE.get();
    }

    private boolean isRecordingAuthorized;
}
