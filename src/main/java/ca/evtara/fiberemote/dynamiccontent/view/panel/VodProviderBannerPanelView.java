/*
 * Shows a full-width banner whose height follows an aspect ratio chosen by device type and
 * orientation. The banner artwork loads into imageView, and the provider's channel logo is shown
 * instead when there is no URL or the load fails. onFinishInflate creates the drawable target that
 * configuration and reuse both use, so neither works before inflation. doConfigure sizes the view
 * before it requests artwork at those dimensions, and doPrepareForReuse clears the image, cancels
 * the pending load and resets the logo.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.VodProviderBannerPanelViewData;
import ca.evtara.fiberemote.util.FibeLayoutUtil;
import ca.evtara.fiberemote.util.OrientationType;

import com.dralanor.imageloader.GoImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.FibePicassoDrawableTarget;

public class VodProviderBannerPanelView extends PanelView<VodProviderBannerPanelViewData> {
    @InjectView(R.id.imageView)
    ImageView imageView;

    @InjectView(R.id.providerChannelLogo)
    ArtworkView providerChannelLogo;

    /**
     * Used by loadBanner for the request and by doPrepareForReuse for cancellation; it is null
     * until onFinishInflate runs.
     */
    protected FibePicassoDrawableTarget artworkDrawableTarget;

    public VodProviderBannerPanelView(Context context) {
        this(context, null);
    }

    public VodProviderBannerPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodProviderBannerPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Wraps imageView, so it is created after inflation instead of in the constructor.
        artworkDrawableTarget = new FibePicassoDrawableTarget(imageView, 400.0f, false);
    }

    @Override
    protected void doPrepareForReuse() {
        imageView.setImageResource(0);
        // Cancels a banner request still in flight so it cannot draw into this recycled panel.
        GoImageLoader.cancelRequest(getContext(), artworkDrawableTarget);
        providerChannelLogo.prepareForReuse();
    }

    @Override
    protected void doConfigure(VodProviderBannerPanelViewData viewData) {
        // Must run before loadBanner, which reads the width and height set here to pick the
        // artwork URL.
        prepareDimensions();
        artworkDrawableTarget.showOptimizedPlaceholder(2130837852);
        loadBanner();
    }

    private void prepareDimensions() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Requires layout params already supplied by the parent; the width becomes the full
        // display width in pixels.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;

        // Phones keep 4x3; tablets get 4x1 in landscape and 3x1 in portrait.
        ArtworkRatio sizeRatio = ArtworkRatio.RATIO_4x3;
        if (FibeLayoutUtil.isTablet(getContext())) {
            if (FibeLayoutUtil.getOrientation(getContext()).equals(OrientationType.LANDSCAPE)) {
                sizeRatio = ArtworkRatio.RATIO_4x1;
            } else {
                sizeRatio = ArtworkRatio.RATIO_3x1;
            }
        }

        layoutParams.height = sizeRatio.calculateHeight(layoutParams.width);
        setLayoutParams(layoutParams);
    }

    private void loadBanner() {
        String artworkUrl = viewData.getBannerArtworkUrl(getLayoutParams().width, getLayoutParams().height);
        if (artworkUrl != null) {
            GoImageLoader.newInstance(artworkUrl, artworkDrawableTarget, getContext()).startLoading();
            // Only failure matters here: onError falls back to the channel logo, and onSuccess
            // does nothing.
            artworkDrawableTarget.setCallback(new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    showChannelLogo();
                }
            });
        } else {
            // There is no URL for these dimensions, so the logo is shown without starting a
            // request.
            showChannelLogo();
        }
    }

    private void showChannelLogo() {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The logo URL is requested at the logo view's width with a 4x3 height, and the title
        // serves as placeholder text.
        loadChannelLogo(providerChannelLogo,
                viewData.getChannelLogoUrl(providerChannelLogo.getLogoWidth(), ArtworkRatio.RATIO_4x3.calculateHeight(providerChannelLogo.getLogoWidth())),
                viewData.getTitle());
    }

    protected void loadChannelLogo(ArtworkView channelLogo, String channelArtworkUrl, String textPlaceholder) {
        channelLogo.setLogoScaleType(ImageView.ScaleType.FIT_CENTER);
        channelLogo.setPlaceHolderText(textPlaceholder);
        channelLogo.setPlaceHolderGravity(Gravity.LEFT | Gravity.BOTTOM);
        channelLogo.setArtworkUrl(channelArtworkUrl);
    }

}
