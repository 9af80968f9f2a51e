/*
 * Provides the base for a data-bound cell in a FrameLayout. The constructor reads the display
 * style, onFinishInflate injects the child views and builds the artwork target, and configure
 * binds a data object, resetting the view first when it held other data. doConfigure hooks
 * selection changes, computes the cell's size and applies it through adjustSize. loadArtwork then
 * looks up the artwork once per binding, which the url field tracks. configure needs inflation
 * done and layout params present, because adjustSize edits those params.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentDimensionProvider;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.internal.adapter.FlowLayoutItemDimension;

import com.dralanor.imageloader.GoAlignableImageView;
import com.dralanor.imageloader.GoImageLoader;
import com.squareup.picasso.FibePicassoDrawableTarget;

public abstract class CellView<T extends CellViewData> extends FrameLayout
{
    /**
     * 1 by default; 2 means grid display, and any other value means list display.
     */
    private int displayStyle = 1;
    protected DynamicContentDimensionProvider dimensionProvider;
    private ImageView artworkView;
    protected FibePicassoDrawableTarget artworkDrawableTarget;
    protected T viewData;
    protected boolean isLast;
    protected FlowLayoutItemDimension cellDimension;
    /**
     * Artwork URL for the current binding; while it is non-null, loadArtwork skips its lookup, and
     * prepareForReuse clears it.
     */
    private String url;
    /**
     * Set on detach, which resets the view, so the next configure rebinds even when it is given
     * the same data.
     */
    private boolean detachedSinceConfigure;

    public CellView(Context context)
    {
        this(context, null);
    }

    public CellView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CellView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // init runs inside this constructor, before any subclass field initializers, so overrides
        // may only assign fields that have no initializer.
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle)
    {
        dimensionProvider = new DynamicContentDimensionProvider(context);
        // Index 0 of the CellView styleable holds the display style; the array is recycled as soon
        // as it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CellView, defStyle, 0);

        if (a != null)
        {
            displayStyle = a.getInt(0, displayStyle);
            a.recycle();
        }

        // by default, the view is clickable
        setClickable(true);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Runs only for views inflated from XML; it fills the @InjectView fields, and
        // getArtworkView relies on them, so this call must come first.
        ButterKnife.inject(this);
        artworkView = getArtworkView();

        if (artworkView != null)
        {
            artworkDrawableTarget = new FibePicassoDrawableTarget(artworkView, 400.0F, false);
        }
    }

    public final void configure(T data, boolean isLastCellInRow)
    {
        this.isLast = isLastCellInRow;

        // Passing the same instance again only updates isLast, unless the view was detached
        // since. Otherwise the view is first reset, but only if it held earlier data.
        if (data != viewData || detachedSinceConfigure)
        {
            if (viewData != null)
            {
                // The old data's selection listener is detached before the reset so its changes no
                // longer reach this view.
                viewData.setSelectedStateChangedListener(null);
                prepareForReuse();
            }

            detachedSinceConfigure = false;
            this.viewData = data;
            doConfigure(data);
        }
    }

    /**
     * Resets the view to prepare it for reuse. Subclasses override
     * {@link #doPrepareForReuse()} to reset their own state.
     */
    public final void prepareForReuse()
    {
        doPrepareForReuse();
        // Cleared after the subclass reset, so the next doConfigure recomputes the size and
        // loadArtwork looks the URL up again.
        cellDimension = null;
        url = null;
    }

    protected void doPrepareForReuse()
    {
        // do nothing by default
    }

    protected void doConfigure(T data)
    {
        // Selection changes are forwarded to changeSelectedState, which does nothing unless a
        // subclass overrides it.
        data.setSelectedStateChangedListener(new CellViewData.CellSelectedStateChanged()
        {
            @Override
            public void onCellSelectedStateChange(boolean isSelected)
            {
                changeSelectedState(isSelected);
            }
        });

        cellDimension = dimensionProvider.getItemDimension(data);

        if (!isGridDisplay())
        {
            setBackgroundResource(2130837762);
        }

        adjustSize();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Only doPrepareForReuse runs here, so url and cellDimension survive until configure sees
        // the flag and calls prepareForReuse.
        viewData.setSelectedStateChangedListener(null);
        doPrepareForReuse();
        detachedSinceConfigure = true;
    }

    abstract protected ImageView getArtworkView();

    protected void adjustSize()
    {
        // getLayoutParams must return non-null here, so the view needs params, from a parent or
        // set directly, before configure runs.
        ViewGroup.LayoutParams params = getLayoutParams();

        params.height = cellDimension.getRequiredHeight();
        params.width = cellDimension.getRequiredWidth();

        setLayoutParams(params);
    }

    protected void changeSelectedState(boolean cellSelectedState)
    {
    }

    protected boolean isGridDisplay()
    {
        return displayStyle == 2;
    }

    protected void clearImage(ImageView image)
    {
        if (image != null)
        {
            // The loader's request for this view is cancelled before its drawable is cleared; a
            // null image is ignored.
            GoImageLoader.cancelRequest(getContext(), image);
            image.setImageDrawable(null);
        }
    }

    protected void loadChannelLogo(ArtworkView logoImage, String channelArtworkUrl, String placeholderText)
    {
        logoImage.setPlaceHolderText(placeholderText);
        logoImage.setPlaceHolderGravity(Gravity.CENTER);
        logoImage.setArtworkUrl(channelArtworkUrl);
    }

    protected void loadArtwork()
    {
        if (artworkView != null)
        {
            Drawable currentMediaImage = artworkView.getDrawable();
            // The loading placeholder is set only on an empty view, so a later call never replaces
            // an image already shown.
            if (currentMediaImage == null)
            {
                int placeholderId = getLoadingPlaceholderImage();
                artworkView.setImageResource(placeholderId);
            }
        }

        if (url == null && artworkView != null)
        {
            // load actual image
            ViewGroup.LayoutParams lp = artworkView.getLayoutParams();
            // Positive layout sizes are exact, while MATCH_PARENT and WRAP_CONTENT are negative
            // and fall back to the measured size; lp.width of -1 with a measured width of 300 asks
            // for 300.
            int width = (lp.width > 0 ? lp.width : artworkView.getMeasuredWidth());
            int height = (lp.height > 0 ? lp.height : artworkView.getMeasuredHeight());
            url = viewData.getArtworkUrl(width, height);
            // isBlank also covers a null URL. The 2x3 lookup's result becomes url, so a non-null
            // result stops later calls from repeating the lookup, while the view loads the missing
            // placeholder with aspectFit alignment.
            if (StringUtils.isBlank(url))
            {
                // no artwork for this size, look for a 2x3 one and show the missing placeholder
                url = viewData.getArtworkUrl(ArtworkRatio.RATIO_2x3.calculateWidth(height), height);
                setGoAlignableImageViewImageAlignement(artworkView, "aspectFit");
                GoImageLoader.newInstance(getMissingPlaceholderImage(), artworkDrawableTarget, getContext())
                             .startLoading();
            }
            else
            {
                // A URL that was found loads with aspectFill alignment and the loading placeholder
                // set on the request.
                setGoAlignableImageViewImageAlignement(artworkView, "aspectFill");
                GoImageLoader.newInstance(url, artworkDrawableTarget, getContext())
                             .setPlaceholder(getLoadingPlaceholderImage())
                             .startLoading();
            }
        }
    }

    /**
     * @return true if no artwork matches the view's size but a 2x3 artwork exists
     */
    protected boolean isA2x3in4x3Artwork()
    {
        boolean is2x3inRatio = false;

        if (artworkView != null)
        {
            ViewGroup.LayoutParams lp = artworkView.getLayoutParams();
            int width = lp.width > 0 ? lp.width : artworkView.getMeasuredWidth();
            int height = lp.height > 0 ? lp.height : artworkView.getMeasuredHeight();
            String url = viewData.getArtworkUrl(width, height);
            if (StringUtils.isBlank(url))
            {
                // check if there is a 2x3 artwork
                if (viewData.getArtworkUrl(ArtworkRatio.RATIO_2x3.calculateWidth(height), height) != null)
                {
                    is2x3inRatio = true;
                }
            }

        }

        return is2x3inRatio;
    }

    private void setGoAlignableImageViewImageAlignement(ImageView assetImage, String alignment)
    {
        if (assetImage instanceof GoAlignableImageView)
        {
            ((GoAlignableImageView) assetImage).setImageAlignement(alignment);
        }

    }

    protected int getMissingPlaceholderImage()
    {
        // Two families of three resources, chosen by isA2x3in4x3Artwork; within a family the pick
        // is primary artwork not loaded, loaded and grayscale, or loaded and not grayscale.
        return isA2x3in4x3Artwork() ? (!viewData.isPrimaryArtworkLoaded() ? 2130837829 : (viewData.showGrayscaleArtwork() ? 2130837830 : 2130837828))
                                    : (!viewData.isPrimaryArtworkLoaded() ? 2130837835 : (viewData.showGrayscaleArtwork() ? 2130837836 : 2130837834));
    }

    protected int getLoadingPlaceholderImage()
    {
        // Uses the first resource of each missing-placeholder family, so an unloaded artwork's
        // loading and missing placeholders match.
        return isA2x3in4x3Artwork() ? 2130837829 : 2130837835;
    }


}
