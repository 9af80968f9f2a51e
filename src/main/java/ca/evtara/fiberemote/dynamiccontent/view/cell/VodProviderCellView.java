/*
 * Cell for a VOD provider. On configure it shows a placeholder that depends on subscription, then
 * loads the provider artwork from a URL sized by layout params. If there is no URL, or the load
 * fails, the provider's channel logo is loaded instead. Both a successful load and a failed one
 * clear the container background. In list display the image spans the screen width minus side
 * padding, with a height one third of that width.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.VodProviderCellViewData;

import com.dralanor.imageloader.GoImageLoader;
import com.squareup.picasso.Callback;

public class VodProviderCellView extends CellView<VodProviderCellViewData>
{
    public VodProviderCellView(Context context)
    {
        super(context);
    }

    public VodProviderCellView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VodProviderCellView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @InjectView(R.id.vod_provider_cell_container)
    View container;

    @InjectView(R.id.vod_provider_cell_image)
    ImageView vodProviderImage;

    @InjectView(R.id.provider_channel_logo)
    ArtworkView providerChannelLogo;

    /**
     * Height as a fraction of width for the list-mode image; for example, a 900 px wide image gets
     * a 300 px height.
     */
    private static float VOD_PROVIDER_CELL_RATIO = 1f/3f;

    @Override
    protected ImageView getArtworkView()
    {
        return vodProviderImage;
    }

    @Override
    protected void doConfigure(final VodProviderCellViewData viewData)
    {
        super.doConfigure(viewData);

        if (viewData.isSubscribed())
        {
            // Subscription picks the enabled or disabled drawable, and grid versus list picks the
            // variant.
            artworkDrawableTarget.showOptimizedPlaceholder(isGridDisplay() ? R.drawable.container_n_enabled : R.drawable.container_nd_enabled);
        }
        else
        {
            artworkDrawableTarget.showOptimizedPlaceholder(isGridDisplay() ? R.drawable.container_n_disabled : R.drawable.container_nd_disabled);
        }

        if (!isGridDisplay())
        {
            // Resource id 0 removes the cell's own background in list display.
            setBackgroundResource(0);
        }

        // The placeholder is already in place when the image load starts.
        loadVodProviderImage();
    }

    @Override
    protected void doPrepareForReuse()
    {
        // Clears the provider image and resets the logo, so a reused cell does not show the
        // previous provider's artwork.
        clearImage(vodProviderImage);
        providerChannelLogo.prepareForReuse();
    }

    @Override
    protected void adjustSize()
    {
        if (isGridDisplay())
        {
            super.adjustSize();
        }
        else
        {
            // Padding is counted for both sides. For example, a 16 px dimension on a 1080 px
            // screen gives a 1048 px wide image, and the int cast makes its height 349 px rather
            // than 349.33.
            int sidesPadding = getResources().getDimensionPixelSize(R.dimen.vod_provider_list_item_left_padding) * 2;
            ViewGroup.LayoutParams imageLayoutParams = vodProviderImage.getLayoutParams();
            imageLayoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels - sidesPadding;
            imageLayoutParams.height = (int)(imageLayoutParams.width * VOD_PROVIDER_CELL_RATIO);
            vodProviderImage.setLayoutParams(imageLayoutParams);

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Wrap-content lets the cell's height follow the resized image.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
        }
    }

    private void loadVodProviderImage()
    {
        ViewGroup.LayoutParams lp;
        // Grid cells size the request from the whole cell, while list cells size it from the image
        // view's params.
        if (isGridDisplay())
        {
            lp = getLayoutParams();
        }
        else
        {
            lp = vodProviderImage.getLayoutParams();
        }

        String url = viewData.getArtworkUrl(lp.width, lp.height);
        if (url != null)
        {
            artworkDrawableTarget.setCallback(new Callback()
            {
                @Override
                public void onSuccess()
                {
                    // The background is removed on both outcomes, and onError also falls back to
                    // the channel logo.
                    container.setBackgroundResource(0);
                }

                @Override
                public void onError()
                {
                    container.setBackgroundResource(0);
                    showChannelLogo();
                }
            });

            GoImageLoader.newInstance(url, artworkDrawableTarget, getContext()).startLoading();
        }
        else
        {
            // Without an artwork URL the cell goes straight to the logo.
            showChannelLogo();
        }
    }

    private void showChannelLogo()
    {
        // The logo URL is requested at the logo's width with a 4:3 height, and the view data's
        // title is passed along.
        loadChannelLogo(providerChannelLogo,
                viewData.getChannelLogoUrl(providerChannelLogo.getLogoWidth(), ArtworkRatio.RATIO_4x3.calculateHeight(providerChannelLogo.getLogoWidth())),
                viewData.getTitle()
        );
    }
}
