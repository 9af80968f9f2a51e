/*
 * Cell for a VOD provider whose artwork comes from a VodProviderCellArtworkManager built from the
 * provider artworks and the subscription flag; the channel logos are kept in a field, and the cell
 * reports no title text.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.card.impl.VodProviderCellArtworkManager;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.VodProviderCell;

import java.util.List;

public class VodProviderCellImpl extends CellImpl implements VodProviderCell
{
    private final List<Artwork> channelLogos;

    public VodProviderCellImpl(final String cellText, final String targetRoute, final List<Artwork> artworks, final boolean isSubscribed, final List<Artwork> channelLogos, final Executable.Callback<Cell> executeCallback)
    {
        // The subscription flag goes only to the artwork manager; the cell keeps no copy of it.
        super(cellText, targetRoute, new VodProviderCellArtworkManager(artworks, isSubscribed), executeCallback);
        this.channelLogos = channelLogos;
    }

    @Override
    public CellText getTitleText()
    {
        return null; // no title text is shown for this cell
    }
}
