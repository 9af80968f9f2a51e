/*
 * Binds the view fields of an AssetCellView: inject looks up each view by id through the
 * ButterKnife finder, casts it to the field's type and stores it on the target, and reset nulls
 * the same nine fields again. Seven of the lookups are required and throw IllegalStateException
 * naming the field when the view is absent. vodAssetArtworkContainer and channelLogoMovie are
 * optional and are simply left null when missing. The ButterKnife.inject(this) call in
 * CellView.onFinishInflate is what reaches this code.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.dynamiccontent.view.CellTextView;
import ca.evtara.fiberemote.R;

public class AssetCellView$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final AssetCellView target, Object source)
    {
        View view;
        // source is the object searched for the ids, here the cell itself; each cast throws
        // ClassCastException if the layout puts a different view type under that id.
        view = finder.findById(source, R.id.title);
        if (view == null)
        {
            throw new IllegalStateException(
                "Required view with id '2131427801' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.title = (CellTextView) view;

        // The sub_title id binds to the field text1, and vodAssetText2 binds to text2; the error
        // text names the field, not the id.
        view = finder.findById(source, R.id.sub_title);
        if (view == null)
        {
            throw new IllegalStateException(
                "Required view with id '2131427802' for field 'text1' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.text1 = (CellTextView) view;

        view = finder.findById(source, R.id.vodAssetText2);
        if (view == null)
        {
            throw new IllegalStateException(
                "Required view with id '2131427803' for field 'text2' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.text2 = (CellTextView) view;

        view = finder.findById(source, R.id.vodAssetImage);
        if (view == null)
        {
            throw new IllegalStateException(
                "Required view with id '2131427798' for field 'vodAssetImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.vodAssetImage = (ImageView) view;

        // No null check here, because this container may be absent from a layout; AssetCellView
        // tests it for null before using it.
        view = finder.findById(source, R.id.vodAssetArtworkContainer);
        target.vodAssetArtworkContainer = (ViewGroup) view;

        view = finder.findById(source, R.id.vodAssetStateIndicatorImage);
        if (view == null)
        {
            throw new IllegalStateException(
                "Required view with id '2131427805' for field 'vodAssetStateIndicatorImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.vodAssetStateIndicatorImage = (ImageView) view;

        view = finder.findById(source, R.id.channelLogo);
        if (view == null)
        {
            throw new IllegalStateException(
                "Required view with id '2131427804' for field 'channelLogo' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.channelLogo = (ArtworkView) view;

        // Also optional; AssetCellView tests it for null on reuse and in the non-movie branch of
        // loadDetails.
        view = finder.findById(source, R.id.channelLogoMovie);
        target.channelLogoMovie = (ArtworkView) view;

        view = finder.findById(source, R.id.vodAssetCellTextContainer);
        if (view == null)
        {
            throw new IllegalStateException(
                "Required view with id '2131427800' for field 'vodAssetCellTextContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.vodAssetCellTextContainer = (ViewGroup) view;
    }

    /**
     * Nulls every field that inject may set, the optional ones included, so the target keeps no
     * references to the views.
     */
    public static void reset(AssetCellView target)
    {
        target.title = null;
        target.text1 = null;
        target.text2 = null;
        target.vodAssetImage = null;
        target.vodAssetArtworkContainer = null;
        target.vodAssetStateIndicatorImage = null;
        target.channelLogo = null;
        target.channelLogoMovie = null;
        target.vodAssetCellTextContainer = null;
    }
}
