/*
 * Holds the messages and audio resources the provider chose for one published alert. It keeps the
 * given list references and returns them directly from the getters.
 */
package ca.evtara.fiberemote.core.eas.impl;

import ca.evtara.fiberemote.core.eas.EASAlertInfo;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAudioResource;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASMessage;

import java.util.List;

/**
 * This class is package-private, so it is built only from this package, as the provider does.
 */
class FonseEASAlertInfoImpl implements EASAlertInfo {

    private final List<EASMessage> messagesForLocale;
    private final List<EASAudioResource> audioResourcesForLocale;

    public FonseEASAlertInfoImpl(List<EASMessage> messagesForLocale, List<EASAudioResource> audioResourcesForLocale) {
        this.messagesForLocale = messagesForLocale;
        this.audioResourcesForLocale = audioResourcesForLocale;
    }

    @Override
    public List<EASMessage> getMessages() {
        return messagesForLocale;
    }

    @Override
    public List<EASAudioResource> getAudioResources() {
        return audioResourcesForLocale;
    }
}
