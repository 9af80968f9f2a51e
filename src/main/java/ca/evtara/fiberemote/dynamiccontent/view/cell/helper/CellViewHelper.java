/*
 * Computes the artwork URL for a tv-show cell from its artwork manager, sizing the request from
 * the container's height minus padding on top and bottom. Poster-with-background artwork uses a
 * 2:3 width, and the same call resizes the image view to that size and tints the container black.
 * Full-size posters use a 4:3 width and aspect-fill alignment where the view supports it. Any
 * other manager yields null.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell.helper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.card.impl.FullSizePosterArtwork;
import ca.evtara.fiberemote.card.impl.PosterWithBackgroundArtwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;

import com.dralanor.imageloader.GoAlignableImageView;

public class CellViewHelper
{
    public static String getUrlForTvShowArtwork(Context context, CardArtworkManager tvShowArtworkManager, ImageView artworkImageView, ViewGroup artworkImageContainer)
    {
        String url;
        if (tvShowArtworkManager instanceof PosterWithBackgroundArtwork)
        {
            PosterWithBackgroundArtwork posterWithBackgroundArtwork = (PosterWithBackgroundArtwork) tvShowArtworkManager;
            ViewGroup.LayoutParams containerLp = artworkImageContainer.getLayoutParams();
            int padding = (int) context.getResources().getDimension(R.dimen.vod_cell_artwork_container_padding);
            // For example, a 320 px container with 10 px padding gives a 300 px height, and the
            // 2:3 ratio then gives a 200 px width.
            int height = containerLp.height - padding * 2;
            int width = ArtworkRatio.RATIO_2x3.calculateWidth(height);
            url = posterWithBackgroundArtwork.getArtworkUrl(width, height);

            // The image view gets the same size as the request, so the poster fits inside the
            // padded container.
            adjustImageHeightForA2x3in4x3(context, artworkImageView, artworkImageContainer);

            //noinspection deprecation
            artworkImageContainer.setBackgroundColor(context.getResources().getColor(R.color.black_87alpha));
        }
        else if (tvShowArtworkManager instanceof FullSizePosterArtwork)
        {
            // Other ImageView types keep their own scaling.
            if (artworkImageView instanceof GoAlignableImageView)
            {
                ((GoAlignableImageView) artworkImageView).setImageAlignement("aspectFill");
            }
            ViewGroup.LayoutParams containerLp = artworkImageContainer.getLayoutParams();
            int padding = (int) context.getResources().getDimension(R.dimen.vod_cell_artwork_container_padding);
            int height = containerLp.height - padding * 2;
            // Full-size posters use the 4:3 shape, unlike the 2:3 poster above.
            int width = ArtworkRatio.RATIO_4x3.calculateWidth(height);
            url = ((FullSizePosterArtwork) tvShowArtworkManager).getArtworkUrl(width, height);
        }
        else
        {
            url = null;
        }
        return url;
    }

    private static void adjustImageHeightForA2x3in4x3(Context context, ImageView artworkImageView, ViewGroup artworkImageContainer)
    {
        // Repeats the height and width math of getUrlForTvShowArtwork, so the two must change
        // together to keep the image and the request the same size.
        ViewGroup.LayoutParams containerLp = artworkImageContainer.getLayoutParams();
        int padding = (int) context.getResources().getDimension(R.dimen.vod_cell_artwork_container_padding);
        int height = containerLp.height - padding * 2;
        int width = ArtworkRatio.RATIO_2x3.calculateWidth(height);

        ViewGroup.LayoutParams imageLp = artworkImageView.getLayoutParams();
        imageLp.height = height;
        imageLp.width = width;
        artworkImageView.setLayoutParams(imageLp);
    }
}
