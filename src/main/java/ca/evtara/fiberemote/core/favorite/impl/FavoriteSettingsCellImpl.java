/*
 * Wraps one EPG channel as a favorite-settings row. Toggling goes through the FavoriteService, and
 * the resulting state is published on an observable so that bound views can update. The logo,
 * display number and call sign are read straight from the channel. The logo manager is built once,
 * from the channel's artworks and call sign.
 */
package ca.evtara.fiberemote.core.favorite.impl;

import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManager;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManagerImpl;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.favorite.FavoriteSettingsCell;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class FavoriteSettingsCellImpl implements FavoriteSettingsCell
{
    private final EpgChannel epgChannel;
    private final FavoriteService favoriteService;
    private final CardLogoInfoManager cardLogoInfoManager;
    private final SCRATCHObservableImpl<Boolean> isFavorite;

    public FavoriteSettingsCellImpl(EpgChannel epgChannel, FavoriteService favoriteService)
    {
        this.epgChannel = epgChannel;
        this.favoriteService = favoriteService;
        this.cardLogoInfoManager = new CardLogoInfoManagerImpl(epgChannel.getArtworks(), epgChannel.getCallSign());
        // Seeded with the service's answer at construction, so subscribers get a value at once.
        // Within this class, only execute() pushes later values.
        this.isFavorite = new SCRATCHObservableImpl<Boolean>(true, favoriteService.isChannelFavorite(epgChannel));
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute()
    {
        // Returns a new observable fixed at true on every call, so the row can always be toggled.
        return new SCRATCHObservableImpl<Boolean>(true, true);
    }

    @Override
    public void execute()
    {
        boolean isChannelFavorite = favoriteService.isChannelFavorite(epgChannel);
        if (isChannelFavorite)
        {
            favoriteService.removeFavoriteChannel(epgChannel);
        }
        else
        {
            favoriteService.addFavoriteChannel(epgChannel);
        }
        // Asks the service again instead of negating the old value, so the published state is
        // whatever the service reports after the add or remove.
        isFavorite.notifyEvent(favoriteService.isChannelFavorite(epgChannel));
    }

    @Override
    public SCRATCHObservable<Boolean> isFavorite()
    {
        return isFavorite;
    }

    @Override
    public LogoInfo getLogoInfo(int widthInPixels, int heightInPixels)
    {
        return cardLogoInfoManager.getLogoInfo(widthInPixels, heightInPixels);
    }

    @Override
    public String getChannelDisplayNumber()
    {
        return epgChannel.getDisplayNumber();
    }

    public boolean matchesFilter(String filter)
    {
        // The filter must not be null. Uppercasing it makes the call sign and name matches
        // case-insensitive: "cb" becomes "CB" and matches call sign "cbc", uppercased to "CBC".
        // The display number is compared as-is, and a null name is skipped.
        filter = filter.toUpperCase();
        return epgChannel.getDisplayNumber().startsWith(filter) ||
               epgChannel.getCallSign().toUpperCase().startsWith(filter) ||
               (epgChannel.getName() != null && epgChannel.getName().toUpperCase().startsWith(filter));
    }

    @Override
    public String getCallSign()
    {
        return epgChannel.getCallSign();
    }
}
