/*
 * Read-only channel data a guide row needs: identity, numbers, logo URL, favorite flag and the
 * source channel.
 */
package ca.evtara.fiberemote.epg.viewdata;

import ca.evtara.fiberemote.core.epg.EpgChannel;

public interface ChannelInfoViewData {

    String getId();

    String getCallSign();

    int getChannelNumber();

    String getArtworkUrl(int widthPixel, int heightPixel);

    EpgChannel getEpgChannel();

    boolean isFavorite();

    String getDisplayNumber();
}
