/*
 * Shows one genre as a cell with a title and a square genre image whose side length comes from
 * dimension resources. adjustSize writes that side into the image's layout params. loadGenreImage
 * then reads those params and asks the view data for an artwork URL at that width and height,
 * passing the result to artworkDrawableTarget. doPrepareForReuse blanks the title and clears the
 * image, so a recycled cell does not keep the previous genre.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellSize;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.GenreCellViewData;

import com.dralanor.imageloader.GoImageLoader;

public class GenreCellView extends CellView<GenreCellViewData> {
    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.genre_image)
    ImageView genreImage;

    public GenreCellView(Context context) {
        super(context);
    }

    public GenreCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenreCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ImageView getArtworkView() {
        return genreImage;
    }

    @Override
    protected void doConfigure(GenreCellViewData viewData) {
        super.doConfigure(viewData);
        title.setText(viewData.getTitle());
        loadGenreImage();
    }

    @Override
    protected void doPrepareForReuse() {
        title.setText("");
        clearImage(genreImage);
    }

    @Override
    protected void adjustSize() {
        // Only grid display runs the superclass sizing; in list display only the image below is
        // resized.
        if (isGridDisplay()) {
            super.adjustSize();
        }

        // Grid cells size the image by the cell's CellSize; list cells always use
        // genre_cell_image_size.
        int imageSize;
        if (isGridDisplay()) {
            imageSize = getGenreImageSize(viewData.getCellSize());
        } else {
            imageSize = getResources().getDimensionPixelSize(R.dimen.genre_cell_image_size);
        }

        // Width and height get the same value, so the image is always square; a LARGE grid cell,
        // for example, gets genre_cell_image_size_large on both sides.
        ViewGroup.LayoutParams layout = genreImage.getLayoutParams();
        layout.height = imageSize;
        layout.width = imageSize;
        genreImage.setLayoutParams(layout);
    }

    private int getGenreImageSize(CellSize cellSize) {
        int imageSize;
        // MEDIUM and any other value fall to the medium dimension; a null cellSize throws
        // NullPointerException at the switch.
        switch (cellSize) {
            case LARGE:
                imageSize = getResources().getDimensionPixelSize(R.dimen.genre_cell_image_size_large);
                break;
            case SMALL:
                imageSize = getResources().getDimensionPixelSize(R.dimen.genre_cell_image_size_small);
                break;
            case MEDIUM:
            default:
                imageSize = getResources().getDimensionPixelSize(R.dimen.genre_cell_image_size_medium);
                break;
        }

        return imageSize;
    }

    private void loadGenreImage() {
        ViewGroup.LayoutParams layoutParams = genreImage.getLayoutParams();
        // The URL size is whatever the layout params hold now, so it follows the last adjustSize
        // call.
        String imageUrl = viewData.getArtworkUrl(layoutParams.width, layoutParams.height);

        // A null URL starts no load and leaves the image as it is.
        if (imageUrl != null) {
            GoImageLoader.newInstance(imageUrl, artworkDrawableTarget, getContext()).startLoading();
        }
    }

}
