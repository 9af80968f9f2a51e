/*
 * Base asset cell that builds its title and detail texts at construction and answers channel logo
 * questions through the artwork service. TVOD products report neither a logo URL nor a
 * placeholder. The marker and show type can be changed through setters, while the texts are fixed
 * and text2 is null.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public abstract class AssetCellImpl extends CellImpl implements AssetCell
{
    private ShowType showType;
    private CellMarker marker = CellMarker.NONE;
    private final List<Artwork> channelArtworks;
    private final String channelArtworkPlaceholder;
    private final CellText text1;
    private final CellText text2;
    private final ProductType productType;

    public AssetCellImpl(String title,
                         String subText,
                         String targetRoute,
                         CardArtworkManager cardArtworkManager,
                         List<Artwork> channelArtworks,
                         String channelArtworkPlaceholder,
                         ProductType productType,
                         CellMarker marker)
    {
        // The parent validates title, route and artwork manager as non-null and sets a one-line
        // title, which the following lines replace with a two-line version.
        super(title, targetRoute, cardArtworkManager);
        this.channelArtworks = channelArtworks;
        this.channelArtworkPlaceholder = channelArtworkPlaceholder;
        this.productType = productType;
        this.marker = marker;
        this.titleText = new CellTextImpl(title, CellText.Style.TITLE, 2);
        // A blank subtext, for example an empty string or spaces only, falls back to the localized
        // on-demand subtitle.
        this.text1 = new CellTextImpl(getSubText(subText), CellText.Style.DETAILS, 1);
        this.text2 = null;
    }

    private String getSubText(String seriesName)
    {
        return StringUtils.isBlank(seriesName) ? CoreLocalizedStrings.ON_DEMAND_CELL_SUB_TITLE.get() : seriesName;
    }

    public void setMarker(CellMarker marker) {
        this.marker = marker;
    }

    public void setShowType(ShowType showType) {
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

    @Override
    public String getChannelArtworkUrlForSize(int width, int height) {

        // Asks for the LOGO preference fitted within width by height, with no ratio and no
        // filters; returns null for TVOD.
        return productType != ProductType.TVOD ? getArtworkService().getArtworkUrl(channelArtworks, FonseArtworkPreferences.LOGO, ArtworkService.ContentMode.ASPECT_FIT, null, width, height, null) : null;
    }

    /**
     * Resolved from the current service factory on each call; protected so a subclass can supply
     * another service.
     */
    protected ArtworkService getArtworkService() {
        return EnvironmentFactory.currentServiceFactory.provideArtworkService();
    }

    @Override
    public String getChannelArtworkPlaceholder() {
        return productType == ProductType.TVOD ? null : channelArtworkPlaceholder;
    }

    /**
     * The listener is not stored: it is called once, right away, and a null listener is ignored.
     */
    @Override
    public void setDataChangeListener(final DataChangeListener listener) {
        if (listener != null) {
            listener.onDataUpdated();
        }
    }

    /**
     * Episode and season numbers both default to zero.
     */
    public int getEpisodeNumber()
    {
        return 0;
    }

    public int getSeasonNumber()
    {
        return 0;
    }

    @Override
    public CellText getTitleText()
    {
        return titleText;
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
}
