/*
 * Genre cell: a basic cell whose artwork comes from a LogoArtworkManager over the given artworks,
 * with its title allowed two lines.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.card.impl.LogoArtworkManager;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.GenreCell;

import java.util.List;

public class GenreCellImpl extends CellImpl implements GenreCell
{
    public GenreCellImpl(String title,
                         String targetRoute,
                         List<Artwork> artworks,
                         Executable.Callback<Cell> executeCallback)
    {
        super(title, targetRoute, new LogoArtworkManager(artworks, true), executeCallback);
        // Adjusts the inherited title text after base construction has set it up.
        titleText.setMaxLines(2);
    }
}
