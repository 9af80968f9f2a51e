/*
 * Full-width banner panel: after inflation it wraps the image in a fading drawable target. Each
 * configure resizes the panel to the screen width and a height derived from an aspect ratio, shows
 * a placeholder, then requests the artwork URL for that exact size. Reuse clears the image and
 * cancels any pending load on the same target.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.BannerPanelViewData;
import ca.evtara.fiberemote.util.FibeLayoutUtil;
import ca.evtara.fiberemote.util.OrientationType;

import com.dralanor.imageloader.GoImageLoader;
import com.squareup.picasso.FibePicassoDrawableTarget;

public class BannerPanelView extends PanelView<BannerPanelViewData>
{
    @InjectView(R.id.img)
    ImageView imageView;

    /**
     * Shared by loads and cancels; creating it once in onFinishInflate lets doPrepareForReuse
     * cancel the request started by loadBanner.
     */
    protected FibePicassoDrawableTarget artworkDrawableTarget;

    public BannerPanelView(Context context)
    {
        this(context, null);
    }

    public BannerPanelView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public BannerPanelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        float CELL_ARTWORK_FADE_IN_DURATION_MS = 400.0f;

        artworkDrawableTarget = new FibePicassoDrawableTarget(imageView, CELL_ARTWORK_FADE_IN_DURATION_MS, false);
    }

    @Override
    protected void doPrepareForReuse()
    {
        // Clearing keeps the previous banner from lingering, and cancelling stops an older request
        // from landing on the reused view.
        imageView.setImageResource(0);
        GoImageLoader.cancelRequest(getContext(), artworkDrawableTarget);
    }

    @Override
    protected void doConfigure(BannerPanelViewData viewData)
    {
        // Order matters: loadBanner reads the width and height set by prepareDimensions to ask for
        // a URL of matching size.
        prepareDimensions();
        artworkDrawableTarget.showOptimizedPlaceholder(R.drawable.placeholder_panel_banner);
        loadBanner();
    }

    private void prepareDimensions()
    {
        // Requires layout params to be assigned already, since they are modified in place.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        // Phones use 4x3; tablets use 4x1 in landscape and 3x1 in any other orientation.
        ArtworkRatio sizeRatio = ArtworkRatio.RATIO_4x3;
        if (FibeLayoutUtil.isTablet(getContext()))
        {
            if (FibeLayoutUtil.getOrientation(getContext()).equals(OrientationType.LANDSCAPE))
            {
                sizeRatio = ArtworkRatio.RATIO_4x1;
            }
            else
            {
                sizeRatio = ArtworkRatio.RATIO_3x1;
            }
        }

        layoutParams.height = sizeRatio.calculateHeight(layoutParams.width);
        setLayoutParams(layoutParams);
    }

    private void loadBanner()
    {
        String url = viewData.getBannerArtworkUrl(getLayoutParams().width, getLayoutParams().height);
        // A null URL skips loading, leaving the placeholder shown.
        if (url != null)
        {
            GoImageLoader.newInstance(url, artworkDrawableTarget, getContext()).startLoading();
        }
    }
}
