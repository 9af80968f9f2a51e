/*
 * Holds the display state of one asset cell: a title of at most two lines, a details line built
 * from the sub text, a marker, an optional show type, and observables for progress, a secondary
 * marker and the channel logo. The constructor wraps the channel artworks in a logo manager once,
 * and channelLogoInfo reads from it for each requested size. Setters replace the marker, show type
 * and first text line in place.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManager;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManagerImpl;
import ca.evtara.fiberemote.core.ui.dynamic.AssetCell;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.SecondaryCellMarker;
import ca.evtara.fiberemote.core.vod.ProductType;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.List;

public abstract class AssetCellImpl extends CellImpl implements AssetCell
{
    private ShowType showType;
    private CellMarker marker = CellMarker.NONE;

    /**
     * Progress starts hidden and at 0.0. Both observables are protected, so subclasses publish new
     * values.
     */
    protected final SCRATCHObservableImpl<Boolean> progressDisplayed = new SCRATCHObservableImpl<Boolean>(true, false);
    protected final SCRATCHObservableImpl<Double> progress = new SCRATCHObservableImpl<Double>(true, 0.0);
    protected final SCRATCHObservable<SecondaryCellMarker> secondaryCellMarker = new SCRATCHObservableImpl<SecondaryCellMarker>(true, SecondaryCellMarker.NONE);

    private final List<Artwork> channelArtworks;
    private final String channelArtworkPlaceholder;
    private final ProductType productType;

    private CellText text1;
    private CellText text2;

    private SCRATCHObservable<CardLogoInfoManager> logoInfoManager;

    public AssetCellImpl(String title, String subText, String targetRoute, CardArtworkManager cardArtworkManager, List<Artwork> channelArtworks, String channelArtworkPlaceholder,
                         ProductType productType, CellMarker marker, Executable.Callback<Cell> executeCallback)
    {
        super(title, targetRoute, cardArtworkManager, executeCallback);

        this.channelArtworks = channelArtworks;
        this.channelArtworkPlaceholder = channelArtworkPlaceholder;
        this.productType = productType;
        this.marker = marker;

        // Caps the inherited title text at two lines. The details line below it is built with a
        // limit of one.
        this.titleText.setMaxLines(2);

        // text1 starts as the details line from getSubText. text2 is private and is set only here,
        // to null, so getText2 returns null unless a subclass overrides it.
        this.text1 = new CellTextImpl(getSubText(subText), CellText.Style.DETAILS, 1);
        this.text2 = null;

        // The logo manager is wrapped in an observable once, from the artworks and placeholder
        // given here. logoInfoManager is private and not reassigned, so channelLogoInfo always
        // works from these values.
        this.logoInfoManager = new SCRATCHObservableImpl<CardLogoInfoManager>(true, new CardLogoInfoManagerImpl(channelArtworks, channelArtworkPlaceholder));
    }

    /**
     * Falls back to the localized on-demand subtitle when StringUtils.isBlank reports the text
     * blank. Any other text, such as a series name "Evening News", comes back unchanged.
     */
    protected String getSubText(String seriesName)
    {
        if (StringUtils.isBlank(seriesName))
        {
            return CoreLocalizedStrings.ON_DEMAND_CELL_SUB_TITLE.get();
        }
        else
        {
            return seriesName;
        }
    }

    public void setMarker(CellMarker cellMarker)
    {
        this.marker = cellMarker;
    }

    public void setShowType(ShowType showType)
    {
        this.showType = showType;
    }

    @Override
    public CellMarker getMarker()
    {
        return marker;
    }

    @Override
    public ShowType getShowType()
    {
        return showType;
    }

    public void setText1(CellText text1)
    {
        this.text1 = text1;
    }

    @Override
    public CellText getText1()
    {
        return text1;
    }

    @Override
    public CellText getText2()
    {
        return text2;
    }

    @Override
    public SCRATCHObservable<LogoInfo> channelLogoInfo(final int widthPixels, final int heightPixels)
    {
        // Each call maps the stored manager to the LogoInfo for the requested pixel size and
        // returns a new derived observable instead of a cached one.
        return logoInfoManager.map(new SCRATCHFunction<CardLogoInfoManager, LogoInfo>()
        {
            @Override
            public LogoInfo apply(CardLogoInfoManager input)
            {
                return input.getLogoInfo(widthPixels, heightPixels);
            }
        });
    }
}
