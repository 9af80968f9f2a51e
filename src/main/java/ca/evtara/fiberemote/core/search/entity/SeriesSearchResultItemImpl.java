/*
 * Represents a series-level search hit: it stores the series title, ids and one artwork template,
 * and delegates channel id, channel, logo, playability and recordability to a linked channel item.
 * Recording state is derived for the whole series from the PVR series id, and playability depends
 * only on the channel. Setting the artwork template also rebuilds the artwork list, which the
 * route builder reads back through the artwork service to pick a series detail card image.
 */
package ca.evtara.fiberemote.core.search.entity;

import ca.evtara.fiberemote.core.RecordingHelper;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.ArtworkType;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkImpl;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManagerImpl;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.search.resultitem.LinkedChannelItem;
import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.Collections;
import java.util.Set;

public class SeriesSearchResultItemImpl extends BaseSearchResultItem implements SeriesSearchResultItem {

    private String title;
    private String seriesId;
    private String pvrSeriesId;
    private String artworkUrlTemplate;
    private LinkedChannelItem linkedChannelItem;

    @Override
    public void hideAdultContentFields(ParentalControlLockConfiguration lockConfiguration) {
        super.hideAdultContentFields(lockConfiguration);

        if (lockConfiguration.isTitleCensored()) {
            this.title = ParentalControlFieldCensorshipStrategy.censorTitle(this.title);
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    @Override
    public String getPvrSeriesId() {
        return pvrSeriesId;
    }

    @Override
    public String getArtworkUrlTemplate() {
        return artworkUrlTemplate;
    }

    @Override
    public RecordingState getRecordingState() {
        // Program id and start date are passed as null so the lookup covers the series rather than
        // one airing; the series-specific reducer then picks a single state from the set.
        Set<RecordingState> recordingStates = RecordingHelper.getRecordingStates(getPvrService(), getChannel(), null, null, pvrSeriesId);
        return RecordingHelper.getRecordingStateForSeries(recordingStates);
    }

    @Override
    public String getChannelId() {
        return linkedChannelItem == null ? null : linkedChannelItem.getChannelId();
    }

    @Override
    public SCRATCHObservable<LogoInfo> channelLogoInfo(int width, int height) {
        if (linkedChannelItem == null) {
            return new SCRATCHObservableImpl<>(true, CardLogoInfoManagerImpl.createNoLogo().getLogoInfo(width, height));
        }
        return linkedChannelItem.channelLogoInfo(width, height);
    }

    @Override
    public boolean isContentPlayable() {
        // No recording state is consulted here, so a series is playable only through its channel.
        return isChannelPlayable();
    }

    @Override
    public boolean isChannelPlayable() {
        return linkedChannelItem != null && linkedChannelItem.isChannelPlayable();
    }

    @Override
    public EpgChannel getChannel() {
        return linkedChannelItem == null ? null : linkedChannelItem.getChannel();
    }

    @Override
    public String getTargetRoute() {
        // The template is picked from the artwork list that setArtworkUrlTemplate fills, using
        // series detail card preferences, aspect-fill mode and a 4:3 ratio, rather than read from
        // the stored field.
        final String artworkUrlTemplate = this.getArtworkService().getArtworkUrlTemplate(this.getArtworks(),
                FonseArtworkPreferences.SERIES_DETAIL_CARD,
                ArtworkService.ContentMode.ASPECT_FILL,
                ArtworkRatio.RATIO_4x3,
                null);
        // Unlike the schedule-item route, no fields are checked first, so a route is built
        // whatever ids are null.
        return RouteUtil.createSeriesCardRoute(this.seriesId, getChannelId(), this.getPvrSeriesId(), this.getTitle(), artworkUrlTemplate);
    }

    @Override
    public boolean isChannelRecordable() {
        return linkedChannelItem != null && linkedChannelItem.isChannelRecordable();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setPvrSeriesId(String pvrSeriesId) {
        this.pvrSeriesId = pvrSeriesId;
    }

    public void setChannelId(String channelId) {
        // Each call replaces the linked channel item, built with the services available at that
        // moment.
        this.linkedChannelItem = new LinkedChannelItemImpl(channelId, getChannelService(), getArtworkService());
    }

    public void setArtworkUrlTemplate(String artworkUrlTemplate) {
        this.artworkUrlTemplate = artworkUrlTemplate;

        // Wraps the template in one series banner artwork so artwork-service lookups have
        // something to match; 4000 by 3000 keeps the declared ratio, since 4000/3000 = 4/3.
        ArtworkImpl artwork = new ArtworkImpl();
        artwork.setType(ArtworkType.SERIES_BANNER);
        artwork.setRatio(ArtworkRatio.RATIO_4x3);
        artwork.setUrlTemplate(artworkUrlTemplate);
        artwork.setOriginalWidth(4000);
        artwork.setOriginalHeight(3000);

        // Replaces any earlier artwork list with this one-element list.
        setArtworkList(Collections.singletonList(artwork));
    }
}
