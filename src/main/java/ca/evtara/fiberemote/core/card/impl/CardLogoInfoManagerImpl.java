/*
 * Resolves a channel logo from a list of artworks plus placeholder text. On each call it asks the
 * artwork service for a logo URL that is aspect-fitted at a 2:1 ratio to the requested size.
 * Equality and hashing depend only on the artwork list and the placeholder, so managers built from
 * the same channel data compare equal. The factories turn a possibly null EPG channel into a
 * manager, using an empty list and an empty placeholder when the channel is null.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.artwork.LogoInfoImpl;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;

import java.util.Collections;
import java.util.List;

public class CardLogoInfoManagerImpl implements CardLogoInfoManager {

    private final List<Artwork> artworkList;
    private final String placeholder;

    public CardLogoInfoManagerImpl(List<Artwork> artworkList, String placeholder) {
        this.artworkList = artworkList;
        this.placeholder = placeholder;
    }

    @Override
    public LogoInfo getLogoInfo(int widthPixels, int heightPixels) {
        // The URL is recomputed on every call, using the service factory current at that moment,
        // so nothing is cached between sizes.
        String artworkUrl = EnvironmentFactory.currentServiceFactory.provideArtworkService()
                .getArtworkUrl(artworkList, FonseArtworkPreferences.LOGO, ArtworkService.ContentMode.ASPECT_FIT, ArtworkRatio.RATIO_2x1, widthPixels, heightPixels, null);
        // The placeholder travels with the URL so the caller has text to show whenever the URL is
        // unavailable.
        return new LogoInfoImpl(artworkUrl, placeholder);
    }

    @Override
    public boolean equals(Object o) {
        // Compares both fields by value and treats two nulls as equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CardLogoInfoManagerImpl that = (CardLogoInfoManagerImpl) o;

        if (artworkList != null ? !artworkList.equals(that.artworkList) : that.artworkList != null) return false;
        if (placeholder != null ? !placeholder.equals(that.placeholder) : that.placeholder != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31 multiplier, and a null field adds 0. For example, with both fields
        // null, the result is 31 * 0 + 0 = 0.
        int result = artworkList != null ? artworkList.hashCode() : 0;
        result = 31 * result + (placeholder != null ? placeholder.hashCode() : 0);
        return result;
    }

    public static CardLogoInfoManager createNoLogo(){
        return new CardLogoInfoManagerImpl(Collections.<Artwork>emptyList(), "");
    }

    public static CardLogoInfoManager createFromEpgChannel(EpgChannel epgChannel) {
        // A missing channel falls back to the no-logo manager instead of failing, and otherwise
        // the call sign becomes the placeholder.
        if(epgChannel == null){
            return createNoLogo();
        }else{
            return new CardLogoInfoManagerImpl(epgChannel.getArtworks(), epgChannel.getCallSign());
        }
    }
}
