/*
 * Shows a VOD provider banner panel, delaying image choice until the views have a measured size.
 * doBind registers a pre-draw listener on the banner that runs when the banner's size is known. It
 * loads the panel's banner artwork sized to it with a placeholder. If that URL is blank, it loads
 * the placeholder drawable itself and registers a second listener on providerLogo, which sets a
 * size-matched logo URL with the panel title as placeholder text. doUnbind cancels any pending
 * banner request and prepares the logo view for reuse.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.core.ui.dynamic.VodProviderBannerPanel;
import ca.evtara.fiberemote.view.ViewLoaderPreDrawListener;

import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class VodProviderBannerPanelViewHolder extends PanelViewHolder<VodProviderBannerPanel>
{
    @InjectView(2131625591)
    FrameLayout rootView;
    @InjectView(R.id.banner)
    ImageView banner;
    @InjectView(2131625592)
    ArtworkView providerLogo;

    public static PanelViewHolder newInstance(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(2130903248, parent, false);
        return new VodProviderBannerPanelViewHolder(view);
    }

    public VodProviderBannerPanelViewHolder(View view)
    {
        super(view);
    }

    @Override
    protected void doBind(final VodProviderBannerPanel panel, SCRATCHSubscriptionManager subscriptionManager)
    {
        banner.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(banner)
        {
            @Override
            protected void loadView(int width, int height)
            {
                // The URL depends on the measured width and height, which is why it is requested
                // inside loadView rather than at bind time.
                String bannerArtworkUrl = panel.getBannerArtworkUrl(width, height);
                if (SCRATCHStringUtils.isNotBlank(bannerArtworkUrl))
                {
                    GoImageLoader.newInstance(bannerArtworkUrl, banner, banner.getContext())
                            .setPlaceholder(2130837905)
                            .startLoading();
                }
                else
                {
                    // With no banner URL, the placeholder resource becomes the banner image and
                    // the provider logo is loaded over it.
                    GoImageLoader.newInstance(Integer.valueOf(2130837905), banner, banner.getContext()).startLoading();

                    providerLogo.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(providerLogo)
                    {
                        @Override
                        protected void loadView(int width, int height)
                        {
                            // The logo is sized to providerLogo's own measurement, which can
                            // differ from the banner's.
                            String logoUrl = panel.getChannelLogoUrlForSize(width, height);
                            providerLogo.setLogoScaleType(ImageView.ScaleType.FIT_CENTER);
                            // The panel title serves as centred placeholder text, and the logo is
                            // fitted and centred in the view.
                            providerLogo.setPlaceHolderText(panel.getTitle());
                            providerLogo.setPlaceHolderGravity(Gravity.CENTER);
                            providerLogo.setArtworkUrl(logoUrl);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void doUnbind()
    {
        // Cancels a banner load that may still be running so it cannot land in this view after
        // reuse.
        GoImageLoader.cancelRequest(this.banner.getContext(), this.banner);
        providerLogo.prepareForReuse();
    }
}
