/*
 * Binds the fragment's view fields to views found in a layout source. inject first lets the
 * BaseCardFragment binder fill the inherited fields, then looks up the title, squashed title and
 * logo views in turn, and fails fast if any is absent. reset nulls the same fields, again starting
 * with the superclass.
 */
package ca.evtara.fiberemote.card.vod;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.card.BaseCardFragment$$ViewInjector;
import ca.evtara.fiberemote.R;

public class VodAssetCardFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final VodAssetCardFragment target, Object source)
    {
        BaseCardFragment$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findById(source, R.id.show_card_header_show_title);
        // A missing required view stops binding with IllegalStateException and leaves the later
        // fields unset.
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131427458' for field 'showTitle' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the id resolves to a view of another type.
        target.showTitle = (TextView) view;
        view = finder.findById(source, R.id.show_card_header_show_title_squashed);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131427460' for field 'showTitleSquashed' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.showTitleSquashed = (TextView) view;
        view = finder.findById(source, R.id.show_card_header_logo);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131427457' for field 'channelArtworkView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.channelArtworkView = (ArtworkView) view;
    }

    public static void reset(VodAssetCardFragment target)
    {
        BaseCardFragment$$ViewInjector.reset(target);
        target.showTitle = null;
        target.showTitleSquashed = null;
        target.channelArtworkView = null;
    }

}
