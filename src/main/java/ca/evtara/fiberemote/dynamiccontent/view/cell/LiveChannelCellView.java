/*
 * Shows one live channel: a channel logo over a background image, plus a title and display number
 * when the layout has those views. Configuring sets the texts, picks one of four background
 * drawables by subscription state and by grid or list display, then loads the logo from a URL
 * sized by the logo's layout width. adjustSize fixes that size from dimension resources. Reuse
 * clears both images but leaves the texts for the next configure to overwrite.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellSize;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.LiveChannelCellViewData;

import com.dralanor.imageloader.GoImageLoader;

public class LiveChannelCellView extends CellView<LiveChannelCellViewData> {

    @InjectView(R.id.channel_logo)
    ImageView channelLogo;

    @InjectView(R.id.background_image)
    ImageView backgroundImage;

	/**
	 * This field is optional: the layout may lack the view, so it can be null, and doConfigure
	 * checks it before use.
	 */
	@InjectView(R.id.channel_title)
    @Optional
	TextView channelTitle;

	@InjectView(R.id.channel_subtitle)
    @Optional
	TextView channelSubtitle;

    public LiveChannelCellView(Context context) {
        super(context);
    }

    public LiveChannelCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveChannelCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ImageView getArtworkView() {
        return channelLogo;
    }

	@Override
	protected void doConfigure(LiveChannelCellViewData viewData) {
		super.doConfigure(viewData);

		if (channelTitle != null) {
			channelTitle.setText(viewData.getChannelTitle());
		}
		if (channelSubtitle != null) {
			channelSubtitle.setText(viewData.getDisplayNumber());
		}

        // Subscribed and unsubscribed channels each have a grid drawable and a list drawable. The
        // chosen one goes straight into backgroundImage, not through the artwork target.
        if (viewData.isSubscribed()) {
			int placeholder = isGridDisplay()
                    ? 2130837837
                    : 2130837838;

            GoImageLoader.loadOptimizedResource(placeholder, backgroundImage, getContext());
		} else {
			int placeholder = isGridDisplay()
                    ? 2130837840
                    : 2130837839;

			GoImageLoader.loadOptimizedResource(placeholder, backgroundImage, getContext());
		}

        loadChannelLogoImage();
	}

	@Override
	protected void doPrepareForReuse() {
        // Title and subtitle are not blanked here; the next configure overwrites them when they
        // exist.
        clearImage(channelLogo);
        clearImage(backgroundImage);
	}

    @Override
    protected void adjustSize() {
        int imageSize;
        // Only grid display runs the superclass sizing and uses the CellSize; list display always
        // uses live_channel_cell_image_size.
        if (isGridDisplay()) {
            super.adjustSize();
            imageSize = getLiveChannelImageSize(viewData.getCellSize());
        } else {
            imageSize = getResources().getDimensionPixelSize(R.dimen.live_channel_cell_image_size);
        }

        // The logo is made square with the chosen side.
        ViewGroup.LayoutParams layout = channelLogo.getLayoutParams();
        layout.height = imageSize;
        layout.width = imageSize;
        channelLogo.setLayoutParams(layout);
    }

	private int getLiveChannelImageSize(CellSize cellSize) {
		int imageSize;
		switch (cellSize) {
			case LARGE:
				imageSize = getResources().getDimensionPixelSize(R.dimen.live_channel_cell_image_size_large);
				break;
			case SMALL:
				// SMALL reuses the list-display dimension, so a small grid cell and a list cell
				// have the same logo size.
				imageSize = getResources().getDimensionPixelSize(R.dimen.live_channel_cell_image_size);
				break;
			// MEDIUM and any unlisted value use the medium dimension.
			case MEDIUM:
			default:
				imageSize = getResources().getDimensionPixelSize(R.dimen.live_channel_cell_image_size_medium);
				break;
		}

		return imageSize;
	}

    private void loadChannelLogoImage() {
        ViewGroup.LayoutParams layoutParams = channelLogo.getLayoutParams();
        // Both size arguments take the logo's width; adjustSize makes the logo square, so width
        // and height match there.
        String imageUrl = viewData.getArtworkUrl(layoutParams.width, layoutParams.width);

        if (imageUrl != null) {
            GoImageLoader.newInstance(imageUrl, artworkDrawableTarget, getContext()).startLoading();
        }
    }
}
