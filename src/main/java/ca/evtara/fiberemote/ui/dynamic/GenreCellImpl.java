/*
 * Genre cell whose artwork goes through a logo artwork manager and whose title text is the
 * inherited field.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.card.impl.LogoArtworkManager;
import ca.evtara.fiberemote.core.artwork.Artwork;

import java.util.List;

public class GenreCellImpl extends CellImpl implements GenreCell
{
    public GenreCellImpl(String title, String targetRoute, List<Artwork> artworks)
    {
        // The flag that LiveChannelCellImpl fills from subscription state is fixed to true here.
        super(title, targetRoute, new LogoArtworkManager(artworks, true));
    }

    @Override
    public CellText getTitleText()
    {
        return titleText;
    }
}
