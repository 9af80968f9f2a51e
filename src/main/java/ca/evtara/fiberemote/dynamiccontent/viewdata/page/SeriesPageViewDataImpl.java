/*
 * Adapts a series page object to the series page view: text and update subscriptions pass straight
 * through to it, while the panel stream comes from the inherited panels logic. The series itself
 * is shown as one asset cell built by a nested adapter. That adapter reads title, artwork and load
 * state from the page object on each call instead of keeping copies.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.page;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.dynamiccontent.util.PanelFlowStyle;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.AssetCellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellSize;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.TvShowAssetCellViewData;
import ca.evtara.fiberemote.pages.SeriesPage;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.ui.dynamic.CellText;
import ca.evtara.fiberemote.ui.dynamic.CellTextImpl;

public class SeriesPageViewDataImpl extends PanelsPageViewDataImpl<SeriesPage> implements SeriesPageViewData
{
    /**
     * Created once per view and returned by every getAssetCell call, so a size set on it persists.
     */
    private AssetCellViewDataAdapterFromSeriesPageViewData assetCellViewData;

    public SeriesPageViewDataImpl(SeriesPage pageBO)
    {
        super(pageBO);
        assetCellViewData = new AssetCellViewDataAdapterFromSeriesPageViewData(pageBO);
    }

    @Override
    public String getDescription()
    {
        return pageBO.getDescription();
    }

    @Override
    public String getGenre()
    {
        return pageBO.getGenre();
    }

    @Override
    public CellViewData getAssetCell()
    {
        return assetCellViewData;
    }

    @Override
    public void subscribeOnSeriesPageUpdated(SeriesPage.OnSeriesPageUpdatedListener onSeriesPageUpdatedListener, DispatchQueue dispatchQueue)
    {
        pageBO.subscribeOnSeriesPageUpdatedListener(onSeriesPageUpdatedListener, dispatchQueue);
    }

    @Override
    public void unSubscribeOnSeriesPageUpdated(SeriesPage.OnSeriesPageUpdatedListener onSeriesPageUpdatedListener)
    {
        pageBO.unSubscribeOnSeriesPageUpdated(onSeriesPageUpdatedListener);
    }

    //TODO: Refactor this model to use subscription and real CellViewData
    private static class AssetCellViewDataAdapterFromSeriesPageViewData implements TvShowAssetCellViewData
    {
        /**
         * Every page value the cell exposes is read from this object at call time.
         */
        private SeriesPage seriesPage;
        /**
         * Defaults to MEDIUM until setCellSize changes it.
         */
        private CellSize cellSize = CellSize.MEDIUM;

        public AssetCellViewDataAdapterFromSeriesPageViewData(SeriesPage seriesPage)
        {
            this.seriesPage = seriesPage;
        }

        @Override
        public CellMarker getMarker()
        {
            // Fixed traits of the series cell: no marker, TV show type, no text lines, no target
            // route and not selectable.
            return CellMarker.NONE;
        }

        @Override
        public String getChannelArtworkUrl(int width, int height)
        {
            return seriesPage.getChannelArtworkUrlForSize(width, height);
        }

        @Override
        public String getChannelArtworkPlaceholder()
        {
            return seriesPage.getChannelArtworkPlaceholder();
        }

        @Override
        public ShowType getShowType()
        {
            return ShowType.TV_SHOW;
        }

        @Override
        public void setDataChangeListener(AssetCellViewData.DataChangeListener listener)
        {
            // Since nothing is cached, a new listener is told right away that data can be read; no
            // later updates are pushed from here.
            if (listener != null)
            {
                listener.onDataUpdated();
            }
        }

        @Override
        public CellText getText1()
        {
            return null;
        }

        @Override
        public CellText getText2()
        {
            return null;
        }

        @Override
        public String getTitle()
        {
            return seriesPage.getTitle();
        }

        @Override
        public CellText getTitleText()
        {
            // Built anew on each call from the current title.
            return new CellTextImpl(seriesPage.getTitle(), CellText.Style.TITLE, 2);
        }

        @Override
        public String getArtworkUrl(int width, int height)
        {
            return seriesPage.getArtworkUrlForSize(width, height);
        }

        @Override
        public Route getTargetRoute()
        {
            return null;
        }

        @Override
        public void setCellSize(CellSize cellSize)
        {
            this.cellSize = cellSize;
        }

        @Override
        public CellSize getCellSize()
        {
            return this.cellSize;
        }

        @Override
        public void setParentPanelFlowStyle(PanelFlowStyle panelFlowStyle)
        {
            throw new RuntimeException("Not implemented");
        }

        @Override
        public PanelFlowStyle getParentPanelFlowStyle()
        {
            return null;
        }

        @Override
        public void setSelected(boolean isSelected)
        {
            throw new RuntimeException("Not implemented");
        }

        @Override
        public boolean isSelectable()
        {
            return false;
        }

        @Override
        public void setSelectedStateChangedListener(CellViewData.CellSelectedStateChanged cellSelectedStateChanged)
        {
            //not implemented
        }

        @Override
        public boolean isPrimaryArtworkLoaded()
        {
            // Artwork counts as loaded once the series page reports its update complete.
            return seriesPage.isSeriesPageUpdateCompleted();
        }

        @Override
        public boolean showGrayscaleArtwork()
        {
            return false;
        }

        @Override
        public CardArtworkManager getTvShowArtworkManager()
        {
            return seriesPage.getCardArtworkManager();
        }
    }
}
