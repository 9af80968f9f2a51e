/*
 * Supplies favorite-channel operations without a TV account parameter, unlike the connector. Its
 * delete takes a whole ChannelFavorite rather than a call sign.
 */
package ca.evtara.fiberemote.core.favorite.operation;

import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

public interface ChannelFavoritesOperationFactory
{

    SCRATCHOperation<List<ChannelFavorite>> getFetchChannelFavoritesOperation();

    SCRATCHOperation<SCRATCHNoContent> getAddChannelFavoriteOperation(ChannelFavorite channelFavorite);

    SCRATCHOperation<SCRATCHNoContent> getDeleteChannelFavoriteOperation(ChannelFavorite channelFavorite);

}
