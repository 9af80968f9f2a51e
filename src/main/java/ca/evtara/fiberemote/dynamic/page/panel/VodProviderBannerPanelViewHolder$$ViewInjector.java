/*
 * Fills the three view fields of a VodProviderBannerPanelViewHolder by looking each id up on the
 * source and casting to the field's type. A null lookup throws IllegalStateException naming the
 * field, and any fields after it stay unassigned. reset nulls all three fields so the holder stops
 * referring to those views.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.artwork.view.ArtworkView;

public class VodProviderBannerPanelViewHolder$$ViewInjector
{
    /**
     * The banner is looked up under a different id from rootView and providerLogo, and each cast
     * assumes the matching widget type.
     */
    public static void inject(ButterKnife.Finder finder, final VodProviderBannerPanelViewHolder target, Object source)
    {
        View view;
        view = finder.findById(source, 2131625591);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + 2131625591 + "' for field 'rootView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.rootView = (FrameLayout) view;
        view = finder.findById(source, 2131625558);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + 2131625558 + "' for field 'banner' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.banner = (ImageView) view;
        view = finder.findById(source, 2131625592);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + 2131625592 + "' for field 'providerLogo' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.providerLogo = (ArtworkView) view;
    }

    public static void reset(VodProviderBannerPanelViewHolder target)
    {
        target.rootView = null;
        target.banner = null;
        target.providerLogo = null;
    }
}
