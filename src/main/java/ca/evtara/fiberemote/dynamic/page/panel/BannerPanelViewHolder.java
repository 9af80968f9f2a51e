/*
 * Shows a banner panel as one image as wide as the display, with a height from an aspect ratio
 * picked by device type and orientation. doBind sizes the root view first, then asks the panel for
 * artwork at exactly that size and loads it into the banner with a placeholder. doUnbind cancels
 * the load tied to the banner view.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.ui.dynamic.BannerPanel;
import ca.evtara.fiberemote.util.FibeLayoutUtil;
import ca.evtara.fiberemote.util.OrientationType;

import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class BannerPanelViewHolder extends PanelViewHolder<BannerPanel>
{
    @InjectView(R.id.root)
    FrameLayout root;
    @InjectView(R.id.banner)
    ImageView banner;

    public BannerPanelViewHolder(View itemView)
    {
        super(itemView);
    }

    public static PanelViewHolder newInstance(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903235, parent, false);
        return new BannerPanelViewHolder(view);
    }

    @Override
    protected void doBind(BannerPanel panel, SCRATCHSubscriptionManager subscriptionManager)
    {
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // Width is the display width in pixels, not the parent's width.
        layoutParams.width = root.getContext().getResources().getDisplayMetrics().widthPixels;
        // Phones keep 4x3; on tablets landscape uses 4x1 and any other orientation 3x1.
        ArtworkRatio sizeRatio = ArtworkRatio.RATIO_4x3;
        if (FibeLayoutUtil.isTablet(root.getContext())) {
            if (FibeLayoutUtil.getOrientation(root.getContext()).equals(OrientationType.LANDSCAPE)) {
                sizeRatio = ArtworkRatio.RATIO_4x1;
            }
            else {
                sizeRatio = ArtworkRatio.RATIO_3x1;
            }
        }
        layoutParams.height = sizeRatio.calculateHeight(layoutParams.width);
        root.setLayoutParams(layoutParams);
        // Reads the size back from the params just set, so the requested artwork matches the
        // banner's laid-out size.
        String bannerArtworkUrl = panel.getBannerArtworkUrl(root.getLayoutParams().width, root.getLayoutParams().height);
        GoImageLoader.newInstance(bannerArtworkUrl, banner, banner.getContext())
                .setPlaceholder(2130837905)
                .startLoading();
    }

    /**
     * Stops the request started in doBind together with the binding.
     */
    @Override
    protected void doUnbind()
    {
        GoImageLoader.cancelRequest(banner.getContext(), banner);
    }
}
