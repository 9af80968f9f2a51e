/*
 * Base cell that holds a title text, a target route and a CardArtworkManager, and delegates every
 * artwork question to that manager. The title is stored as a one-line CellText. Subclasses may
 * replace titleText, and getTitle then returns the replacement's text.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.card.impl.CardArtworkManager;

import org.apache.commons.lang.Validate;

public abstract class CellImpl implements Cell
{
    protected final String targetRoute;
    protected final CardArtworkManager cardArtworkManager;
    protected CellText titleText;

    public CellImpl(String title, String targetRoute, CardArtworkManager cardArtworkManager)
    {
        // Null arguments throw IllegalArgumentException; an empty title is accepted.
        Validate.notNull(title);
        Validate.notNull(targetRoute);
        Validate.notNull(cardArtworkManager);

        this.titleText = new CellTextImpl(title, CellText.Style.TITLE, 1);
        this.targetRoute = targetRoute;
        this.cardArtworkManager = cardArtworkManager;
    }

    @Override
    public String getTitle()
    {
        return titleText.getText();
    }

    @Override
    public CellText getTitleText()
    {
        return titleText;
    }

    @Override
    public String getTargetRoute()
    {
        return targetRoute;
    }

    @Override
    public String getArtworkUrlForSize(int width, int height)
    {
        return cardArtworkManager.getPosterArtworkUrl(width, height);
    }

    @Override
    public boolean showGrayscaleArtwork()
    {
        // Gray artwork is requested whenever the artwork manager reports the content unavailable.
        return !cardArtworkManager.isAvailable();
    }

    @Override
    public boolean isPrimaryArtworkLoaded()
    {
        return cardArtworkManager.isPrimaryArtworkUrlLoaded();
    }
}
