/*
 * Maps a cell marker to a drawable resource and loads it into the given image view.
 */
package ca.evtara.fiberemote.card.sections.cell;

import android.widget.ImageView;

import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;

import com.dralanor.imageloader.GoImageLoader;

public class ViewPresenter
{
    public void bindCellMarker(final ImageView markerImageView, CellMarker cellMarker)
    {
        int markerResId;
        // A null marker makes this switch throw NullPointerException; a value not listed reaches
        // default and throws RuntimeException.
        switch (cellMarker)
        {
            case DOWNLOADED:
                markerResId = 2130837944;
                break;
            case RENTAL:
                markerResId = 2130837948;
                break;
            case NEW:
                markerResId = 2130837946;
                break;
            case NONE:
                markerResId = 0;
                break;
            default:
                throw new RuntimeException("Unexpected marker type: " + cellMarker);
        }

        // NONE maps to 0 and skips loading, so the view keeps whatever it showed.
        if(markerResId != 0)
        {
            GoImageLoader.newInstance(Integer.valueOf(markerResId), markerImageView, markerImageView.getContext()).startLoading();
        }
    }
}
