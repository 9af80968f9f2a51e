/*
 * Binds the views of an AssetSearchResultCell by looking up each resource id in the given source
 * through the ButterKnife finder and storing the cast view in the matching field. Required views
 * throw IllegalStateException when they are missing, naming the id and the field. The artwork
 * container, the artworks container and the movie channel logo may be absent, and their fields are
 * then left null. reset clears every bound field so the cell no longer holds its views.
 */
package ca.evtara.fiberemote.search.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.internal.view.QuotedTextView;

import com.dralanor.imageloader.GoAlignableImageView;

public class AssetSearchResultCell$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final AssetSearchResultCell target, Object source)
    {
        // Reused for every lookup; each required id is checked before assignment, so a missing
        // view fails here with its id and field name instead of as a later null access.
        View view;
        view = finder.findById(source, R.id.title);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.title = (TextView) view;

        view = finder.findById(source, R.id.sub_title);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.sub_title + "' for field 'subTitle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.subTitle = (QuotedTextView) view;

        view = finder.findById(source, R.id.availability);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.availability + "' for field 'availability' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.availability = (TextView) view;

        view = finder.findById(source, R.id.vod_asset_image);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.vod_asset_image + "' for field 'vodAssetImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.vodAssetImage = (GoAlignableImageView) view;

        // No null check, because these containers are optional; the cell tests them through
        // hasArtworkContainer and hasArtworkRootContainer before use.
        view = finder.findById(source, R.id.vod_asset_artwork_container);
        target.vodAssetArtworkContainer = (ViewGroup) view;

        view = finder.findById(source, R.id.vod_asset_artworks_container);
        target.vodAssetArtworksContainer = (ViewGroup) view;

        view = finder.findById(source, R.id.indicator_image);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.indicator_image + "' for field 'indicatorImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.indicatorImage = (ImageView) view;

        view = finder.findById(source, R.id.channel_logo);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.channel_logo + "' for field 'channelLogo' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.channelLogo = (ArtworkView) view;

        // Also optional; the cell checks channelLogoMovie for null when clearing the logos and
        // when choosing the title's line count.
        view = finder.findById(source, R.id.channel_logo_movie);
        target.channelLogoMovie = (ArtworkView) view;
    }

    public static void reset(AssetSearchResultCell target)
    {
        // Nulls every field that inject sets, including the optional ones.
        target.title = null;
        target.subTitle = null;
        target.availability = null;
        target.vodAssetImage = null;
        target.vodAssetArtworkContainer = null;
        target.vodAssetArtworksContainer = null;
        target.indicatorImage = null;
        target.channelLogo = null;
        target.channelLogoMovie = null;
    }
}
