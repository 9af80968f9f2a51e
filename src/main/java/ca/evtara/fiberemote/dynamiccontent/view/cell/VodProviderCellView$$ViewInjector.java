/*
 * Binds the provider cell's container, provider image and channel logo from a source. If any of
 * them is missing, binding fails with an IllegalStateException that names the id and the field,
 * and reset clears all three.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;

public class VodProviderCellView$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final VodProviderCellView target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.vod_provider_cell_container);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.vod_provider_cell_container + "' for field 'container' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The container is stored as a plain View, so no cast is needed here.
        target.container = view;
        view = finder.findById(source, R.id.vod_provider_cell_image);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.vod_provider_cell_image + "' for field 'vodProviderImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The casts assume the layout holds an ImageView and an ArtworkView at these ids. Any
        // other view type fails with a ClassCastException.
        target.vodProviderImage = (ImageView) view;
        view = finder.findById(source, R.id.provider_channel_logo);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.provider_channel_logo + "' for field 'providerChannelLogo' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.providerChannelLogo = (ArtworkView) view;
    }

    public static void reset(VodProviderCellView target)
    {
        // Dropping the references leaves the cell holding none of the bound views after unbinding.
        target.container = null;
        target.vodProviderImage = null;
        target.providerChannelLogo = null;
    }
}
