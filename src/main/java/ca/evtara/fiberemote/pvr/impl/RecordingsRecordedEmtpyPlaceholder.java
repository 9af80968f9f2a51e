/*
 * Supplies the image and texts shown when the recorded-recordings page is empty. Only the main
 * text depends on whether recording is authorized; the image and subtext are fixed.
 */
package ca.evtara.fiberemote.pvr.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;

public class RecordingsRecordedEmtpyPlaceholder implements EmptyPagePlaceholder
{
    public RecordingsRecordedEmtpyPlaceholder(boolean isRecordingAuthorized)
    {
        this.isRecordingAuthorized = isRecordingAuthorized;
    }

    @Override
    public PagePlaceholder.Image getImage()
    {
        return PagePlaceholder.Image.NO_RECORDED_RECORDINGS;
    }

    @Override
    public String getMainText()
    {
        // An authorized user gets the empty-list title; otherwise the no-PVR title is shown.
        return isRecordingAuthorized ? CoreLocalizedStrings.EMPTY_RECORDED_RECORDINGS_TITLE.get() : CoreLocalizedStrings.RECORDED_RECORDINGS_NO_PVR_TITLE.get();
    }

    @Override
    public String getSubText()
    {
        return CoreLocalizedStrings.EMPTY_RECORDED_RECORDINGS_SUBTITLE.get();
    }

    private boolean isRecordingAuthorized = false;
}
