/*
 * Fills an asset cell with a title, two text lines, a state marker, a channel logo and artwork,
 * and sizes it for grid or list display. configure registers the view as the data's change
 * listener, and each onDataUpdated posts loadDetails to the UI thread, which fills every part from
 * the current viewData and then starts the artwork load. Grid cells split their height between the
 * artwork and a fixed text section. List cells size the artwork width from its height and draw a
 * divider under every cell but the last.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.dynamiccontent.view.CellTextView;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.AssetCellViewData;
import ca.evtara.fiberemote.util.FibeViewUtil;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;

public class AssetCellView<T extends AssetCellViewData> extends CellView<T> implements AssetCellViewData.DataChangeListener
{
    private int dividerInset;
    private int dividerColor;
    private int dividerWidth;

    @InjectView(R.id.title)
    CellTextView title;
    @InjectView(R.id.sub_title)
    CellTextView text1;
    @InjectView(R.id.vodAssetText2)
    CellTextView text2;
    @InjectView(R.id.vodAssetImage)
    ImageView vodAssetImage;
    @InjectView(R.id.vodAssetArtworkContainer) @Optional
    ViewGroup vodAssetArtworkContainer;
    @InjectView(R.id.vodAssetStateIndicatorImage)
    ImageView vodAssetStateIndicatorImage;
    @InjectView(R.id.channelLogo)
    ArtworkView channelLogo;
    @InjectView(R.id.channelLogoMovie) @Optional
    ArtworkView channelLogoMovie;
    @InjectView(R.id.vodAssetCellTextContainer)
    ViewGroup vodAssetCellTextContainer;

    private Paint paint = new Paint();

    public AssetCellView(Context context)
    {
        super(context);
    }

    public AssetCellView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AssetCellView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle)
    {
        // Runs from the CellView constructor; the three divider fields keep these values only
        // because they have no initializers of their own.
        super.init(context, attrs, defStyle);

        dividerWidth = context.getResources().getDimensionPixelSize(R.dimen.asset_cell_divider_width);
        dividerColor = context.getResources().getColor(R.color.asset_cell_divider_color);
        dividerInset = context.getResources().getDimensionPixelSize(R.dimen.asset_cell_divider_inset);
    }

    public void setAvailabilityTitle(String resourceText)
    {
        FibeViewUtil.setTextOrHide(text2, resourceText);
    }

    @Override
    protected void doPrepareForReuse()
    {
        title.setText("");
        setAvailabilityTitle("");
        // Unhooks the old data so its later updates cannot redraw this view; configure calls this
        // while viewData still holds the previous data.
        if (viewData != null)
        {
            viewData.setDataChangeListener(null);
        }

        // With the drawable cleared, the next loadArtwork shows the loading placeholder again.
        clearImage(vodAssetImage);
        vodAssetStateIndicatorImage.setVisibility(View.GONE);
        channelLogo.prepareForReuse();
        if (channelLogoMovie != null)
        {
            channelLogoMovie.prepareForReuse();
        }
        
        repositionMarker();
    }

    /** repositionMarker get the marker layout params and set the left margin to 0 */
    private void repositionMarker()
    {
        // The cast needs a parent that supplies margin layout params; setLayoutParams is called so
        // that the changed margin takes effect on the next layout.
        ViewGroup.MarginLayoutParams vodAssetStateIndicatorImageLP = (ViewGroup.MarginLayoutParams) vodAssetStateIndicatorImage.getLayoutParams();
        vodAssetStateIndicatorImageLP.leftMargin = 0;
        vodAssetStateIndicatorImage.setLayoutParams(vodAssetStateIndicatorImageLP);
    }

    @Override
    protected ImageView getArtworkView()
    {
        return vodAssetImage;
    }

    @Override
    protected void doConfigure(T data)
    {
        super.doConfigure(data);

        // Registered after super.doConfigure has sized the cell; the texts and images are filled
        // only once onDataUpdated fires.
        data.setDataChangeListener(this);
    }

    private void loadDetails(AssetCellViewData displayData)
    {
        displayMarker();

        title.setCellTextOrHide(displayData.getTitleText());
        text1.setCellTextOrHide(displayData.getText1());
        text2.setCellTextOrHide(displayData.getText2());

        // Movies in grid mode show channelLogoMovie and hide channelLogo, and every other case
        // does the reverse. Either way the logo URL is requested at the logo's width and its 4:3
        // height. The logo is hidden only when both the URL and the placeholder text are null or
        // empty.
        if (isGridDisplay() && displayData.getShowType() == ShowType.MOVIE)
        {
            channelLogo.setVisibility(View.GONE);
            channelLogoMovie.setVisibility(View.VISIBLE);
            channelLogoMovie.prepareForReuse();

            String channelArtworkURL = displayData.getChannelArtworkUrl(channelLogoMovie.getLogoWidth(), ArtworkRatio.RATIO_4x3.calculateHeight(channelLogoMovie.getLogoWidth()));
            if ((StringUtils.isNullOrEmpty(channelArtworkURL) && StringUtils.isNullOrEmpty(displayData.getChannelArtworkPlaceholder())))
            {
                channelLogoMovie.setVisibility(View.GONE);
            }
            else
            {
                loadChannelLogo(channelLogoMovie, channelArtworkURL, displayData.getChannelArtworkPlaceholder());
            }
        }
        else
        {
            channelLogo.setVisibility(View.VISIBLE);
            if (channelLogoMovie != null)
            {
                channelLogoMovie.setVisibility(View.GONE);
                channelLogoMovie.prepareForReuse();
            }
            channelLogo.prepareForReuse();

            String channelArtworkURL = displayData.getChannelArtworkUrl(channelLogo.getLogoWidth(), ArtworkRatio.RATIO_4x3.calculateHeight(channelLogo.getLogoWidth()));
            if ((StringUtils.isNullOrEmpty(channelArtworkURL) && StringUtils.isNullOrEmpty(displayData.getChannelArtworkPlaceholder())))
            {
                channelLogo.setVisibility(View.GONE);
            }
            else
            {
                loadChannelLogo(channelLogo, channelArtworkURL, displayData.getChannelArtworkPlaceholder());
            }
        }
        // loadArtwork only sends a request while the base class's url is null, so repeated updates
        // within one binding do not reload the artwork.
        loadArtwork();
    }

    private void displayMarker()
    {
        // NEW and RENTAL choose a drawable by grid or list mode and show the marker; NONE hides
        // it.
        switch (viewData.getMarker())
        {

            case NEW:
                vodAssetStateIndicatorImage.setImageDrawable(getContext().getResources().getDrawable(isGridDisplay() ? 2130837885 : 2130837886));
                vodAssetStateIndicatorImage.setVisibility(View.VISIBLE);

                break;
            case RENTAL:
                vodAssetStateIndicatorImage.setImageDrawable(getContext().getResources().getDrawable(isGridDisplay() ? 2130837887 : 2130837888));
                vodAssetStateIndicatorImage.setVisibility(View.VISIBLE);
                break;
            case NONE:
                vodAssetStateIndicatorImage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void adjustSize()
    {
        // In grid mode the cell takes cellDimension's size, the text section gets the
        // bottom-section height and the artwork gets the rest. With a required height of 300 and a
        // bottom section of 80, the artwork is 220 tall and the text container is 80.
        if (isGridDisplay())
        {
            super.adjustSize();

            setVodAssetContainerSize(getVodAssetContainer());

            vodAssetCellTextContainer.getLayoutParams().height = dimensionProvider.getItemBottomSectionHeight(viewData.getCellSize());
        }
        else
        {
            // List mode leaves the cell's own size alone; when vodAssetArtworkContainer exists,
            // the artwork view's width is set from its layout height, at 2x3 for movies and 4x3
            // otherwise.
            ViewGroup.LayoutParams layoutParams = getVodAssetContainer().getLayoutParams();
            if (vodAssetArtworkContainer != null)
            {
                boolean isMovie = viewData.getShowType() == ShowType.MOVIE;
                int width2x3 = ArtworkRatio.RATIO_2x3.calculateWidth(layoutParams.height);
                int width4x3 = ArtworkRatio.RATIO_4x3.calculateWidth(layoutParams.height);
                layoutParams.width = isMovie ? width2x3 : width4x3;
            }
        }
    }

    protected void setVodAssetContainerSize(View container)
    {
        ViewGroup.LayoutParams params = container.getLayoutParams();

        int height = cellDimension.getRequiredHeight() - dimensionProvider.getItemBottomSectionHeight(viewData.getCellSize());
        params.width = cellDimension.getRequiredWidth();
        params.height = height;

        container.setLayoutParams(params);
    }

    protected View getVodAssetContainer()
    {
        return getArtworkView();
    }


    @Override
    protected void changeSelectedState(boolean cellSelectedState)
    {
        // View.setSelected also passes the state down to the children, so their selected-state
        // drawables follow the data.
        setSelected(cellSelectedState);
    }

    @Override
    protected int getLoadingPlaceholderImage()
    {
        // Chooses by show type instead of by the base class's 2x3 check, picking from the same two
        // resources.
        return isMovie() ? 2130837829 : 2130837835;
    }

    @Override
    protected int getMissingPlaceholderImage()
    {
        // Movies choose among three resources by whether the primary artwork has loaded and, if it
        // has, whether it is grayscale; these are the same choices the base class makes in its 2x3
        // branch.
        return isMovie() ? (!viewData.isPrimaryArtworkLoaded() ? 2130837829 : (viewData.showGrayscaleArtwork() ? 2130837830 : 2130837828) )
                : super.getMissingPlaceholderImage();
    }

    protected boolean isMovie()
    {
        return viewData.getShowType() == ShowType.MOVIE;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // List mode only, and the last cell is skipped; the line is drawn after the children so it
        // lies over them.
        if (!isGridDisplay() && !isLast)
        {
            paint.setColor(dividerColor);
            paint.setStrokeWidth(dividerWidth);
            paint.setStyle(Paint.Style.STROKE);

            // Adding dividerWidth back gives the canvas height, so the line runs along the bottom
            // edge; a width of 1080 with an inset of 32 spans x 32 to 1048.
            int y = canvas.getHeight() - dividerWidth;
            canvas.drawLine(
                    dividerInset,
                    y + dividerWidth,
                    canvas.getWidth() - dividerInset,
                    y + dividerWidth,
                    paint);
        }
    }

    @Override
    public void onDataUpdated()
    {
        // viewData is read when the posted task runs, so if the cell was rebound in between, the
        // newer data is the one loaded.
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                loadDetails(viewData);
            }
        });
    }
}
