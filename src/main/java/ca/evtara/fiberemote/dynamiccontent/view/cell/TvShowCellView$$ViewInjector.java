/*
 * Binds the tv-show cell's views from a source with ButterKnife. The parent cell's fields are
 * bound first, then the artwork container is looked up and cast, and reset unbinds in the same
 * order.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class TvShowCellView$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final TvShowCellView target, Object source)
    {
        // Inherited fields are bound by the parent injector before this class adds its own field.
        AssetCellView$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findById(source, R.id.vod_cell_artwork_container);
        // A missing container stops binding with an exception that names both the id and the
        // field.
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.vod_cell_artwork_container + "' for field 'vodCellArtworkContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.vodCellArtworkContainer = (FrameLayout) view;
    }

    public static void reset(TvShowCellView target)
    {
        AssetCellView$$ViewInjector.reset(target);

        target.vodCellArtworkContainer = null;
    }
}
