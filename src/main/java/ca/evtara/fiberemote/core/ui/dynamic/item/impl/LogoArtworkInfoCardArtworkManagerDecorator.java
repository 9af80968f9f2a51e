/*
 * Wraps a CardArtworkManager through CardArtworkManagerDecorator and adds two public final values,
 * a background resource and a placeholder text, of the same kinds that
 * ImageFlowUtils.createFromLogoArtworkInfo takes alongside an ArtworkInfo.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.card.impl.CardArtworkManagerDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;

public class LogoArtworkInfoCardArtworkManagerDecorator extends CardArtworkManagerDecorator
{
    public final ApplicationResource background;
    public final String placeholderText;

    public LogoArtworkInfoCardArtworkManagerDecorator(CardArtworkManager cardArtworkManager, ApplicationResource background, String placeholderText)
    {
        super(cardArtworkManager);
        this.background = background;
        this.placeholderText = placeholderText;
    }
}
