/*
 * Read-only view of a recording candidate shared by the show-card and companion implementations;
 * because it extends Serializable, every non-transient field they hold must be serializable too.
 */
package ca.evtara.fiberemote.pvr.asset;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.impl.CardArtworkManager;

import java.io.Serializable;
import java.util.Date;

public interface RecordingAsset extends Serializable
{
    Date getStartDate();

    boolean isNew();

    ShowType getShowType();

    String getProgramId();

    String getSeriesId();

    String getPvrSeriesId();

    long getDurationInMinutes();

    String getChannelId();

    String getTitle();

    String getRecordingId();

    CardArtworkManager getCardArtworkManager();
}
