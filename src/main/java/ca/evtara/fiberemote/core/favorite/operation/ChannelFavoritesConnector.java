/*
 * Declares the three HTTP-backed operations on a TV account's favorite channels: fetch the list,
 * add one favorite, and delete one by call sign.
 */
package ca.evtara.fiberemote.core.favorite.operation;

import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

public interface ChannelFavoritesConnector
{
    SCRATCHOperation<List<ChannelFavorite>> getChannelFavorites(String tvAccount);

    SCRATCHOperation<SCRATCHNoContent> addChannelFavorite(String tvAccount, ChannelFavorite channelFavorite);

    SCRATCHOperation<SCRATCHNoContent> deleteChannelFavorite(String tvAccount, String callSign);
}
