/*
 * A basic search cell that shows any search result's artwork and, as text, its navigation route.
 * The artwork URL is sized to the image view's layout height. When no URL is available, the image
 * is cleared instead.
 */
package ca.evtara.fiberemote.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.search.viewdata.SearchResultViewData;

import com.dralanor.imageloader.GoImageLoader;

import java.util.Date;

public class TempCell extends BaseSearchCell<SearchResultViewData>
{
    @InjectView(R.id.artwork_view)
    ImageView artworkView;

    @InjectView(R.id.text)
    TextView text;

    public TempCell(Context context)
    {
        super(context);
    }

    public TempCell(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public TempCell(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);

    }

    @Override
    public void doSetViewData(SearchResultViewData searchResultItem, Date systemNowDate)
    {
        // The URL comes from the inherited viewData field, while the route text below comes from
        // the searchResultItem parameter, so both must describe the same result.
        String artworkUrl = viewData.getArtworkUrlWithHeight(artworkView.getLayoutParams().height);
        if (artworkUrl == null)
        {
            // Clearing the drawable keeps an image from earlier data from staying visible when
            // this result has no artwork.
            artworkView.setImageDrawable(null);
        }
        else
        {
            GoImageLoader.newInstance(artworkUrl, artworkView, getContext()).startLoading();
        }

        // A result without a target route shows an empty string, not the text "null".
        text.setText(searchResultItem.getRoute() == null ? "" : searchResultItem.getRoute().toString());
    }
}
