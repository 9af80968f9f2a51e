/*
 * Describes one scheduled reminder row as UI metadata: title and date labels, program and channel
 * artwork observables requested for a given width and height, and a delete button.
 */
package ca.evtara.fiberemote.core.settings;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLabel;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

public interface ReminderMetaView extends Serializable
{
    MetaLabel title();

    MetaLabel date();

    SCRATCHObservable<ArtworkInfo> programArtworks(int width, int height);

    SCRATCHObservable<ArtworkInfo> channelArtworks(int width, int height);

    MetaButton deleteButton();
}
