/*
 * Wraps a ShowCard as a RecordingAsset, forwarding every getter to the card with no caching or
 * fallback. It holds no service and needs no deserialization hook, but serializing it writes the
 * card along with it.
 */
package ca.evtara.fiberemote.pvr.asset;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.card.impl.WatchOnAssetCardArtworkManagerFactory;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.Date;

public class ShowCardRecordingAsset implements RecordingAsset
{
    private final ShowCard card;

    public ShowCardRecordingAsset(ShowCard card)
    {
        // The card is stored as given, and every getter below reads from it.
        this.card = card;
    }

    @Override
    public Date getStartDate()
    {
        return card.getStartDate();
    }

    @Override
    public boolean isNew()
    {
        return card.isNew();
    }

    @Override
    public ShowType getShowType()
    {
        return card.getShowType();
    }

    @Override
    public String getProgramId()
    {
        return card.getProgramId();
    }

    @Override
    public String getSeriesId()
    {
        return card.getSeriesId();
    }

    @Override
    public String getPvrSeriesId()
    {
        // Read from the card alone, whereas CompanionRecordingAsset first tries the PVR service
        // cache.
        return card.getPvrSeriesId();
    }

    @Override
    public long getDurationInMinutes()
    {
        return card.getDurationInMinutes();
    }

    @Override
    public String getChannelId()
    {
        return card.getChannelId();
    }

    @Override
    public String getTitle()
    {
        return card.getTitle();
    }

    @Override
    public String getRecordingId()
    {
        return card.getRecordingId();
    }

    @Override
    public CardArtworkManager getCardArtworkManager()
    {
        // Builds a fresh artwork manager on each call from the card's show type and its artwork
        // list, run through nullSafeList.
        return WatchOnAssetCardArtworkManagerFactory.createAssetCardManager(card.getShowType(), SCRATCHCollectionUtils.nullSafeList(card.getArtworks()), true);
    }

    @Override
    public String toString()
    {
        return "ShowCardRecordingAsset{" +
                "card=" + card +
                '}';
    }
}
