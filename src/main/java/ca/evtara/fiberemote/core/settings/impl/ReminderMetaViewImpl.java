/*
 * Holds the display data for one reminder entry: its title and date labels, its delete button, and
 * program and channel artwork turned into artwork info sized for the caller. Each artwork call
 * maps the matching observable list through the artwork service, using a 4:3 show card for the
 * program and a 1:1 logo for the channel, each with its own grey placeholder. A null artwork list
 * gives info with a null URL but the same ratio and placeholder, so the view can still draw a
 * placeholder of the right shape.
 */
package ca.evtara.fiberemote.core.settings.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkInfoImpl;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLabel;
import ca.evtara.fiberemote.core.settings.ReminderMetaView;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public class ReminderMetaViewImpl implements ReminderMetaView
{
    private final ArtworkService artworkService;
    private final SCRATCHObservable<List<Artwork>> programArtworks;
    private final SCRATCHObservable<List<Artwork>> channelArtworks;
    private final MetaLabel title;
    private final MetaLabel date;
    private final MetaButton deleteButton;

    public ReminderMetaViewImpl(ArtworkService artworkService, SCRATCHObservable<List<Artwork>> programArtworks, SCRATCHObservable<List<Artwork>> channelArtworks, MetaLabel title, MetaLabel date, MetaButton deleteButton)
    {
        this.artworkService = artworkService;
        this.programArtworks = programArtworks;
        this.channelArtworks = channelArtworks;
        this.title = title;
        this.date = date;
        this.deleteButton = deleteButton;
    }

    /**
     * Each call returns a new mapped observable bound to the given width and height; every list
     * the source emits is turned into one ArtworkInfo for that size.
     */
    @Override
    public SCRATCHObservable<ArtworkInfo> programArtworks(final int width, final int height)
    {
        return programArtworks.map(new SCRATCHFunction<List<Artwork>, ArtworkInfo>()
        {
            @Override
            public ArtworkInfo apply(List<Artwork> artworks)
            {
                ArtworkInfoImpl artworkInfoImpl;
                if (artworks != null)
                {
                    // The 4:3 ratio is passed both to the URL lookup and to the result, so the
                    // image fetched and the space set aside for it share one shape.
                    ArtworkRatio artworkRatio = ArtworkRatio.RATIO_4x3;
                    String artworkUrl = artworkService.getArtworkUrl(artworks, FonseArtworkPreferences.PROGRAM_DETAIL_SHOWCARD, ArtworkService.ContentMode.ASPECT_FILL, artworkRatio, width, height, null);
                    artworkInfoImpl = new ArtworkInfoImpl(artworkUrl, artworkRatio, ArtworkInfo.Placeholder.TV_SHOW_GREY);
                }
                else
                {
                    // No artwork list: the URL is null, leaving only the TV-show placeholder,
                    // still at 4:3.
                    artworkInfoImpl = new ArtworkInfoImpl(null, ArtworkRatio.RATIO_4x3, ArtworkInfo.Placeholder.TV_SHOW_GREY);
                }
                return artworkInfoImpl;
            }
        });
    }

    /**
     * Same mapping as programArtworks, but it asks the service for the logo preference at a square
     * ratio.
     */
    @Override
    public SCRATCHObservable<ArtworkInfo> channelArtworks(final int width, final int height)
    {
        return channelArtworks.map(new SCRATCHFunction<List<Artwork>, ArtworkInfo>()
        {
            @Override
            public ArtworkInfo apply(List<Artwork> artworks)
            {
                ArtworkInfoImpl artworkInfoImpl;
                if (artworks != null)
                {
                    ArtworkRatio artworkRatio = ArtworkRatio.RATIO_1x1;
                    String channelLogoUrl = artworkService.getArtworkUrl(artworks, FonseArtworkPreferences.LOGO, ArtworkService.ContentMode.ASPECT_FILL, artworkRatio, width, height, null);
                    artworkInfoImpl = new ArtworkInfoImpl(channelLogoUrl, artworkRatio, ArtworkInfo.Placeholder.LOGO_GREY);
                }
                else
                {
                    // No artwork list gives a null logo URL with the grey logo placeholder at 1:1.
                    artworkInfoImpl = new ArtworkInfoImpl(null, ArtworkRatio.RATIO_1x1, ArtworkInfo.Placeholder.LOGO_GREY);
                }
                return artworkInfoImpl;
            }
        });
    }

    @Override
    public MetaLabel title()
    {
        return title;
    }

    @Override
    public MetaLabel date()
    {
        return date;
    }

    @Override
    public MetaButton deleteButton()
    {
        return deleteButton;
    }
}
