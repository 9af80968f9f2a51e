/*
 * Empty-state placeholder for the recorded-recordings list. The image is fixed, the description is
 * empty and there is no button. The title depends on whether the RECORDINGS feature is enabled,
 * and that is checked on each getTitle call.
 */
package ca.evtara.fiberemote.core.pvr.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;

public class RecordingsRecordedEmptyPagePlaceholder implements EmptyPagePlaceholder {

    private final CoreLocalizedStrings title;
    private final SessionConfiguration sessionConfiguration;

    public RecordingsRecordedEmptyPagePlaceholder(CoreLocalizedStrings title, SessionConfiguration sessionConfiguration) {
        this.title = title;
        this.sessionConfiguration = sessionConfiguration;
    }

    @Override
    public PagePlaceholder.Image getImage() {
        return PagePlaceholder.Image.NO_RECORDED_RECORDINGS;
    }

    @Override
    public String getTitle() {
        // Example: with RECORDINGS enabled, the title passed to the constructor is shown.
        // Otherwise the fixed no-PVR title for recorded recordings is shown. Both are resolved
        // when this method is called.
        return isRecordingsEnabled() ? this.title.get() : CoreLocalizedStrings.RECORDED_RECORDINGS_NO_PVR_TITLE.get();
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public MetaButton getButton() {
        return null;
    }

    private boolean isRecordingsEnabled() {
        return sessionConfiguration.isFeatureEnabled(Feature.RECORDINGS);
    }
}
